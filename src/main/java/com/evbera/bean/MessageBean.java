/*
 * Holds one message's title, content, issue time, id and read status as strings, plus a
 * letterShowing flag, with getters and setters that store and return values unchanged.
 */
package com.evbera.bean;

public class MessageBean {
	private String content;
	private String issueTime;
	/**
	 * letterShowing is a boxed Boolean set to false, so it starts non-null, but setLetterShowing
	 * accepts null, and unboxing a null result from getLetterShowing throws a
	 * NullPointerException.
	 */
	private Boolean letterShowing = false;
	private String msgId;
	private String readStat;
	private String title;
	public MessageBean() {
		super();
	}
	public String getContent() {
		return content;
	}
	public String getIssueTime() {
		return issueTime;
	}
	public Boolean getLetterShowing() {
		return letterShowing;
	}
	public String getMsgId() {
		return msgId;
	}
	public String getReadStat() {
		return readStat;
	}
	public String getTitle() {
		return title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setIssueTime(String issueTime) {
		this.issueTime = issueTime;
	}
	public void setLetterShowing(Boolean letterShowing) {
		this.letterShowing = letterShowing;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	public void setReadStat(String readStat) {
		this.readStat = readStat;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
