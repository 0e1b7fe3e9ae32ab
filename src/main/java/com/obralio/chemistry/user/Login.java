/*
 * Signs a user in: the login button validates the typed name and password, runs a synchronous
 * NetCheck, and on success this activity receives onNetCheckSuccess and starts ProcessLogin.
 * ProcessLogin reads the fields on the UI thread and calls ClientFunctions.loginUser off it. It
 * then either stores the returned user object through UserPreferencesUtil and opens UserMain, or
 * writes an error into loginErrorMsg. The action bar offers back and a switch to Register, and the
 * forget-password button opens PasswordReset.
 */
package com.obralio.chemistry.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.obralio.chemistry.user.util.DialogFactory;
import com.obralio.chemistry.user.util.RegexCheckUtil;
import com.obralio.chemistry.user.wsclient.ClientFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity implements NetCheck.NetCheckHandler {
    // UI element
    private BootstrapButton btnLogin;
    private BootstrapButton btnForgetPsw;
    private EditText inputName;
    private EditText inputPassword;
    /**
     * Receives network, server and parse errors; input-validation errors are shown as toasts
     * instead.
     */
    private TextView loginErrorMsg;

    /**
     * 初始化UI元素，添加各种listener
     * 
     * @param savedInstanceState
     */
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_login);

        inputName = (EditText) findViewById(R.id.username);
        inputPassword = (EditText) findViewById(R.id.password);
        btnLogin = (BootstrapButton) findViewById(R.id.login);
        btnForgetPsw = (BootstrapButton) findViewById(R.id.forgetPsw);
        loginErrorMsg = (TextView) findViewById(R.id.login_error);

        // 忘记密码按键的事件响应
        btnForgetPsw.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Login.this, PasswordReset.class);
                startActivity(intent);
            }
        });

        // 登录按键的事件响应
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A false result has already shown a toast, so no network check runs.
                if (checkInputField()) {// 检查输入字段的合法性
                    // 检查网络后，调用ProcessLogin
                    netAsync(view);
                }
            }
        });
    }

    /**
     * 检查输入字段的合法性
     */
    private boolean checkInputField() {
        String userName = inputName.getText().toString();
        String psw;
        // Checks run in order and the first failure shows its toast and returns false: a name
        // longer than 100, then a name matching neither the user-name nor the email pattern, then
        // the password length. Both password bounds are inclusive, so a 5-character password fails
        // and a 6-character one passes.
        if (userName.length() > 100) {
            Toast.makeText(getApplicationContext(),
                    "用户名或Email的长度不能大于100", Toast.LENGTH_SHORT).show();
        } else if (RegexCheckUtil.checkUserName(userName)
                || RegexCheckUtil.checkEmail(userName)) {
            psw = inputPassword.getText().toString();
            if (psw.length() < 6 || psw.length() > 100) {
                Toast.makeText(getApplicationContext(), "密码的长度要在6和100之间",
                        Toast.LENGTH_SHORT).show();
            } else {
                return true;
            }

        } else {
            Toast.makeText(getApplicationContext(), "用户名或Email输入不合法",
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * menu 设计
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.login, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else if (item.getItemId() == R.id.action_register) {
            Intent intent = new Intent(this, Register.class);
            startActivity(intent);
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Checks whether internet connection is working
     */
    public void netAsync(View view) {
        // NetCheck calls back synchronously on this thread, so exactly one of onNetCheckSuccess or
        // onNetCheckFail runs before execute returns.
        new NetCheck(this, this).execute();
    }

    @Override
    public void onNetCheckSuccess() {
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new ProcessLogin().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onNetCheckFail() {
        // NetCheck has already shown a toast for the same failure; this keeps the message on
        // screen.
        loginErrorMsg.setText(R.string.net_connect_error);
    }

    /**
     * Async Task to log in through the server API.
     */
    private class ProcessLogin extends AsyncTask<String, Void, JSONObject> {

        String userName, password;
        private ProgressDialog pDialog;

        /**
         * Before starting background thread Show Progress Dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Re-fetches the views that initCreate stored and reads their text here, because views
            // may only be touched on the UI thread before doInBackground starts.
            inputName = (EditText) findViewById(R.id.username);
            inputPassword = (EditText) findViewById(R.id.password);
            userName = inputName.getText().toString();
            password = inputPassword.getText().toString();
            pDialog = DialogFactory.progressDialogSimple(Login.this);
            pDialog.show();
        }

        /**
         * 通过 login api得到JSONObject
         */
        protected JSONObject doInBackground(String... args) {
            ClientFunctions userFunction = new ClientFunctions();
            JSONObject json = userFunction.loginUser(userName, password);
            return json;
        }

        /**
         * 结合JSONObject对结果进行处理
         * 成功则切换页面，进入UserMain
         * 失败则显示错误
         */
        protected void onPostExecute(JSONObject json) {
            if (json == null) {
                loginErrorMsg.setText("连接服务器异常");
                pDialog.dismiss();
            } else {
                try {
                    // getString throws JSONException when "result" is absent, which lands in the
                    // catch below; any value other than "success" is reported as wrong
                    // credentials.
                    if (json.getString("result").equals("success")) {

                        pDialog.setMessage("Loading User Space");
                        pDialog.setTitle("Getting Data");

                        // A success response without "user" throws JSONException, so no
                        // preferences are written and the data handling failure message is shown.
                        JSONObject ju = json.getJSONObject("user");

                        // 更新本地数据
                        UserPreferencesUtil.setLoginInfo(
                                getApplicationContext(), ju);

                        Intent upanel = new Intent(getApplicationContext(),
                                UserMain.class);

                        // CLEAR_TOP brings an existing UserMain forward and removes activities
                        // above it instead of stacking a new copy.
                        upanel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Closing Login screen
                        pDialog.dismiss();
                        startActivity(upanel);
                        // Finishing removes the login screen so back from UserMain does not return
                        // here.
                        finish();
                    } else {
                        pDialog.dismiss();
                        loginErrorMsg.setText("用户名或密码错误");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog.dismiss();
                    loginErrorMsg.setText(R.string.data_handle_fail);
                }
            }
        }
    }
}
