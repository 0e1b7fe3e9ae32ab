/*
 * Confirmation shown after a question is posted. The return button just closes it; the continue
 * button opens a fresh QuestionAskActivity and closes this screen.
 */
package com.obralio.chemistry.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapButton;

public class QuestionAskSuccessActivity extends BaseActivity implements View.OnClickListener {

    private BootstrapButton returnButton;
    private BootstrapButton continueAskButton;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
	// This layout must also contain the R.id.toolbar that BaseActivity looks up after this method.
	setContentView(R.layout.activity_question_ask_success);
	returnButton = (BootstrapButton) findViewById(R.id.returnButton);
	continueAskButton = (BootstrapButton) findViewById(R.id.continueAsk);
	returnButton.setOnClickListener(this);
	continueAskButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	if (v.getId() == R.id.returnButton) {
	    finish();
	} else if (v.getId() == R.id.continueAsk) {
	    Intent i = new Intent(this, QuestionAskActivity.class);
	    startActivity(i);
	    finish();
	}
    }
}
