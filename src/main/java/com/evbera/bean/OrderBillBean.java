/*
 * Holds one order bill: the buyer's name and phone, cmpsName, getTime, the order id, price,
 * quantity, the transaction status and its display name, and a list of goods entries. Every scalar
 * value, including price and quantity, is stored as a string, so callers parse these values before
 * doing arithmetic.
 */
package com.evbera.bean;

import java.util.List;

public class OrderBillBean {
    /**
     * The quantity is kept as text, so any numeric check must parse it first.
     */
    private String buyNum;
    private String cmpsName;
    private String getTime;
    private String orderId;
    /**
     * The price is text as well, and comparing it as a string gives the wrong order: "10" sorts
     * before "9".
     */
    private String orderPrice;
    /**
     * This raw status pairs with transStatName below, and each is set on its own, so nothing here
     * keeps the two in step.
     */
    private String transStat;
    private String transStatName;
    private String userMp;
    private String userName;

    /**
     * The list is null until setGoodList is called, and the getter returns the stored reference.
     */
    private List<GoodListEntity> goodList;

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setCmpsName(String cmpsName) {
        this.cmpsName = cmpsName;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setTransStat(String transStat) {
        this.transStat = transStat;
    }

    public void setTransStatName(String transStatName) {
        this.transStatName = transStatName;
    }

    public void setUserMp(String userMp) {
        this.userMp = userMp;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGoodList(List<GoodListEntity> goodList) {
        this.goodList = goodList;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public String getCmpsName() {
        return cmpsName;
    }

    /**
     * This is the accessor for the field named getTime, which is why the get prefix appears twice.
     */
    public String getGetTime() {
        return getTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getTransStat() {
        return transStat;
    }

    public String getTransStatName() {
        return transStatName;
    }

    public String getUserMp() {
        return userMp;
    }

    public String getUserName() {
        return userName;
    }

    public List<GoodListEntity> getGoodList() {
        return goodList;
    }

    /**
     * This non-static inner class carries only a goods name, so it needs an enclosing
     * OrderBillBean to be created.
     */
    public class GoodListEntity {
        private String goodName;

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }

        public String getGoodName() {
            return goodName;
        }
    }
}
