/*
 * Shared base for one practice page. newInstance picks a subclass by practice type and stores the
 * practice in the arguments. onCreateView reads the practice back, renders the question and one
 * checkbox per option, then lets the subclass wire the action button. Subclasses supply the
 * checkbox listener and button behaviour, and they use the protected views and optionCbs that
 * onCreateView fills.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.obralio.chemistry.common.model.Practice;
import com.obralio.chemistry.common.model.PracticeType;
import com.obralio.chemistry.common.util.AlphabetUtil;
import com.obralio.chemistry.common.util.ChemistryTextSpan;
import com.obralio.chemistry.common.widget.FontSizeCheckBox;

import java.util.ArrayList;
import java.util.List;

public abstract class PracticeDetailFragment extends Fragment {
    /**
     * Arguments key for the Practice parcelable; newInstance writes it and onCreateView reads it.
     */
    private static final String ENTITY = "entity";
    private TextView questionLabel;
    protected List<CheckBox> optionCbs;
    private LinearLayout optionsContainer;
    protected RelativeLayout answerContainer;
    protected TextView answerText;
    protected TextView explainText;
    protected BootstrapButton submitButton;
    protected Practice practice;

    /**
     * SINGLE and MULTI get their own fragments and every other type falls through to the fill
     * fragment. A null type would throw on equals.
     */
    public static PracticeDetailFragment newInstance(Practice practice) {
        PracticeDetailFragment frg;
        if (practice.getType().equals(PracticeType.SINGLE)) {
            frg = new PracticeDetailSingleFragment();
        } else if (practice.getType().equals(PracticeType.MULTI)) {
            frg = new PracticeDetailMultiFragment();
        } else {
            frg = new PracticeDetailFillFragment();
        }
        Bundle bd = new Bundle();
        // Keeping the practice in arguments rather than a field means the framework restores it
        // when the fragment is recreated.
        bd.putParcelable(ENTITY, practice);
        frg.setArguments(bd);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_practice_detail, container, false);
        questionLabel = (TextView) rootView.findViewById(R.id.question);
        optionsContainer = (LinearLayout) rootView.findViewById(R.id.optionsContainer);
        answerContainer = (RelativeLayout) rootView.findViewById(R.id.answerContainer);
        answerText = (TextView) rootView.findViewById(R.id.answerText);
        explainText = (TextView) rootView.findViewById(R.id.explainText);
        submitButton = (BootstrapButton) rootView.findViewById(R.id.submitButton);
        // The practice is available only from onCreateView onward, so subclasses must not touch it
        // earlier.
        practice = getArguments().getParcelable(ENTITY);
        // The question is prefixed with the type's label in brackets, for example "[label]
        // question text", looked up from PracticeType.getMap().
        new ChemistryTextSpan(getActivity(), questionLabel,
                "[" + PracticeType.getMap().get(practice.getType()) + "] " + practice.getQuestion()).span();
        setOptions();
        initActionButton();
        return rootView;
    }

    private void setOptions() {
        // optionCbs is always non-null; it stays empty when the practice has no options.
        optionCbs = new ArrayList<>();
        if (practice.getOptionList() != null && practice.getOptionList().size() != 0) {
            int padding = getResources().getDimensionPixelSize(R.dimen.middle_padding);
            int leftPadding = getResources().getDimensionPixelSize(R.dimen.checkbox_padding);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The left margin is doubled relative to the other sides.
            param.setMargins(padding * 2, padding, padding, padding);

            int i = 0;
            for (String option : practice.getOptionList()) {
                FontSizeCheckBox cb = new FontSizeCheckBox(getActivity());
                // The box text and its tag both use AlphabetUtil.getByIndex(i) for the i-th
                // option. Subclasses compare that tag against the practice's answer string, so the
                // two must use the same labels.
                new ChemistryTextSpan(getActivity(), cb, AlphabetUtil.getByIndex(i) + " " + option).span();
                cb.setTag(AlphabetUtil.getByIndex(i));
                cb.setButtonDrawable(R.drawable.checkbox_unchecked);
                // The listener comes from the subclass and may be null, as in the fill fragment.
                cb.setOnCheckedChangeListener(getCbListener());
                cb.setPadding(leftPadding, padding, padding, padding);
                cb.setLayoutParams(param);
                optionCbs.add(cb);
                optionsContainer.addView(cb);
                i++;
            }
        }
    }

    /**
     * setClickable(false) stops user taps but not programmatic setChecked calls.
     */
    protected void setOptionCbsDisable() {
        for (CheckBox box : optionCbs) {
            box.setClickable(false);
        }
    }

    protected abstract CompoundButton.OnCheckedChangeListener getCbListener();

    protected abstract void initActionButton();

}
