/*
 * Holds one bank card record, fourteen strings plus an int userId, and carries it between Android
 * components as a Parcelable; the class is also declared Serializable. writeToParcel writes the
 * fields in one fixed order with userId tenth, and the protected Parcel constructor reads them
 * back in that same order, using readInt at that position. The only constructor takes a Parcel, so
 * code outside the package or a subclass gets instances through CREATOR, which calls that
 * constructor. The getters and setters store and return values unchanged.
 */
package com.evbera.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class's shape, and
 * adding or changing fields changes it. CREATOR is static, so it is not part of the serialized
 * form.
 */
public class MyBankCardListBean implements Parcelable,Serializable{
	private String bankCode;
	private String areaCode;
	private String bankCardNo;
	private String phone;
	private String name;
	private String memo;
	private String bankName;
	private String certId;
	private String delFlag;
	/**
	 * userId is a primitive int, so it defaults to 0 and can never be null, unlike the string
	 * fields.
	 */
	private int userId;
	private String signId;
	private String defaultStat;
	private String bindBankCardId;
	private String orderAmt;
	private String dayAmt;
	/**
	 * Android rebuilds this class from a Parcel through a public static final field that must be
	 * named CREATOR.
	 */
	public static final Parcelable.Creator<MyBankCardListBean> CREATOR = new MyBankCardListCreator();
	/**
	 * Each read must match writeToParcel field for field, because a Parcel holds no names; a read
	 * out of place shifts every later value.
	 */
	protected MyBankCardListBean(Parcel p) {
		super();
		this.bankCode = p.readString();
		this.areaCode = p.readString();
		this.bankCardNo = p.readString();
		this.phone = p.readString();
		this.name = p.readString();
		this.memo = p.readString();
		this.bankName = p.readString();
		this.certId = p.readString();
		this.delFlag = p.readString();
		// userId is read as an int to match the writeInt at the same position in writeToParcel;
		// reading it as a string or moving it would misalign every field after it.
		this.userId = p.readInt();
		this.signId = p.readString();
		this.defaultStat = p.readString();
		this.bindBankCardId = p.readString();
		this.orderAmt = p.readString();
		this.dayAmt = p.readString();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public String getBankCardNo() {
		return bankCardNo;
	}
	public String getBankCode() {
		return bankCode;
	}
	public String getBankName() {
		return bankName;
	}
	public String getBindBankCardId() {
		return bindBankCardId;
	}
	public String getCertId() {
		return certId;
	}
	public String getDayAmt() {
		return dayAmt;
	}
	public String getDefaultStat() {
		return defaultStat;
	}
	public String getDelFlag() {
		return delFlag;
	}
	public String getMemo() {
		return memo;
	}
	public String getName() {
		return name;
	}
	public String getOrderAmt() {
		return orderAmt;
	}
	public String getPhone() {
		return phone;
	}
	public String getSignId() {
		return signId;
	}
	public int getUserId() {
		return userId;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public void setBindBankCardId(String bindBankCardId) {
		this.bindBankCardId = bindBankCardId;
	}
	public void setCertId(String certId) {
		this.certId = certId;
	}
	public void setDayAmt(String dayAmt) {
		this.dayAmt = dayAmt;
	}
	public void setDefaultStat(String defaultStat) {
		this.defaultStat = defaultStat;
	}
	public void setDelFlag(String delFlag) {
		this.delFlag = delFlag;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setSignId(String signId) {
		this.signId = signId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	/**
	 * Writes fields in the order the Parcel constructor reads them; a new field must be added to
	 * both at the same position. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeString(bankCode);
		p.writeString(areaCode);
		p.writeString(bankCardNo);
		p.writeString(phone);
		p.writeString(name);
		p.writeString(memo);
		p.writeString(bankName);
		p.writeString(certId);
		p.writeString(delFlag);
		p.writeInt(userId);
		p.writeString(signId);
		p.writeString(defaultStat);
		p.writeString(bindBankCardId);
		p.writeString(orderAmt);
		p.writeString(dayAmt);
	}

	
}
