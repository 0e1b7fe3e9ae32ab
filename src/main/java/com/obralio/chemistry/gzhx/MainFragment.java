/*
 * Shows the home screen's four buttons; the fragment is its own click listener and starts one list
 * activity per button, identified by view id.
 */
package com.obralio.chemistry.gzhx;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obralio.chemistry.question.QuestionListActivity;

public class MainFragment extends Fragment implements View.OnClickListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Each button is looked up by id in the inflated layout. A missing id would give null and
        // fail on setOnClickListener.
        Button klButton = (Button) view.findViewById(R.id.knowledgeButton);
        klButton.setOnClickListener(this);
        Button prButton = (Button) view.findViewById(R.id.practiceButton);
        prButton.setOnClickListener(this);
        Button qaButton = (Button) view.findViewById(R.id.qaButton);
        qaButton.setOnClickListener(this);
        Button toolButton = (Button) view.findViewById(R.id.toolButton);
        toolButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored, so a new button needs both a listener registration above
        // and a case here.
        switch (v.getId()) {
            case R.id.knowledgeButton:
                Intent klIntent = new Intent(getActivity(), KnowledgeListActivity.class);
                startActivity(klIntent);
                break;
            case R.id.practiceButton:
                Intent prIntent = new Intent(getActivity(), PracticeGroupListActivity.class);
                startActivity(prIntent);
                break;
            case R.id.qaButton:
                Intent qaIntent = new Intent(getActivity(), QuestionListActivity.class);
                startActivity(qaIntent);
                break;
            case R.id.toolButton:
                Intent toolIntent = new Intent(getActivity(), ToolListActivity.class);
                startActivity(toolIntent);
                break;
        }
    }
}
