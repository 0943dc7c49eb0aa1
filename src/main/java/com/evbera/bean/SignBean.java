/*
 * Holds one entry of the signed-in merchant list: cashStat, cmpsId, cmpsName and an integer
 * sign-in count.
 */
package com.evbera.bean;

/**
 * 获取所有签到的商家列表
 */
public class SignBean {


		private String cashStat;
		private String cmpsId;
		private String cmpsName;
		/**
		 * This is a primitive int, so an unset count reads as 0 rather than null.
		 */
		private int signInNum;

		public void setCashStat(String cashStat) {
			this.cashStat = cashStat;
		}

		public void setCmpsId(String cmpsId) {
			this.cmpsId = cmpsId;
		}

		public void setCmpsName(String cmpsName) {
			this.cmpsName = cmpsName;
		}

		public void setSignInNum(int signInNum) {
			this.signInNum = signInNum;
		}

		public String getCashStat() {
			return cashStat;
		}

		public String getCmpsId() {
			return cmpsId;
		}

		public String getCmpsName() {
			return cmpsName;
		}

		public int getSignInNum() {
			return signInNum;
		}
}
