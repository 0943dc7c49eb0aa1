// Stand-in for the WeChat pay SDK's BaseReq (com.tencent.mm.opensdk.modelbase.BaseReq, scrambled name com.e.b.a.b.a).
package com.e.b.a.b;

public class a {
}
