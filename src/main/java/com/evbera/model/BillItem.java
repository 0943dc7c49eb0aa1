/*
 * Holds ten strings that are set once by the constructor; there are no setters. Getters expose the
 * title, time, status text, amount, type and status code.
 */
package com.evbera.model;

/** One transaction log row of the bill list. */
public class BillItem {
    private String transTitle;
    private String transTime;
    private String transStatDesc;
    private String transAmt;
    private String orderId;
    private String transSeqId;
    private String transType;
    private String acctDate;
    private String transStat;
    private String transAmountYuan;

    /**
     * All arguments are positional Strings, so swapping two of them compiles without error.
     * Examples are transAmt and transAmountYuan, or transStat and transStatDesc. Callers must keep
     * this exact order.
     */
    public BillItem(String transTitle, String transTime, String transStatDesc, String transAmt, String orderId,
                    String transSeqId, String transType, String acctDate, String transStat, String transAmountYuan) {
        this.transTitle = transTitle;
        this.transTime = transTime;
        this.transStatDesc = transStatDesc;
        this.transAmt = transAmt;
        this.orderId = orderId;
        this.transSeqId = transSeqId;
        this.transType = transType;
        this.acctDate = acctDate;
        this.transStat = transStat;
        this.transAmountYuan = transAmountYuan;
    }

    public String getTransTitle() {
        return transTitle;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getTransStatDesc() {
        return transStatDesc;
    }

    public String getTransAmt() {
        return transAmt;
    }

    public String getTransType() {
        return transType;
    }

    public String getTransStat() {
        return transStat;
    }
}
