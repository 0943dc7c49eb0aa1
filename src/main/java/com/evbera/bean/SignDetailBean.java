/*
 * Holds one sign-in record: cmpsName, the sign-in time and the sign-in type's display name, all as
 * strings.
 */
package com.evbera.bean;

/**
 * 签到记录列表
 */
public class SignDetailBean {


	private String cmpsName;
	private String signInTime;
	/**
	 * Only the type's display name is kept, and the class holds no separate type code.
	 */
	private String signInTypeName;


	public void setCmpsName(String cmpsName) {
		this.cmpsName = cmpsName;
	}

	public void setSignInTime(String signInTime) {
		this.signInTime = signInTime;
	}

	public void setSignInTypeName(String signInTypeName) {
		this.signInTypeName = signInTypeName;
	}

	public String getCmpsName() {
		return cmpsName;
	}

	public String getSignInTime() {
		return signInTime;
	}

	public String getSignInTypeName() {
		return signInTypeName;
	}
}
