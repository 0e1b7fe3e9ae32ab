/*
 * Creates an account: the register button runs checkInputField, then NetCheck, and on a reachable
 * network starts ProcessRegister. That task snapshots email, user name and password on the UI
 * thread and calls ClientFunctions.registerUser in the background. On a "success" result it stores
 * the returned user object through UserPreferencesUtil and opens UserMain, the same way Login does
 * after signing in. Failures go to registerErrorMsg, using the server's "desp" text when the
 * server answers with anything but success.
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
import com.obralio.chemistry.user.util.StringUtil;
import com.obralio.chemistry.user.wsclient.ClientFunctions;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends BaseActivity implements NetCheck.NetCheckHandler {
    /**
     * Compared with the response's "result" field in onPostExecute.
     */
    private static String KEY_SUCCESS = "success";
    private static String KEY_FAIL = "fail";
    private static String KEY_REAL_NAME = "realName";
    private static String KEY_EMAIL = "email";
    private static String KEY_PSW = "psw";
    private static String KEY_ERROR = "error";
    // 用户输入界面元素
    EditText inputUsername;
    EditText inputEmail;
    EditText inputPassword;
    EditText inputRepeatPassword;
    // 错误显示
    TextView registerErrorMsg;
    // 按键
    BootstrapButton btnRegister;

    /**
     * 初始化UI元素，添加各种listener
     */
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_register);

        inputUsername = (EditText) findViewById(R.id.username);
        inputEmail = (EditText) findViewById(R.id.email);
        inputPassword = (EditText) findViewById(R.id.password);
        inputRepeatPassword = (EditText) findViewById(R.id.repeatPassword);
        btnRegister = (BootstrapButton) findViewById(R.id.register);
        registerErrorMsg = (TextView) findViewById(R.id.register_error);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Validation failures have already shown a toast, so the network check is skipped.
                if (checkInputField()) {// 检查输入字段的合法性
                    // 检查网络后，调用ProcessRegister
                    netAsync(view);
                }
            }
        });
    }

    /**
     * 检查输入字段的合法性
     */
    private boolean checkInputField() {
        // 检查用户名
        String userName = inputUsername.getText().toString();

        // 是否为空白
        if (StringUtil.isBlank(userName)) {
            // Blank input shows the same length message as the next check, so both cases read the
            // same to the user.
            Toast.makeText(getApplicationContext(), "用户名的长度要在6和100之间",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        // 用户长度是否合法
        if (userName.length() < 6 || userName.length() > 100) {
            Toast.makeText(getApplicationContext(), "用户名的长度要在6和100之间",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // 其他合法性检查
        if (!RegexCheckUtil.checkUserName(userName)) {
            Toast.makeText(getApplicationContext(), "用户名只能包含字母数字和下划线",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // 检查电子邮件
        String email = inputEmail.getText().toString();
        // Email is optional: the pattern is checked only when the entry is non-blank, but the
        // length limit applies regardless.
        if (!StringUtil.isBlank(email)) {
            if (!RegexCheckUtil.checkEmail(email)) {
                Toast.makeText(getApplicationContext(), "输入的Email不合法",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (email.length() > 100) {
            Toast.makeText(getApplicationContext(), "Email的长度要小于100",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // 密码合法性
        String psw = inputPassword.getText().toString();
        if (psw.length() < 6 || psw.length() > 100) {
            Toast.makeText(getApplicationContext(), "密码的长度要在6和100之间",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        // 密码与重复密码一致性
        String repeatPsw = inputRepeatPassword.getText().toString();
        // Exact, case-sensitive comparison; it runs last, so an invalid password length is
        // reported before any mismatch.
        if (!psw.equals(repeatPsw)) {
            Toast.makeText(getApplicationContext(), "两次输入的密码不一致",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * menu 设计
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.register, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else if (item.getItemId() == R.id.action_login) {
            Intent intent = new Intent(this, Login.class);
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
        new NetCheck(this, this).execute();
    }

    @Override
    public void onNetCheckSuccess() {
        new ProcessRegister().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onNetCheckFail() {
        // NetCheck has already shown its own toast for this failure.
        registerErrorMsg.setText("Error in Network Connection");
    }

    /**
     * 执行异步任务。
     * 异步任务通过服务器API注册用户。
     * 如果失败，显示错误。
     * 如果成功，切换界面进入UserMain
     */
    private class ProcessRegister extends AsyncTask<String, Void, JSONObject> {

        String email, uname, password;
        private ProgressDialog pDialog;

        /**
         * Before starting background thread Show Progress Dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captured on the UI thread so doInBackground works only with these strings, which are
            // passed to registerUser in the order email, user name, password.
            email = inputEmail.getText().toString();
            uname = inputUsername.getText().toString();
            password = inputPassword.getText().toString();
            pDialog = DialogFactory.progressDialogSimple(Register.this);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            ClientFunctions userFunction = new ClientFunctions();
            JSONObject json = userFunction.registerUser(email, uname, password);
            return json;
        }

        protected void onPostExecute(JSONObject json) {
            // Each branch dismisses the progress dialog exactly once, before the activity changes
            // or the error is shown.
            if (json == null) {
                registerErrorMsg.setText("连接服务器异常");
                pDialog.dismiss();
                return;
            }
            try {
                if (json.getString("result").equals(KEY_SUCCESS)) {

                    pDialog.setTitle("Getting Data");
                    pDialog.setMessage("Loading Info");
                    registerErrorMsg.setText("注册成功");
                    Toast.makeText(Register.this.getApplication(), "注册成功",
                            Toast.LENGTH_SHORT).show();
                    // A success response without "user" throws JSONException, so no preferences
                    // are written and the data handling failure message is shown, even though the
                    // success toast has already appeared.
                    JSONObject ju = json.getJSONObject("user");

                    // 更新本地数据
                    UserPreferencesUtil.setLoginInfo(getApplicationContext(),
                            ju);
                    Intent userMain = new Intent(getApplicationContext(),
                            UserMain.class);
                    // CLEAR_TOP brings an existing UserMain forward and removes activities above
                    // it instead of adding another copy.
                    userMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    pDialog.dismiss();
                    startActivity(userMain);
                    // Finishing keeps back navigation from UserMain from returning to the
                    // registration form.
                    finish();
                } else {
                    pDialog.dismiss();
                    // getString also throws here when "desp" is missing, which ends in the catch
                    // below.
                    registerErrorMsg.setText(json.getString("desp"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
                registerErrorMsg.setText(R.string.data_handle_fail);
            }
        }
    }
}
