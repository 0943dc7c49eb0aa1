/*
 * Carries one bank's name, code and two limit strings. It is Parcelable so a list of banks can be
 * passed between screens. CREATOR reads the four strings in exactly the order that writeToParcel
 * writes them.
 */
package com.evbera.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One element of "bankCodeList": a bank and its single-order and daily limits.
 */
public class BankInfoBean implements Parcelable {
    private String bankName;
    private String bankCode;
    private String orderAmt;
    private String dayAmt;

    public static final Parcelable.Creator<BankInfoBean> CREATOR = new Parcelable.Creator<BankInfoBean>() {
        @Override
        public BankInfoBean createFromParcel(Parcel p) {
            BankInfoBean bean = new BankInfoBean();
            bean.bankName = p.readString();
            bean.bankCode = p.readString();
            bean.orderAmt = p.readString();
            bean.dayAmt = p.readString();
            return bean;
        }

        @Override
        public BankInfoBean[] newArray(int size) {
            return new BankInfoBean[size];
        }
    };

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public String getDayAmt() {
        return dayAmt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // If this order changes without the same change in createFromParcel, values are swapped,
        // for example the single-order and daily limits.
        p.writeString(bankName);
        p.writeString(bankCode);
        p.writeString(orderAmt);
        p.writeString(dayAmt);
    }
}
