// Stand-in for the WeChat pay SDK's BaseResp (billing: see openapi/IWXAPI): errCode 0 is paid; getType 5 is a
// pay response.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
