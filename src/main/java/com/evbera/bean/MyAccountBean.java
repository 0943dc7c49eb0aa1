/*
 * Holds one section of the account list: its card-binding status, name and id, one more string, a
 * list of MerInfoDtoListEntity entries and an isShow flag. The flag starts false and is changed
 * through setShow; nothing else in the class reads or changes it. The nested entity class holds a
 * market name and one more string for each entry in the list. All accessors store and return
 * values unchanged.
 */
package com.evbera.bean;

import java.util.ArrayList;

/**
 * 
 * 我的账户列表
 * 
 */
public class MyAccountBean {
    /**
     * 绑卡状态
     */
    private String bindCardStat;
    /**
     * 板块名称
     */
    private String blocName;
    private String merBlocBla;
    /**
     * 板块ID
     */
    private String merBlocId;
    /**
     * Null until setMerInfoDtoList is called; the getter returns the same list object, so adding
     * or removing entries through it changes this bean's list.
     */
    private ArrayList<MerInfoDtoListEntity> merInfoDtoList;
    /**
     * The accessors for this flag are isShow and setShow, not getIsShow and setIsShow.
     */
    private boolean isShow = false;
    
    public MyAccountBean() {
        super();
    }
    
    public String getBindCardStat() {
        return bindCardStat;
    }
    
    public String getBlocName() {
        return blocName;
    }
    
    public String getMerBlocBla() {
        return merBlocBla;
    }
    
    public String getMerBlocId() {
        return merBlocId;
    }
    
    public ArrayList<MerInfoDtoListEntity> getMerInfoDtoList() {
        return merInfoDtoList;
    }
    
    public boolean isShow() {
        return isShow;
    }
    
    public void setBindCardStat(String bindCardStat) {
        this.bindCardStat = bindCardStat;
    }
    
    public void setBlocName(String blocName) {
        this.blocName = blocName;
    }
    
    public void setMerBlocBla(String merBlocBla) {
        this.merBlocBla = merBlocBla;
    }
    
    public void setMerBlocId(String merBlocId) {
        this.merBlocId = merBlocId;
    }
    
    public void setMerInfoDtoList(ArrayList<MerInfoDtoListEntity> merInfoDtoList) {
        this.merInfoDtoList = merInfoDtoList;
    }
    
    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
    
    /**
     * This is an inner class rather than a static nested one, so creating an entry needs an
     * enclosing MyAccountBean instance, as in outer.new MerInfoDtoListEntity().
     */
    public class MerInfoDtoListEntity {
        /**
         * 市场名称
         */
        private String marketName;
        private String merMarkAlso;
        
        public String getMarketName() {
            return marketName;
        }
        
        public String getMerMarkAlso() {
            return merMarkAlso;
        }
        
        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }
        
        public void setMerMarkAlso(String merMarkAlso) {
            this.merMarkAlso = merMarkAlso;
        }
    }
    
}
