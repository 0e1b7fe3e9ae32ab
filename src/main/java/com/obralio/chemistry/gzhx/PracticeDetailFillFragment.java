/*
 * Handles fill-in practices: no answer checking, just a button that reveals the stored answer and
 * explanation and then hides itself.
 */
package com.obralio.chemistry.gzhx;

import android.view.View;
import android.widget.CompoundButton;

import com.obralio.chemistry.common.util.ChemistryTextSpan;

public class PracticeDetailFillFragment extends PracticeDetailFragment {

    @Override
    protected void initActionButton() {
        submitButton.setText(R.string.show_answer);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answer and explanation go through ChemistryTextSpan so their chemistry text is
                // formatted before the container becomes visible.
                new ChemistryTextSpan(getActivity(), answerText, practice.getAnswer()).span();
                new ChemistryTextSpan(getActivity(), explainText, practice.getExplain()).span();
                answerContainer.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected CompoundButton.OnCheckedChangeListener getCbListener() {
        // No checked-change listener: any option boxes toggle without feedback.
        return null;
    }


}
