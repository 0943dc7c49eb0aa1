/*
 * Holds one transfer record: the card number, bank name, amount and time, all as strings.
 */
package com.evbera.bean;

/**
 * 转账记录
 */
public class PayListBean {

	/**
	 * The field and its accessors are spelled bandCardNo, so callers must use getBandCardNo and
	 * setBandCardNo as written.
	 */
	private String bandCardNo;
	private String bankName;
	private String payAmt;
	private String payTime;

	public void setBandCardNo(String bandCardNo) {
		this.bandCardNo = bandCardNo;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getBandCardNo() {
		return bandCardNo;
	}

	public String getBankName() {
		return bankName;
	}

	public String getPayAmt() {
		return payAmt;
	}

	public String getPayTime() {
		return payTime;
	}
}
