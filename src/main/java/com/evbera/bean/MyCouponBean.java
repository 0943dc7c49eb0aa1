/*
 * Holds one coupon's eight string fields and carries them between Android components as a
 * Parcelable. writeToParcel writes the eight fields in one fixed order and the protected Parcel
 * constructor reads them back in the same order. CREATOR, backed by MyCouponBeanCreator, is how
 * Android rebuilds an instance from a Parcel, because there is no other constructor.
 */
package com.evbera.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCouponBean implements Parcelable{
	/**
	 * Prices, the validity period and the flags are all kept as strings; this class does not parse
	 * or compare them.
	 */
	private String startPrice;
	private String validityPeriod;
	private String discountPrice;
	private String userCouponId;
	private String canUse;
	private String activName;
	private String couponStat;
	private String overAll;
	/**
	 * Android finds this public static final field by the name CREATOR when rebuilding the class
	 * from a Parcel.
	 */
	public  static final Parcelable.Creator<MyCouponBean> CREATOR = new MyCouponBeanCreator();
	/**
	 * Reads must follow the write order in writeToParcel exactly; a Parcel holds no field names,
	 * so a read out of place shifts every later value.
	 */
	protected MyCouponBean(Parcel p) {
		startPrice = p.readString();
		validityPeriod = p.readString();
		discountPrice = p.readString();
		userCouponId = p.readString();
		canUse = p.readString();
		activName = p.readString();
		couponStat = p.readString();
		overAll = p.readString();
	}
	/**
	 * Returns 0 because none of the contents is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	public String getActivName() {
		return activName;
	}
	public String getCanUse() {
		return canUse;
	}
	public String getCouponStat() {
		return couponStat;
	}
	public String getDiscountPrice() {
		return discountPrice;
	}
	public String getOverAll() {
		return overAll;
	}
	public String getStartPrice() {
		return startPrice;
	}
	public String getUserCouponId() {
		return userCouponId;
	}
	public String getValidityPeriod() {
		return validityPeriod;
	}
	public void setActivName(String activName) {
		this.activName = activName;
	}
	public void setCanUse(String canUse) {
		this.canUse = canUse;
	}
	public void setCouponStat(String couponStat) {
		this.couponStat = couponStat;
	}
	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
	public void setOverAll(String overAll) {
		this.overAll = overAll;
	}
	public void setStartPrice(String startPrice) {
		this.startPrice = startPrice;
	}
	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}
	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
	/**
	 * Writes in the order the Parcel constructor reads; a new field must be added to both at the
	 * same position. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(startPrice);
		p.writeString(validityPeriod);
		p.writeString(discountPrice);
		p.writeString(userCouponId);
		p.writeString(canUse);
		p.writeString(activName);
		p.writeString(couponStat);
		p.writeString(overAll);
	}
	
}
