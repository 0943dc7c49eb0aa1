/*
 * Holds a bloc's id and name, a merchant bloc id and a list of markets. Each market carries a card
 * number, an id, a name and its own merchant bloc id.
 */
package com.evbera.bean;

import java.util.List;

/**
 * 	绑卡市场
 */
public class NewBankcardBean {

	private int blocId;
	private String blocName;
	/**
	 * This is stored as an int here but as a String in MarketEntity, so comparing the two needs a
	 * conversion.
	 */
	private int merBlocId;

	/**
	 * The getter and setter pass the list reference straight through, and it stays null until
	 * setMarket is called.
	 */
	private List<MarketEntity> market;

	public void setBlocId(int blocId) {
		this.blocId = blocId;
	}

	public void setBlocName(String blocName) {
		this.blocName = blocName;
	}

	public void setMerBlocId(int merBlocId) {
		this.merBlocId = merBlocId;
	}

	public void setMarket(List<MarketEntity> market) {
		this.market = market;
	}

	public int getBlocId() {
		return blocId;
	}

	public String getBlocName() {
		return blocName;
	}

	public int getMerBlocId() {
		return merBlocId;
	}

	public List<MarketEntity> getMarket() {
		return market;
	}

	/**
	 * This is a non-static inner class, so new instances need an enclosing NewBankcardBean.
	 */
	public class MarketEntity {
		private String bankCardNo;
		private int marketId;
		private String marketName;
		private String merBlocId;

		public String getBankCardNo() {
			return bankCardNo;
		}
		public int getMarketId() {
			return marketId;
		}
		public String getMarketName() {
			return marketName;
		}
		public String getMerBlocId() {
			return merBlocId;
		}
		public void setBankCardNo(String bankCardNo) {
			this.bankCardNo = bankCardNo;
		}
		public void setMarketId(int marketId) {
			this.marketId = marketId;
		}
		public void setMarketName(String marketName) {
			this.marketName = marketName;
		}
		public void setMerBlocId(String merBlocId) {
			this.merBlocId = merBlocId;
		}
	}
}
