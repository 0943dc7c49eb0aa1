/*
 * Holds a returned begin and end time together with bizCode, cmpsId, guuid, message, a params
 * string, an integer statusCode, and creation and update time and user fields. Nothing here is
 * validated or converted, and each value is stored exactly as set.
 */
package com.evbera.bean;

// 返回的开始结束时间
public class RecieveTimeBean {
	/**
	 * The begin and end times are plain strings, so checking that begin precedes end requires
	 * parsing them elsewhere.
	 */
	private String begTime;
	private String bizCode;
	private String cmpsId;
	private String createTime;
	private String createUser;
	private String endTime;
	private String guuid;
	private String message;
	/**
	 * params is kept as one string and is not split into fields here.
	 */
	private String params;
	/**
	 * This is the only non-string field: an unset int reads as 0, while the unset string fields
	 * read as null.
	 */
	private int statusCode;
	private String updateTime;
	private String updateUser;

	public String getBegTime() {
		return begTime;
	}

	public String getBizCode() {
		return bizCode;
	}

	public String getCmpsId() {
		return cmpsId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreateUser() {
		return createUser;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getGuuid() {
		return guuid;
	}

	public String getMessage() {
		return message;
	}

	public String getParams() {
		return params;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public void setBegTime(String begTime) {
		this.begTime = begTime;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public void setCmpsId(String cmpsId) {
		this.cmpsId = cmpsId;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGuuid(String guuid) {
		this.guuid = guuid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

}
