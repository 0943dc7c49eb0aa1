// Stand-in for the WeChat pay SDK's PayReq (com.tencent.mm.opensdk.modelpay.PayReq, scrambled name com.e.b.a.e.a).
package com.e.b.a.e;

public class a extends com.e.b.a.b.a {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
