/*
 * Lets a logged-in user change name, gender, birthday, mobile phone and QQ. initCreate binds the
 * views, fills them from the "login_user" preferences and wires the submit button. A click first
 * runs checkUserEditField and then a NetCheck, whose success callback starts ProcessUserEdit. That
 * task copies the inputs on the UI thread and sends them, together with the stored loginName and
 * recordId, through ClientFunctions.editUser in the background. On a "success" result it writes
 * the same values back to the preferences and returns to UserMain; the birthday field opens
 * DatePickerFragment on focus, which writes the chosen date back.
 */
package com.obralio.chemistry.user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.obralio.chemistry.user.util.DialogFactory;
import com.obralio.chemistry.user.util.RegexCheckUtil;
import com.obralio.chemistry.user.util.StringUtil;
import com.obralio.chemistry.user.wsclient.ClientFunctions;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改个人信息Activity
 */
public class UserEdit extends BaseActivity implements NetCheck.NetCheckHandler {

    /**
     * Expected value of the response's "result" field; any other value is handled as a refusal and
     * shows the server's "desp" text.
     */
    private static String KEY_SUCCESS = "success";

    /**
     * Bound once in initCreate; DatePickerFragment writes inputBirthday directly and
     * ProcessUserEdit reads every one of them, so both rely on initCreate having run first.
     */
    EditText inputRealName;
    RadioGroup genderGroup;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    EditText inputBirthday;
    EditText inputMobilephone;
    EditText inputQq;
    TextView editErrorMsg;
    BootstrapButton btnSubmit;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user_edit);
        inputRealName = (EditText)findViewById(R.id.realName);
        genderGroup = (RadioGroup)findViewById(R.id.genderGroup);
        maleRadio = (RadioButton)findViewById(R.id.maleRadio);
        femaleRadio = (RadioButton)findViewById(R.id.femaleRadio);
        inputBirthday = (EditText)findViewById(R.id.birthday);
        inputMobilephone = (EditText)findViewById(R.id.mobilePhone);
        inputQq = (EditText)findViewById(R.id.qq);
        btnSubmit = (BootstrapButton)findViewById(R.id.submitButton);
        editErrorMsg = (TextView)findViewById(R.id.edit_error);

        // 提交
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The network check and submission start only when every field passes; a failing
                // field has already shown its own toast.
                if (checkUserEditField())
                    netAsync(view);
            }
        });
        // Prefill runs after the views are bound, since it writes into them.
        initInputValue();
    }

    /**
     * 初始化输入框数据
     */
    private void initInputValue() {
        // This is the same file that UserPreferencesUtil fills at login; missing keys give empty
        // strings, so an empty profile shows empty fields.
        SharedPreferences sp = getSharedPreferences("login_user", MODE_PRIVATE);
        inputRealName.setText(sp.getString("realName", ""));
        String gender = sp.getString("gender", "");
        // Only the codes "M" and "F" select a button; any other stored value leaves the group
        // unchecked.
        if (gender.equals("M")) {
            genderGroup.check(R.id.maleRadio);
        } else if (gender.equals("F")) {
            genderGroup.check(R.id.femaleRadio);
        }
        inputBirthday.setText(sp.getString("birthday", ""));
        inputMobilephone.setText(sp.getString("mobilePhone", ""));
        inputQq.setText(sp.getString("qq", ""));

        // 选择生日日期
        inputBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                // The picker opens only when the field gains focus, so tapping the field again
                // while it still has focus does not reopen it.
                if (hasFocus) {
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            }
        });
    }

    /**
     * 校验修改页面填写的参数
     * @return true 参数正确/false 参数错误
     */
    private boolean checkUserEditField() {
        // Checks run in the order birthday, mobile phone, QQ, real name and stop at the first
        // failure, so at most one toast appears. A blank field always passes. A non-blank birthday
        // must pass the regex check, and the other fields must have 50 characters or fewer, so a
        // 51-character QQ is refused.
        boolean valid = false;
        String birthday = inputBirthday.getText().toString();
        // 生日
        if (StringUtil.isBlank(birthday)
                || RegexCheckUtil.checkBirthday(birthday)) {
            // 手机号
            String mobilePhone = inputMobilephone.getText().toString();
            if (StringUtil.isBlank(mobilePhone) || mobilePhone.length() <= 50) {
            	// QQ
            	String qq = inputQq.getText().toString();
                if (StringUtil.isBlank(qq) || qq.length() <= 50) {
                	// 姓名
                	String realName = inputRealName.getText().toString();
                    if (StringUtil.isBlank(realName) || realName.length() <= 50) {
                        valid = true;
                    } else {
                        Toast.makeText(getApplicationContext(), "姓名的长度要小于50", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "QQ号的长度要小于50", Toast.LENGTH_SHORT).show();
                }
                
            } else {
                Toast.makeText(getApplicationContext(), "手机号的长度要小于50", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), "生日格式不合法", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * 检测网络
     *
     * @param view
     */
    public void netAsync(View view) {
        // The activity serves as both context and handler, so the outcome arrives in
        // onNetCheckSuccess or onNetCheckFail.
        new NetCheck(this, this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean reIt;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow just closes this screen and discards unsaved edits.
                finish();
                reIt = true;
                break;
            default:
                reIt = super.onOptionsItemSelected(item);
        }
        return reIt;
    }

    /*
    * 网络检测回调
    */
    @Override
    public void onNetCheckSuccess() {
        // 異步處理
        new ProcessUserEdit().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only the error text is set; no task is started, so nothing is sent.
     */
    @Override
    public void onNetCheckFail() {
        editErrorMsg.setText("Error in Network Connection");
    }

    /**
     * Public and static so that the fragment manager accepts it; onDateSet writes into the hosting
     * activity's birthday field.
     */
	public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's month and day sixteen years back, not on the field's
            // current value.
            int year = c.get(Calendar.YEAR) - 16;
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * month arrives zero-based, hence the +1, and both parts are zero-padded, so month index 2
         * and day 5 give "-03-05" after the year. The cast requires the host activity to be
         * UserEdit.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            ((UserEdit) getActivity()).inputBirthday.setText(year + "-" + getMonthDayText(month + 1)
                + "-" + getMonthDayText(day));
        }
        
        private String getMonthDayText(int num) {
            return num < 10 ? ("0" + num) : String.valueOf(num);
        }
    }

    /**
     * 提交个人信息修改
     */
    private class ProcessUserEdit extends AsyncTask<String, Void, JSONObject>{
        /**
         * Form values are copied on the UI thread in onPreExecute, so doInBackground never touches
         * views. user keeps the object that was sent, so onPostExecute can store exactly what the
         * server accepted.
         */
        private ProgressDialog pDialog;
        String realName;
        String gender;
        String birthday;
        String mobilePhone;
        String qq;
        AppUser user;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            realName = inputRealName.getText().toString();
            // gender stays null when neither button is checked, and that null is what gets sent
            // and later stored.
            if (genderGroup.getCheckedRadioButtonId() == R.id.maleRadio) {
                gender = "M";
            } else if (genderGroup.getCheckedRadioButtonId() == R.id.femaleRadio) {
                gender = "F";
            }
            birthday = inputBirthday.getText().toString();
            mobilePhone = inputMobilephone.getText().toString();
            qq = inputQq.getText().toString();
            // The dialog is shown here, and each exit path of onPostExecute dismisses it.
            pDialog = DialogFactory.progressDialogSimple(UserEdit.this);
            pDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            ClientFunctions userFunction = new ClientFunctions();
            // Identity fields come from the preferences rather than the form, so the request
            // targets the logged-in account.
            SharedPreferences sp = getSharedPreferences("login_user", MODE_PRIVATE);
            user = new AppUser();
            user.setBirthday(birthday);
            user.setGender(gender);
            user.setLoginName(sp.getString("loginName", ""));
            user.setMobilePhone(mobilePhone);
            user.setQq(qq);
            user.setRealName(realName);
            user.setRecordId(sp.getString("recordId", ""));
            // A null return is handled in onPostExecute as a connection failure.
            JSONObject json = userFunction.editUser(user);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // Null means no usable response; the error text stays on screen and the form remains
            // editable for another try.
            if (json == null) {
                pDialog.dismiss();
                editErrorMsg.setText("连接服务器异常");
                return;
            }
            try {
                // On "success": store locally, go to UserMain, close this screen. Otherwise show
                // the server's "desp" text. A missing field shows the data failure text.
                if (json.getString("result").equals(KEY_SUCCESS)){
                    // 成功
                    pDialog.setTitle("Getting Data");
                    pDialog.setMessage("Loading Info");
                    editErrorMsg.setText("修改个人信息成功");
                    // 保存数据
                    UserPreferencesUtil.editUser(getApplicationContext(), user);
                    Toast.makeText(getApplicationContext(), "修改个人信息成功", Toast.LENGTH_SHORT).show();
                    // 跳转到UserMain
                    Intent userMain = new Intent(getApplicationContext(), UserMain.class);
                    // CLEAR_TOP removes any activities above an existing UserMain instead of
                    // stacking a second one.
                    userMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pDialog.dismiss();
                    startActivity(userMain);

                    // 关闭修改界面
                    finish();
                }
            else{
                // 错误
                    pDialog.dismiss();
                    // getString throws JSONException when "desp" is absent, and that lands in the
                    // catch below.
                    editErrorMsg.setText(json.getString("desp"));
            }
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss();
                editErrorMsg.setText(R.string.data_handle_fail);
            }
        }

    }
}
