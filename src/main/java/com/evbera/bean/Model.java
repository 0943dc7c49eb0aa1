/*
 * Holds twenty-six string fields with upper-case names, each with a getter that returns the stored
 * value and a setter that replaces it. The class has no logic of its own: no field is checked,
 * formatted, computed from another field or kept consistent with the rest, so every value is
 * exactly the text a caller last set. There is no constructor that takes values, so an instance
 * starts with every field null and is filled in by calling setters in any order.
 */
package com.evbera.bean;

public class Model {
    /**
     * A field that no setter has touched stays null, and its getter returns null.
     */
    private  String ACCOUNTID ;
    private  String ATTACHAMOUNT ;
    private  String BACKMERCHANTURL;
    private  String BUSITYPE ;
    private  String CURTYPE ;
    private  String CUSTOMERID;
    private  String INSTITUTIONCODE ;
    private  String INSTITUTIONTYPE ;
    private  String MERCHANTID ;
    /**
     * ORDERAMOUNT, PRODUCTAMOUNT and ATTACHAMOUNT are all strings, so any sum or comparison
     * between them needs parsing outside this class; nothing here keeps them in agreement.
     */
    private  String ORDERAMOUNT ;
    private  String ORDERREQTRANSEQ ;
    private  String ORDERSEQ ;
    /**
     * ORDERTIME and ORDERVALIDITYTIME are plain strings; this class imposes no format on them and
     * does not compare them.
     */
    private  String ORDERTIME ;
    private  String ORDERVALIDITYTIME;
    private  String OTHERFLOW ;
    private  String PRODUCTAMOUNT ;
    private  String PRODUCTDESC ;
    private  String PRODUCTID ;
    private  String SERVICE ;
    private  String SIGN ;
    private  String SIGNTYPE ;
    private  String SUBJECT ;
    private  String SUBMERCHANTID;
    /**
     * SWTICHACC keeps this exact spelling in its getter and setter, getSWTICHACC and setSWTICHACC,
     * so any code that finds accessors by name must use the same spelling.
     */
    private  String SWTICHACC ;
    private  String TRADENO ;
    private  String USERIP ;
    /**
     * Getters return the stored reference as is, with no default put in for null.
     */
    public String getACCOUNTID() {
        return ACCOUNTID;
    }
    public String getATTACHAMOUNT() {
        return ATTACHAMOUNT;
    }
    public String getBACKMERCHANTURL() {
        return BACKMERCHANTURL;
    }
    public String getBUSITYPE() {
        return BUSITYPE;
    }
    public String getCURTYPE() {
        return CURTYPE;
    }
    public String getCUSTOMERID() {
        return CUSTOMERID;
    }
    public String getINSTITUTIONCODE() {
        return INSTITUTIONCODE;
    }
    public String getINSTITUTIONTYPE() {
        return INSTITUTIONTYPE;
    }
    public String getMERCHANTID() {
        return MERCHANTID;
    }
    public String getORDERAMOUNT() {
        return ORDERAMOUNT;
    }
    public String getORDERREQTRANSEQ() {
        return ORDERREQTRANSEQ;
    }
    public String getORDERSEQ() {
        return ORDERSEQ;
    }
    public String getORDERTIME() {
        return ORDERTIME;
    }
    public String getORDERVALIDITYTIME() {
        return ORDERVALIDITYTIME;
    }
    public String getOTHERFLOW() {
        return OTHERFLOW;
    }
    public String getPRODUCTAMOUNT() {
        return PRODUCTAMOUNT;
    }
    public String getPRODUCTDESC() {
        return PRODUCTDESC;
    }
    public String getPRODUCTID() {
        return PRODUCTID;
    }
    public String getSERVICE() {
        return SERVICE;
    }
    public String getSIGN() {
        return SIGN;
    }
    public String getSIGNTYPE() {
        return SIGNTYPE;
    }
    public String getSUBJECT() {
        return SUBJECT;
    }
    public String getSUBMERCHANTID() {
        return SUBMERCHANTID;
    }
    public String getSWTICHACC() {
        return SWTICHACC;
    }
    public String getTRADENO() {
        return TRADENO;
    }
    public String getUSERIP() {
        return USERIP;
    }
    /**
     * Each setter's parameter is the field name with a lower-case first letter, so the parameter
     * does not shadow the field and the assignment writes the field without a this. prefix.
     */
    public void setACCOUNTID(String aCCOUNTID) {
        ACCOUNTID = aCCOUNTID;
    }
    public void setATTACHAMOUNT(String aTTACHAMOUNT) {
        ATTACHAMOUNT = aTTACHAMOUNT;
    }
    public void setBACKMERCHANTURL(String bACKMERCHANTURL) {
        BACKMERCHANTURL = bACKMERCHANTURL;
    }
    public void setBUSITYPE(String bUSITYPE) {
        BUSITYPE = bUSITYPE;
    }
    public void setCURTYPE(String cURTYPE) {
        CURTYPE = cURTYPE;
    }
    public void setCUSTOMERID(String cUSTOMERID) {
        CUSTOMERID = cUSTOMERID;
    }
    public void setINSTITUTIONCODE(String iNSTITUTIONCODE) {
        INSTITUTIONCODE = iNSTITUTIONCODE;
    }
    public void setINSTITUTIONTYPE(String iNSTITUTIONTYPE) {
        INSTITUTIONTYPE = iNSTITUTIONTYPE;
    }
    public void setMERCHANTID(String mERCHANTID) {
        MERCHANTID = mERCHANTID;
    }
    public void setORDERAMOUNT(String oRDERAMOUNT) {
        ORDERAMOUNT = oRDERAMOUNT;
    }
    public void setORDERREQTRANSEQ(String oRDERREQTRANSEQ) {
        ORDERREQTRANSEQ = oRDERREQTRANSEQ;
    }
    public void setORDERSEQ(String oRDERSEQ) {
        ORDERSEQ = oRDERSEQ;
    }
    public void setORDERTIME(String oRDERTIME) {
        ORDERTIME = oRDERTIME;
    }
    public void setORDERVALIDITYTIME(String oRDERVALIDITYTIME) {
        ORDERVALIDITYTIME = oRDERVALIDITYTIME;
    }
    public void setOTHERFLOW(String oTHERFLOW) {
        OTHERFLOW = oTHERFLOW;
    }
    public void setPRODUCTAMOUNT(String pRODUCTAMOUNT) {
        PRODUCTAMOUNT = pRODUCTAMOUNT;
    }
    public void setPRODUCTDESC(String pRODUCTDESC) {
        PRODUCTDESC = pRODUCTDESC;
    }
    public void setPRODUCTID(String pRODUCTID) {
        PRODUCTID = pRODUCTID;
    }
    public void setSERVICE(String sERVICE) {
        SERVICE = sERVICE;
    }
    public void setSIGN(String sIGN) {
        SIGN = sIGN;
    }
    public void setSIGNTYPE(String sIGNTYPE) {
        SIGNTYPE = sIGNTYPE;
    }
    public void setSUBJECT(String sUBJECT) {
        SUBJECT = sUBJECT;
    }
    public void setSUBMERCHANTID(String sUBMERCHANTID) {
        SUBMERCHANTID = sUBMERCHANTID;
    }
    public void setSWTICHACC(String sWTICHACC) {
        SWTICHACC = sWTICHACC;
    }
    public void setTRADENO(String tRADENO) {
        TRADENO = tRADENO;
    }
    public void setUSERIP(String uSERIP) {
        USERIP = uSERIP;
    }
    
    
}
