/*
 * Holds one order detail line: the image URL, the goods name, the quantity and the transaction
 * amount, all as strings.
 */
package com.evbera.bean;

/**
 * 订单详情
 */
public class OrderDetailBean {

	private String imageUrl;
	private String goodName;
	private String buyNum;
	/**
	 * The amount is text, so parse it before summing or comparing, because string order puts "10"
	 * before "9".
	 */
	private String transAmt;

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public void setTransAmt(String transAmt) {
		this.transAmt = transAmt;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getGoodName() {
		return goodName;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public String getTransAmt() {
		return transAmt;
	}
}
