/*
 * Holds the seven text fields of one balance movement and is Parcelable, so it can travel in an
 * Intent or Bundle. writeToParcel writes the fields in a fixed order and CREATOR reads them back
 * in that same order into a new bean. The two lists must change together, because a field added to
 * only one of them shifts every later value. There are no setters, so values come from
 * deserialization or from a parcel.
 */
package com.evbera.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One element of "balanceDetail": a balance movement as the balance history and its detail show it.
 */
public class BalanceBillListBean implements Parcelable {
    private String transTypeName;
    private String tradeTypeName;
    private String strTransAmt;
    private String marketName;
    private String transTime;
    private String balance;
    private String icon;

    /**
     * Parcel.readString gives back null for a null written with writeString, so absent fields stay
     * null after the round trip.
     */
    public static final Parcelable.Creator<BalanceBillListBean> CREATOR = new Parcelable.Creator<BalanceBillListBean>() {
        @Override
        public BalanceBillListBean createFromParcel(Parcel p) {
            BalanceBillListBean bean = new BalanceBillListBean();
            bean.transTypeName = p.readString();
            bean.tradeTypeName = p.readString();
            bean.strTransAmt = p.readString();
            bean.marketName = p.readString();
            bean.transTime = p.readString();
            bean.balance = p.readString();
            bean.icon = p.readString();
            return bean;
        }

        @Override
        public BalanceBillListBean[] newArray(int size) {
            return new BalanceBillListBean[size];
        }
    };

    public String getTransTypeName() {
        return transTypeName;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public String getStrTransAmt() {
        return strTransAmt;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getBalance() {
        return balance;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(transTypeName);
        p.writeString(tradeTypeName);
        p.writeString(strTransAmt);
        p.writeString(marketName);
        p.writeString(transTime);
        p.writeString(balance);
        p.writeString(icon);
    }
}
