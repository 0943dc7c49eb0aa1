/*
 * Builds MyCouponBean objects from a Parcel through the bean's protected constructor, and creates
 * typed arrays of a given size.
 */
package com.evbera.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MyCouponBeanCreator implements Parcelable.Creator<MyCouponBean> {

	@Override
	public MyCouponBean createFromParcel(Parcel source) {
		return new MyCouponBean(source);
	}

	@Override
	public MyCouponBean[] newArray(int size) {
		return new MyCouponBean[size];
	}

}
