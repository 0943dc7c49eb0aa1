/*
 * Holds an order's goodName and goodSn strings, each read and written through a plain accessor
 * pair.
 */
package com.evbera.bean;

/**
 * 订单信息
 */
public class OrderBean {

	private String goodName;
	private String goodSn;


	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public void setGoodSn(String goodSn) {
		this.goodSn = goodSn;
	}
	public String getGoodName() {
		return goodName;
	}
	public String getGoodSn() {
		return goodSn;
	}
}
