/*
 * Holds one person's sign-in record: the name, the sign-in time and the phone number, each a
 * string with a getter and setter.
 */
package com.evbera.bean;

// 签到记录
public class SignRecordBean {
	/**
	 * 签到人名字
	 */
	private String userName;
	/**
	 * 签到时间
	 */
	private String signInTime;
	/**
	 * 签到人电话
	 */
	private String userMp;

	public String getUserName() {
		return userName;
	}

	/**
	 * The time stays a string, and this class neither parses it nor checks its format.
	 */
	public String getSignInTime() {
		return signInTime;
	}

	public String getUserMp() {
		return userMp;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSignInTime(String signInTime) {
		this.signInTime = signInTime;
	}

	public void setUserMp(String userMp) {
		this.userMp = userMp;
	}

}
