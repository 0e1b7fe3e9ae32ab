/*
 * Sends a password-reset request for an email address: the submit button validates the field, runs
 * NetCheck, and on success starts ProcessPasswordReset, which calls ClientFunctions.forPass off
 * the UI thread. A "success" result shows a confirmation, clears the field and closes the
 * activity. Any other result shows the server's "desp" text in msgError.
 */
package com.obralio.chemistry.user;

import android.app.ProgressDialog;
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

/**
 * 忘记密码的activity
 * 输入邮件地址发送邮件
 */
public class PasswordReset extends BaseActivity implements
        NetCheck.NetCheckHandler {
    /**
     * Value of the response's "result" field that marks a sent reset mail.
     */
    private static String KEY_SUCCESS = "success";
    EditText inputEmail;
    TextView msgError;
    BootstrapButton submitButton;

    /**
     * 初始化UI元素，添加各种listener
     */
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_passwordreset);

        inputEmail = (EditText) findViewById(R.id.email);
        msgError = (TextView) findViewById(R.id.msg_error);
        submitButton = (BootstrapButton) findViewById(R.id.submitButton);

        // 提交按键的事件响应
        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (checkInputField()) {
                    netAsync(view);
                }
            }
        });

    }

    /**
     * 检查输入字段的合法性
     */
    private boolean checkInputField() {
        String email = inputEmail.getText().toString();
        // The format check runs only for a non-blank entry, while the 100-character limit applies
        // to every entry, so an address that matches the pattern but is 101 characters long is
        // still rejected.
        if (!StringUtil.isBlank(email)) {
            if (!RegexCheckUtil.checkEmail(email)) {
                Toast.makeText(getApplicationContext(), "邮箱格式不合法",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (email.length() > 100) {
            Toast.makeText(getApplicationContext(), "Email的长度要小于100",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks whether internet connection is working
     */
    public void netAsync(View view) {
        new NetCheck(this, this).execute();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // Handle item selection
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);

        }
        return result;
    }

    @Override
    public void onNetCheckSuccess() {
        // Runs on the thread pool rather than the default serial executor, so it is not queued
        // behind other AsyncTasks.
        new ProcessPasswordReset().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onNetCheckFail() {
        msgError.setText(R.string.net_connect_error);
    }

    /**
     * 执行异步任务
     * 调用后台API发送邮件
     */
    private class ProcessPasswordReset extends AsyncTask<String, Void, JSONObject> {

        String email;
        private ProgressDialog pDialog;

        /**
         * Before starting background thread Show Progress Dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before the background call, since doInBackground must not
            // touch views.
            email = inputEmail.getText().toString();

            pDialog = DialogFactory.progressDialogSimple(PasswordReset.this);
            pDialog.show();
        }

        protected JSONObject doInBackground(String... args) {
            ClientFunctions userFunction = new ClientFunctions();
            JSONObject json = userFunction.forPass(email);

            return json;
        }

        protected void onPostExecute(JSONObject json) {
            // Dismissed up front, so every branch below, including the early return on null,
            // leaves no dialog showing.
            pDialog.dismiss();
            if (json == null) {
                msgError.setText("连接服务器异常");
                return;
            }
            try {
                if (json.getString("result").equals(KEY_SUCCESS)) {
                    String text = "重设密码的邮件已经发送到您的邮箱";
                    msgError.setText(text);
                    inputEmail.setText("");
                    // The toast uses the application context so it stays visible after finish
                    // closes this activity.
                    Toast.makeText(PasswordReset.this.getApplication(), text,
                            Toast.LENGTH_SHORT).show();
                    PasswordReset.this.finish();
                } else {
                    // A missing "result" or "desp" throws JSONException and is reported as a data
                    // handling failure.
                    String desp = json.getString("desp");
                    msgError.setText(desp);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msgError.setText(R.string.data_handle_fail);
            }
        }
    }
}
