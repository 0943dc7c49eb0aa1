/*
 * Holds one activity item's sixteen text fields and an array of detail image strings, and carries
 * them between Android components as a Parcelable. writeToParcel writes the sixteen strings and
 * then the array in one fixed order, and the protected Parcel constructor reads them back in that
 * same order. The only constructor takes a Parcel, so callers outside the package or a subclass
 * get instances through CREATOR, which hands the Parcel to that constructor. The getters and
 * setters store and return values unchanged, with no checks.
 */
package com.evbera.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HotActivityBean implements Parcelable{
	/**
	 * Every value is kept as the string it was given, including ones whose names suggest numbers
	 * or dates; nothing in this class parses or validates them.
	 */
	private String goodName;
	private String imageUrl1;
	private String imageUrl2;
	private String cmpsGoodId;
	private String stockNum;
	private String receiveDate;
	private String goodId;
	private String goodsDeadline;
	private String goodPrice;
	private String cmpsId;
	private String goodLimit;
	private String goodsDetail;
	private String countdown;
	private String proAdd;
	private String weight;
	private String condition;
	/**
	 * Starts null and stays null unless set or read from a parcel; Parcel.writeStringArray and
	 * createStringArray both handle null, so a null list comes back as null.
	 */
	private String[] detailImgList = null;
	/**
	 * Android looks up a public static final field named CREATOR to rebuild this class from a
	 * Parcel, so the field's name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<HotActivityBean> CREATOR = new HotActivityBeanCreator();
	/**
	 * A Parcel holds no field names, so reads must follow writeToParcel exactly; reading one field
	 * out of place shifts every later value into the wrong field.
	 */
	protected HotActivityBean(Parcel p) {
		goodName = p.readString();
		imageUrl1 = p.readString();
		imageUrl2 = p.readString();
		cmpsGoodId = p.readString();
		stockNum = p.readString();
		receiveDate = p.readString();
		goodId = p.readString();
		goodsDeadline = p.readString();
		goodPrice = p.readString();
		cmpsId = p.readString();
		goodLimit = p.readString();
		goodsDetail = p.readString();
		countdown = p.readString();
		proAdd = p.readString();
		weight = p.readString();
		condition = p.readString();
		detailImgList = p.createStringArray();
	}
	/**
	 * Returns 0 because none of the contents is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	public String getCmpsGoodId() {
		return cmpsGoodId;
	}
	public String getCmpsId() {
		return cmpsId;
	}
	public String getCondition() {
		return condition;
	}
	public String getCountdown() {
		return countdown;
	}
	/**
	 * Returns the array itself rather than a copy, so changes a caller makes to its elements show
	 * up in this bean.
	 */
	public String[] getDetailImgList() {
		return detailImgList;
	}
	public String getGoodId() {
		return goodId;
	}
	public String getGoodLimit() {
		return goodLimit;
	}
	public String getGoodName() {
		return goodName;
	}
	public String getGoodPrice() {
		return goodPrice;
	}
	public String getGoodsDeadline() {
		return goodsDeadline;
	}
	public String getGoodsDetail() {
		return goodsDetail;
	}
	public String getImageUrl1() {
		return imageUrl1;
	}
	public String getImageUrl2() {
		return imageUrl2;
	}
	public String getProAdd() {
		return proAdd;
	}
	public String getReceiveDate() {
		return receiveDate;
	}
	public String getStockNum() {
		return stockNum;
	}
	public String getWeight() {
		return weight;
	}
	public void setCmpsGoodId(String cmpsGoodId) {
		this.cmpsGoodId = cmpsGoodId;
	}
	public void setCmpsId(String cmpsId) {
		this.cmpsId = cmpsId;
	}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	public void setCountdown(String countdown) {
		this.countdown = countdown;
	}
	public void setDetailImgList(String[] detailImgList) {
		this.detailImgList = detailImgList;
	}
	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}
	public void setGoodLimit(String goodLimit) {
		this.goodLimit = goodLimit;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public void setGoodPrice(String goodPrice) {
		this.goodPrice = goodPrice;
	}
	public void setGoodsDeadline(String goodsDeadline) {
		this.goodsDeadline = goodsDeadline;
	}
	public void setGoodsDetail(String goodsDetail) {
		this.goodsDetail = goodsDetail;
	}
	public void setImageUrl1(String imageUrl1) {
		this.imageUrl1 = imageUrl1;
	}
	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}
	public void setProAdd(String proAdd) {
		this.proAdd = proAdd;
	}
	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}
	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	/**
	 * Writes the fields in the same order the Parcel constructor reads them; a new field must be
	 * added to both at the same position. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(goodName);
		p.writeString(imageUrl1);
		p.writeString(imageUrl2);
		p.writeString(cmpsGoodId);
		p.writeString(stockNum);
		p.writeString(receiveDate);
		p.writeString(goodId);
		p.writeString(goodsDeadline);
		p.writeString(goodPrice);
		p.writeString(cmpsId);
		p.writeString(goodLimit);
		p.writeString(goodsDetail);
		p.writeString(countdown);
		p.writeString(proAdd);
		p.writeString(weight);
		p.writeString(condition);
		// The array is written last, after all the strings, because the constructor reads it last
		// with createStringArray.
		p.writeStringArray(detailImgList);
	}
	
	
}
