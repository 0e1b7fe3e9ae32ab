/*
 * Handles single-choice practices: there is no submit button. The first box the user ticks is
 * graded at once, all boxes are locked, and the answer and explanation are shown.
 */
package com.obralio.chemistry.gzhx;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obralio.chemistry.common.util.ChemistryTextSpan;

public class PracticeDetailSingleFragment extends PracticeDetailFragment {

    @Override
    protected void initActionButton() {
        // The button is hidden because grading happens in the checkbox listener.
        submitButton.setVisibility(View.GONE);
    }

    @Override
    protected CompoundButton.OnCheckedChangeListener getCbListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CheckBox cb = (CheckBox) buttonView;
                if (isChecked) {
                    // The whole answer string must equal the tag of the ticked box for the right
                    // image to show.
                    if (practice.getAnswer().equals(cb.getTag())) {
                        cb.setButtonDrawable(R.drawable.checkbox_right);
                    } else {
                        cb.setButtonDrawable(R.drawable.checkbox_wrong);
                    }
                } else {
                    cb.setButtonDrawable(R.drawable.checkbox_unchecked);
                }
                // Locking all boxes after the first change makes the first pick final.
                setOptionCbsDisable();
                new ChemistryTextSpan(getActivity(), answerText, practice.getAnswer()).span();
                new ChemistryTextSpan(getActivity(), explainText, practice.getExplain()).span();
                answerContainer.setVisibility(View.VISIBLE);
            }
        };
    }
}
