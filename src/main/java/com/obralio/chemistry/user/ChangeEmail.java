/*
 * Screen where the logged-in user changes the account email or asks for the verification mail
 * again. Submitting validates the fields, then runs NetCheck with the activity itself as handler,
 * and its success starts ProcessChangeEmail. The resend button uses its own anonymous handler,
 * which starts ProcessResendMail. Each task reads the "login_user" preferences and the inputs on
 * the UI thread in onPreExecute, calls the user web client in the background, and shows the
 * outcome in msgError or a toast.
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
import com.obralio.chemistry.user.util.RegexCheckUtil;
import com.obralio.chemistry.user.util.StringUtil;
import com.obralio.chemistry.user.wsclient.ClientFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeEmail extends BaseActivity  implements NetCheck.NetCheckHandler  {
	

	EditText inputEmail;
	EditText inputPsw;
	
	// constructor
	public ChangeEmail() {

	}

	TextView msgError;
	BootstrapButton submitButton;
	
    // Result value of a successful response
    private static String KEY_SUCCESS = "success";
    
    BootstrapButton btnResendEmail;
    
	/**
	 * setResendEmailButton must come after btnResendEmail is found, since it uses that field
	 * straight away.
	 */
	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_changeemail);
		inputEmail = (EditText) findViewById(R.id.email);
		inputPsw = (EditText) findViewById(R.id.password);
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
		
		btnResendEmail = (BootstrapButton) findViewById(R.id.resendEmail);
		setResendEmailButton();
	}

	/**
	 * mailChecked is read once here. A value of 1 hides the button; any other value, including a
	 * missing key read as 0, keeps it and wires the click. The button keeps that state until the
	 * screen is built again.
	 */
	private void setResendEmailButton(){
		SharedPreferences sp = getSharedPreferences("login_user", MODE_PRIVATE);
		if(sp.getInt("mailChecked", 0) == 1){
			btnResendEmail.setVisibility(View.GONE);
		}else {
			btnResendEmail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new NetCheck(ChangeEmail.this, new NetCheck.NetCheckHandler() {
						
						@Override
						@SuppressLint("NewApi")
						public void onNetCheckSuccess() {
							//发送确认邮件
							new ProcessResendMail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						
						@Override
						public void onNetCheckFail() {
							
						}
					}).execute();
				}
			});
		}
	}
	
	/**
	 * Checks run in order and only the first failure is shown: email format, then email length,
	 * then password length. For example, a valid address with a 4-character password shows only
	 * the password message.
	 */
	private boolean checkInputField(){
		boolean valid = false;
		String email = inputEmail.getText().toString();
		String psw = inputPsw.getText().toString();
		if(StringUtil.isBlank(email) || !RegexCheckUtil.checkEmail(email)){
			Toast.makeText(getApplicationContext(), "邮箱格式不合法", Toast.LENGTH_SHORT).show();
		}else if(email.length() > 100){
			Toast.makeText(getApplicationContext(),"Email的长度要小于100", Toast.LENGTH_SHORT).show();
		}else if(psw.length() < 6 || psw.length() > 100){
			Toast.makeText(this, "密码长度要在6和100之间", Toast.LENGTH_SHORT).show();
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
	
	private class ProcessResendMail extends
	AsyncTask<String, Void, JSONObject> {

		private ProgressDialog pDialog;
		String email;
		/**
		 * Runs on the UI thread; the stored email defaults to an empty string when the key is
		 * missing.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SharedPreferences sp = getSharedPreferences("login_user",
					MODE_PRIVATE);
			email = sp.getString("email", "");
			pDialog = DialogFactory.progressDialogSimple(ChangeEmail.this);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			ClientFunctions userFunction = new ClientFunctions();
			JSONObject json = userFunction.resendEmailCheck(email);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			pDialog.dismiss();
			if (json == null) {
				Toast.makeText(ChangeEmail.this, "连接服务器异常", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// "success" disables the button so the mail cannot be requested twice from this
				// screen. "checked" means the address was already verified and records that
				// locally. Anything else shows the server's desp, and a missing result or desp key
				// falls to the catch below.
				if (json.getString("result").equals(KEY_SUCCESS)) {
					// succ msg
					Toast.makeText(ChangeEmail.this, "邮箱验证邮件发送成功", Toast.LENGTH_SHORT).show();
					btnResendEmail.setEnabled(false);
				} else if(json.getString("result").equals("checked")){
					String desp = json.getString("desp");
					Toast.makeText(ChangeEmail.this, desp, Toast.LENGTH_SHORT).show();
					//设置用户本地配置已经通过邮箱检测
					UserPreferencesUtil.setEmailChecked(ChangeEmail.this);
				} else {
					// failed
					String desp = json.getString("desp");
					Toast.makeText(ChangeEmail.this, desp, Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ChangeEmail.this, R.string.data_handle_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private class ProcessChangeEmail extends
	AsyncTask<String, Void, JSONObject> {

		private ProgressDialog pDialog;
		String email;
		String psw;
		String loginName;
		/**
		 * Input text is copied into fields here on the UI thread because EditText must not be read
		 * from doInBackground, which runs on a worker thread.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SharedPreferences sp = getSharedPreferences("login_user",
					MODE_PRIVATE);
			email = inputEmail.getText().toString();
			psw = inputPsw.getText().toString();
			loginName = sp.getString("loginName", "");
			pDialog = DialogFactory.progressDialogSimple(ChangeEmail.this);
			pDialog.show();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			ClientFunctions userFunction = new ClientFunctions();
			JSONObject json = userFunction.chgEmail(loginName, email,
					psw);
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
				if (json.getString("result").equals(KEY_SUCCESS)) {
					// succ msg
					msgError.setText("已发送确认邮件到您的邮箱，请确认");
					// The inputs are cleared, but email was copied earlier, so the local
					// preference still gets the new address.
					inputEmail.setText("");
					inputPsw.setText("");
					UserPreferencesUtil.changeEmail(ChangeEmail.this, email);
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
	 * Running on the thread-pool executor lets this task run alongside other AsyncTasks instead of
	 * queueing behind them on the default serial executor.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onNetCheckSuccess() {
		// do change email
		new ProcessChangeEmail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onNetCheckFail() {
		msgError.setText(R.string.net_connect_error);
	}
}
