/*
 * Holds one card record of fifteen fields, eleven strings and four ints, with a no-argument
 * constructor and getters and setters that store and return values unchanged. The class does no
 * parsing, checking or conversion, so balances, times and codes stay as the text or numbers a
 * caller sets.
 */
package com.evbera.bean;

public class MyCardListBean {
    /**
     * The balance is kept as a string, so any arithmetic on it needs parsing outside this class.
     */
    private String avaBalance;
    private String bizCode;
    private String cardCode;
    private String cardPwd;
    private String createTime;
    private String createUser;
    private String guuid;
    /**
     * isDefault is an int rather than a boolean, so its accessors are getIsDefault and
     * setIsDefault, and a value never set reads as 0.
     */
    private int isDefault;
    private String message;
    /**
     * params is one string; any structure inside it is not parsed here.
     */
    private String params;
    private int priority;
    /**
     * Like isDefault, the int fields priority, statusCode and userId default to 0, so an unset
     * value cannot be told apart from a real 0.
     */
    private int statusCode;
    private String updateTime;
    private String updateUser;
    private int userId;
    
    /**
     * Leaves every string field null and every int field 0 until setters are called.
     */
    public MyCardListBean() {
        super();
    }
    
    public String getAvaBalance() {
        return avaBalance;
    }
    
    public String getBizCode() {
        return bizCode;
    }
    
    public String getCardCode() {
        return cardCode;
    }
    
    public String getCardPwd() {
        return cardPwd;
    }
    
    public String getCreateTime() {
        return createTime;
    }
    
    public String getCreateUser() {
        return createUser;
    }
    
    public String getGuuid() {
        return guuid;
    }
    
    public int getIsDefault() {
        return isDefault;
    }
    
    public String getMessage() {
        return message;
    }
    
    public String getParams() {
        return params;
    }
    
    public int getPriority() {
        return priority;
    }
    
    public int getStatusCode() {
        return statusCode;
    }
    
    public String getUpdateTime() {
        return updateTime;
    }
    
    public String getUpdateUser() {
        return updateUser;
    }
    
    public int getUserId() {
        return userId;
    }
    
    public void setAvaBalance(String avaBalance) {
        this.avaBalance = avaBalance;
    }
    
    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
    
    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
    
    public void setCardPwd(String cardPwd) {
        this.cardPwd = cardPwd;
    }
    
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
    
    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }
    
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setParams(String params) {
        this.params = params;
    }
    
    public void setPriority(int priority) {
        this.priority = priority;
    }
    
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
    
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    
    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }
    
    public void setUserId(int userId) {
        this.userId = userId;
    }
    
}
