// Stand-in for the WeChat pay SDK's BaseReq (billing: see openapi/IWXAPI).
package com.tencent.mm.opensdk.modelbase;

public class BaseReq {
}
