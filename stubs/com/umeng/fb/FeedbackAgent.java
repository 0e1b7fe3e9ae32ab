// Stand-in for the Umeng feedback SDK's FeedbackAgent (the feedback service is not available here).
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {

	private Context context;
	private String welcomeInfo;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void setWelcomeInfo(String welcomeInfo) {
		this.welcomeInfo = welcomeInfo;
	}

	/**
	 * Shows the welcome text that was set; there is no feedback screen to open.
	 */
	public void startFeedbackActivity() {
		Toast.makeText(context, welcomeInfo, Toast.LENGTH_LONG).show();
	}
}
