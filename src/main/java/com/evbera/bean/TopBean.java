/*
 * Holds a single receiveDate string with its getter and setter.
 */
package com.evbera.bean;

public class TopBean {

	private String receiveDate;

	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}

	public String getReceiveDate() {
		return receiveDate;
	}
}
