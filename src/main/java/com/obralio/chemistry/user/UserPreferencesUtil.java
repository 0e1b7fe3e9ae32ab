/*
 * Reads and writes the logged-in user's profile in the private "login_user" preferences file, the
 * same file UserEdit and UserMain read directly. setLoginInfo fills it from a login response,
 * editUser and changeEmail update parts of it, and logoutUser empties it. isLogin and loginName
 * read the loginName key that setLoginInfo writes. Every writer saves with commit, so the values
 * are on disk when the method returns.
 */
package com.obralio.chemistry.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.obralio.chemistry.user.util.StringUtil;

import org.json.JSONObject;

/**
 * 用戶信息SharedPreferences處理類
 */
public class UserPreferencesUtil {

    /**
     * 保存登录信息
     * @param context 上下文
     * @param ju JSONObject 返回数据
     */
    public static void setLoginInfo(Context context, JSONObject ju) {
        SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // optString and optInt return an empty string and 0 for missing keys, so every key is
        // written, and an absent mailChecked counts as unverified.
        editor.putString("email", ju.optString("email"));
        editor.putString("realName", ju.optString("realName"));
        editor.putString("gender", ju.optString("gender"));
        editor.putString("birthday", ju.optString("birthday"));
        editor.putString("mobilePhone", ju.optString("mobilePhone"));
        editor.putString("userRole", ju.optString("userRole"));
        editor.putString("regTime", ju.optString("regTime"));
        editor.putString("logTime", ju.optString("logTime"));
        editor.putString("qq", ju.optString("qq"));
        editor.putString("loginName", ju.optString("loginName"));
        editor.putString("recordId", ju.optString("recordId"));
        editor.putInt("mailChecked", ju.optInt("mailChecked"));
        editor.commit();
    }

    /**
     * 清空用户信息
     * @param context
     */
    public static void logoutUser(Context context){
        SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the file, not only the profile fields.
        editor.clear();
        editor.commit();
    }

    /**
     * 修改用户个人信息后本地用户信息修改
     * @param context 上下文
     * @param user AppUser
     */
    public static void editUser(Context context, AppUser user){
        SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only the five form fields are replaced; loginName, recordId, email, userRole and the
        // times keep their login values.
        editor.putString("realName", user.getRealName());
        editor.putString("gender", user.getGender());
        editor.putString("birthday", user.getBirthday());
        editor.putString("mobilePhone", user.getMobilePhone());
        editor.putString("qq", user.getQq());
        editor.commit();
    }

    /**
     * 修改邮箱
     * @param context 上下文
     * @param newEmail 新邮箱
     */
    public static void changeEmail(Context context, String newEmail) {
        SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("email", newEmail);
        // A new address counts as unverified until setEmailChecked sets the flag to 1.
        editor.putInt("mailChecked", 0);
        editor.commit();
    }

    /**
     * 修改邮箱已验证
     * @param context 上下文
     */
    public static void setEmailChecked(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("mailChecked", 1);
        editor.commit();
    }

    /**
     * 判断是否登录
     * @param context
     * @return true/false
     */
    public static boolean isLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        // The null default plus the blank test makes both a missing and an empty login name count
        // as logged out.
        String loginName = sp.getString("loginName", null);
        return !StringUtil.isBlank(loginName);
    }

    /**
     * 登录用户名
     * @param context
     * @return
     */
	public static String loginName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        // Returns null, not an empty string, when no login name is stored.
        String loginName = sp.getString("loginName", null);
        return loginName;
	}
}
