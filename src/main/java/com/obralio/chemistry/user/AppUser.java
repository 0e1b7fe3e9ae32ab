/*
 * A plain holder for a user's profile, with every field kept as a String. The setters store what
 * they are given without checking its format or whether it is null.
 */
package com.obralio.chemistry.user;

/**
 * The profile fields sent by ClientFunctions.editUser and stored by UserPreferencesUtil.editUser.
 */
public class AppUser {

	private String loginName;
	private String recordId;
	private String realName;
	private String gender;
	/**
	 * Free text here; only RegexCheckUtil.checkBirthday enforces a real yyyy-MM-dd date.
	 */
	private String birthday;
	private String mobilePhone;
	private String qq;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
