/*
 * Handles multiple-choice practices: the user ticks any boxes, and one submit locks them, colours
 * each one against the comma-separated answer, shows the answer and explanation, and removes the
 * button.
 */
package com.obralio.chemistry.gzhx;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obralio.chemistry.common.util.ChemistryTextSpan;

import java.util.Arrays;
import java.util.List;

public class PracticeDetailMultiFragment extends PracticeDetailFragment {
    @Override
    protected void initActionButton() {
        submitButton.setText(R.string.action_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOptionCbsDisable();
                // The answer is split on commas: "A,C" becomes ["A","C"]. The tags are compared
                // exactly, so "A, C" would yield " C" and match no box.
                String[] answers = practice.getAnswer().split(",");
                List<String> answerList = Arrays.asList(answers);
                for (CheckBox cb : optionCbs) {
                    // Ticked and correct turns green, ticked and wrong turns red. An unticked
                    // correct box also turns green, so missed answers are shown.
                    if (cb.isChecked()) {
                        if (answerList.contains(cb.getTag())) {
                            cb.setBackgroundResource(R.drawable.stroke_green_bg);
                        } else {
                            cb.setBackgroundResource(R.drawable.stroke_red_bg);
                        }
                    } else {
                        if (answerList.contains(cb.getTag())) {
                            cb.setBackgroundResource(R.drawable.stroke_green_bg);
                        }
                    }
                    // setBackgroundResource replaces the view's padding with the background
                    // drawable's, so the original padding is put back afterwards.
                    int padding = getResources().getDimensionPixelSize(R.dimen.middle_padding);
                    int leftPadding = getResources().getDimensionPixelSize(R.dimen.checkbox_padding);
                    cb.setPadding(leftPadding, padding, padding, padding);
                }
                answerText.setText(practice.getAnswer());
                new ChemistryTextSpan(getActivity(), explainText, practice.getExplain()).span();
                answerContainer.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected CompoundButton.OnCheckedChangeListener getCbListener() {
        // Only swaps the box image to mirror the checked state; correctness is judged at submit.
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CheckBox cb = (CheckBox) buttonView;
                if (isChecked) {
                    cb.setButtonDrawable(R.drawable.checkbox_checked);
                } else {
                    cb.setButtonDrawable(R.drawable.checkbox_unchecked);
                }
            }
        };
    }
}
