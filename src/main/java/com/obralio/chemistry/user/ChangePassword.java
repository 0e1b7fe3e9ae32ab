/*
 * Screen where the logged-in user changes the password. The submit button validates the three
 * fields, then NetCheck runs with the activity as handler. Its success starts
 * ProcessChangePassword, which sends the login name with the old and new passwords and shows the
 * reply in msgError.
 */
package com.obralio.chemistry.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.obralio.chemistry.user.util.DialogFactory;
import com.obralio.chemistry.user.wsclient.ClientFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends BaseActivity  implements NetCheck.NetCheckHandler  {
	

	EditText inputOldPsw;
	EditText inputNewPsw;
	EditText inputRepeatPsw;
	
	// constructor
	public ChangePassword() {

	}

	TextView msgError;
	BootstrapButton submitButton;
	
    // Result value of a successful response
    private static String KEY_SUCCESS = "success";
    
	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_changepassword);
		inputOldPsw = (EditText) findViewById(R.id.oldPassword);
		inputNewPsw = (EditText) findViewById(R.id.newPassword);
		inputRepeatPsw = (EditText) findViewById(R.id.repeatPassword);
		
		msgError = (TextView) findViewById(R.id.msg_error);
		submitButton = (BootstrapButton) findViewById(R.id.submitButton);
		submitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(checkInputField()){
					// 检测网络，网络异步检测
					netAsync(view);
				}
			}
		});
	}

	/**
	 * Only the first failing rule is shown, checked in order: old length, new length, then the
	 * repeat. Both passwords must be 6 to 100 characters, so a 5-character old password stops at
	 * the first message.
	 */
	private boolean checkInputField(){
		boolean valid = false;
		String oldPsw = inputOldPsw.getText().toString();
		String newPsw = inputNewPsw.getText().toString();
		String repeatPsw = inputRepeatPsw.getText().toString();
		if(oldPsw.length() < 6 || oldPsw.length() > 100){
			Toast.makeText(this, "原密码长度要在6和100之间", Toast.LENGTH_SHORT).show();
		}else if(newPsw.length() < 6 || newPsw.length() > 100){
			Toast.makeText(this, "新密码长度要在6和100之间", Toast.LENGTH_SHORT).show();
		}else if(!newPsw.equals(repeatPsw)){
			Toast.makeText(this, "重复密码跟新密码输入不一致", Toast.LENGTH_SHORT).show();
		}else{
			valid = true;
		}
		return valid;
	}

	public void netAsync(View view) {
		new NetCheck(this, this).execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	private class ProcessChangePassword extends
	AsyncTask<String, Void, JSONObject> {

		private ProgressDialog pDialog;
		String oldPsw;
		String newPsw;
		String loginName;
		/**
		 * Values are captured on the UI thread before the background call; loginName falls back to
		 * an empty string when no user is stored.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SharedPreferences sp = getSharedPreferences("login_user",
					MODE_PRIVATE);
			oldPsw = inputOldPsw.getText().toString();
			newPsw = inputNewPsw.getText().toString();
			loginName = sp.getString("loginName", "");
			pDialog = DialogFactory.progressDialogSimple(ChangePassword.this);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			ClientFunctions userFunction = new ClientFunctions();
			JSONObject json = userFunction.chgPass(loginName, oldPsw,
					newPsw);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			if (json == null) {
				msgError.setText("连接服务器异常");
				return;
			}
			try {
				// On success all three fields are cleared and the message appears both in msgError
				// and as a toast. Any other result shows the server's desp, and a missing key ends
				// in the catch below.
				if (json.getString("result").equals(KEY_SUCCESS)) {
					// succ msg
					String msg = "密码修改成功";
					msgError.setText(msg);
					Toast.makeText(ChangePassword.this, msg, Toast.LENGTH_SHORT).show();
					inputOldPsw.setText("");
					inputNewPsw.setText("");
					inputRepeatPsw.setText("");
				} else {
					// failed
					String desp = json.getString("desp");
					msgError.setText(desp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				msgError.setText(R.string.data_handle_fail);
			}
		}
	}

	/**
	 * The thread-pool executor lets this task run in parallel with other AsyncTasks rather than
	 * waiting on the default serial queue.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onNetCheckSuccess() {
		// do change pass
		new ProcessChangePassword().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onNetCheckFail() {
		msgError.setText(R.string.net_connect_error);
	}
}
