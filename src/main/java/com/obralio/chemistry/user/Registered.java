/*
 * Shows the stored login name after registration and offers a return button; both that button and
 * the action bar home item simply finish the activity.
 */
package com.obralio.chemistry.user;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;

/**
 * 注册成功后跳转的界面
 */
public class Registered extends BaseActivity {
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_registered);

        // 显示用户名
        TextView loginNameTv = (TextView) findViewById(R.id.loginName);
        // Reads "loginName" from the private "login_user" preferences; when nothing is stored, the
        // empty default leaves the label blank.
        String loginName = getApplicationContext().getSharedPreferences(
                "login_user", Context.MODE_PRIVATE).getString("loginName", "");
        loginNameTv.setText(loginName);

        // 返回按钮
        BootstrapButton returnButton = (BootstrapButton) findViewById(R.id.returnButton);
        returnButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Registered.this.finish();
            }
        });

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Handle item selection
        switch (item.getItemId()) {
        // Home closes the screen; every other item is handed to BaseActivity.
        case android.R.id.home:
            finish();
            result = true;
            break;
        default:
            result = super.onOptionsItemSelected(item);

        }
        return result;
    }
}
