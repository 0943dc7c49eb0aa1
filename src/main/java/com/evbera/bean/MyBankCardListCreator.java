/*
 * Builds MyBankCardListBean objects from a Parcel by calling the bean's protected constructor, and
 * creates typed arrays of a given size for Android's Parcelable handling.
 */
package com.evbera.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class MyBankCardListCreator implements Parcelable.Creator<MyBankCardListBean>{

	@Override
	public MyBankCardListBean createFromParcel(Parcel source) {
		return new MyBankCardListBean(source);
	}

	@Override
	public MyBankCardListBean[] newArray(int size) {
		return new MyBankCardListBean[size];
	}
	
}
