/*
 * Builds HotActivityBean objects from a Parcel by calling the bean's protected constructor, and
 * creates typed arrays of a given size for Android's Parcelable handling.
 */
package com.evbera.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HotActivityBeanCreator implements  Parcelable.Creator<HotActivityBean>{

	@Override
	public HotActivityBean createFromParcel(Parcel source) {
		return new HotActivityBean(source);
	}

	@Override
	public HotActivityBean[] newArray(int size) {
		return new HotActivityBean[size];
	}

}
