/*
 * Shows the stored profile of the logged-in user as a settings list read from the "login_user"
 * preferences and routes taps to the editing screens. setUserInfo builds nine rows in a fixed
 * order and maps row indices to ChangeEmail or UserEdit. setSettingChgpsw adds a separate
 * change-password button. The logout button opens LogoutDialogFragment, which clears the
 * preferences and returns to Login. The list is built once in initCreate, from the values stored
 * at that moment.
 */
package com.obralio.chemistry.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.MenuItem;
import android.view.View;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.dtr.settingview.lib.SettingButton;
import com.dtr.settingview.lib.SettingView;
import com.dtr.settingview.lib.entity.SettingData;
import com.dtr.settingview.lib.entity.SettingViewItemData;
import com.dtr.settingview.lib.item.BasicItemViewH;
import com.obralio.chemistry.user.util.DateTimeUtil;
import com.obralio.chemistry.user.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserMain extends BaseActivity {

	private SettingView settingView;
	private SettingButton settingChgpsw;
	BootstrapButton btnLogout;

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_main);

		btnLogout = (BootstrapButton) findViewById(R.id.logout);

		// 登出
		btnLogout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				new LogoutDialogFragment().show(getSupportFragmentManager(), null);
			}
		});

		settingView = (SettingView) findViewById(R.id.setting_view_userinfo);
		settingChgpsw = (SettingButton) findViewById(R.id.setting_button_chgpsw);
		setUserInfo();
		setSettingChgpsw();
	}

	/**
	 * Asks before logging out. Public and static so that the fragment manager accepts it.
	 */
	public static class LogoutDialogFragment extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setMessage(R.string.confirm_logout);
			builder.setPositiveButton(R.string.action_confirm,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int id) {
							// Every key is cleared before Login starts, so
							// UserPreferencesUtil.isLogin returns false from then on.
							UserPreferencesUtil
									.logoutUser(getActivity());
							// 跳转到登录界面
							Intent login = new Intent(
									getActivity(),
									Login.class);
							// CLEAR_TOP drops activities above an existing Login in the task, and
							// finishing the host also removes this profile screen.
							login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(login);
							// 关闭用户信息界面
							getActivity().finish();
						}
					});
			builder.setNegativeButton(R.string.action_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dismiss();
						}
					});
			return builder.create();
		}
	}

	private void setUserInfo() {
		SharedPreferences sp = getSharedPreferences("login_user",
				MODE_PRIVATE);

		// Row order defines the indices used by the click listener below: 0 login name, 1 email, 2
		// real name, 3 gender, 4 birthday, 5 mobile phone, 6 QQ, 7 registration time, 8 last login
		// time. Inserting or moving a row shifts that mapping.
		List<SettingViewItemData> mListData = new ArrayList<>();

		// Login name and the two times are added as not clickable; the listener below has no case
		// for them either.
		addUserInfoItem(getResources().getString(R.string.login_name),
				sp.getString("loginName", ""), false, mListData);
		addUserInfoItem(getResources().getString(R.string.email),
				getEmailText(), true, mListData);
		addUserInfoItem(getResources().getString(R.string.real_name),
				sp.getString("realName", ""), true, mListData);
		addUserInfoItem(getResources().getString(R.string.gender),
				getGenderText(sp.getString("gender", "")), true, mListData);
		addUserInfoItem(getResources().getString(R.string.birthday),
				sp.getString("birthday", ""), true, mListData);
		addUserInfoItem(getResources().getString(R.string.mobile_phone),
				sp.getString("mobilePhone", ""), true, mListData);
		addUserInfoItem(getResources().getString(R.string.qq),
				sp.getString("qq", ""), true, mListData);
		addUserInfoItem(getResources().getString(R.string.reg_time),
				formatTime(sp.getString("regTime", "")), false, mListData);
		addUserInfoItem(getResources().getString(R.string.log_time),
				formatTime(sp.getString("logTime", "")), false, mListData);

		settingView.setAdapter(mListData);
		settingView
				.setOnSettingViewItemClickListener(new SettingView.onSettingViewItemClickListener() {
					@Override
					public void onItemClick(int index) {
						Intent i;
						// Index 1 opens the email screen, and indices 2 through 6, the fields
						// UserEdit edits, open that form. Indices 0, 7 and 8 match no case and do
						// nothing.
						switch (index) {
						case 1:
							// 修改邮箱
							i = new Intent(UserMain.this, ChangeEmail.class);
							startActivity(i);
							break;
						case 2:
						case 3:
						case 4:
						case 5:
						case 6:
							// 修改个人信息
							Intent ue = new Intent(getApplicationContext(),
									UserEdit.class);
							// CLEAR_TOP removes any activities above an existing UserEdit instead
							// of stacking a second one.
							ue.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(ue);
							break;
						}
					}
				});
	}

	private void addUserInfoItem(String title, String subTitle,
			boolean clickable, List<SettingViewItemData> mListData) {
		// Each row pairs its title and subtitle with a new horizontal item view, and stores its
		// own clickable flag.
		SettingViewItemData mItemViewData = new SettingViewItemData();
		SettingData mItemData = new SettingData();
		mItemData.setTitle(title);
		mItemData.setSubTitle(subTitle);
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(UserMain.this));
		mItemViewData.setClickable(clickable);
		mListData.add(mItemViewData);
	}

	private void setSettingChgpsw() {
		SettingViewItemData mItemViewData = new SettingViewItemData();
		SettingData mItemData = new SettingData();
		mItemData.setTitle(getResources().getString(R.string.change_password));
		mItemViewData.setData(mItemData);
		mItemViewData.setItemView(new BasicItemViewH(UserMain.this));
		settingChgpsw.setAdapter(mItemViewData);
		settingChgpsw
				.setOnSettingButtonClickListener(new SettingButton.onSettingButtonClickListener() {
					@Override
					public void onSettingButtonClick() {
						Intent i = new Intent(UserMain.this,
								ChangePassword.class);
						startActivity(i);
					}
				});
	}

	private String formatTime(String time) {
		// The stored time is a string of milliseconds since the epoch. A blank value gives an
		// empty subtitle, and a non-numeric value makes Long.valueOf throw NumberFormatException.
		return StringUtil.isBlank(time) ? "" : DateTimeUtil.dateToStr(new Date(
				Long.valueOf(time)));
	}

	private String getGenderText(String code) {
		// Maps "M" and "F" to the Chinese male and female labels; null or any other code shows
		// nothing.
		return "M".equals(code) ? "男" : "F".equals(code) ? "女" : "";
	}

	private String getEmailText() {
		SharedPreferences sp = getSharedPreferences("login_user",
				MODE_PRIVATE);
		// mailChecked equal to 1 shows the address as it is. Any other value, including the
		// default 0 when the key is absent, appends an unverified marker.
		return (sp.getInt("mailChecked", 0) == 1) ? sp.getString("email", "")
				: (sp.getString("email", "") + " (未验证)");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean reIt;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			reIt = true;
			break;
		default:
			reIt = super.onOptionsItemSelected(item);
		}
		return reIt;
	}
}
