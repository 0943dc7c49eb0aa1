/*
 * Holds a nearby shop's cmpsId and cmpsName, a numeric distance, and a separate display string for
 * that distance.
 */
package com.evbera.bean;

/**
 * 搜索附近商铺（签到页面）
 */
public class SearchShopBean {


	private String cmpsId;
	private String cmpsName;
	/**
	 * The numeric distance is the value to sort or compare by, while distanceShow is display text,
	 * and setting one never updates the other.
	 */
	private double distance;
	private String distanceShow;


	public void setCmpsId(String cmpsId) {
		this.cmpsId = cmpsId;
	}

	public void setCmpsName(String cmpsName) {
		this.cmpsName = cmpsName;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setDistanceShow(String distanceShow) {
		this.distanceShow = distanceShow;
	}

	public String getCmpsId() {
		return cmpsId;
	}

	public String getCmpsName() {
		return cmpsName;
	}

	public double getDistance() {
		return distance;
	}

	public String getDistanceShow() {
		return distanceShow;
	}
}
