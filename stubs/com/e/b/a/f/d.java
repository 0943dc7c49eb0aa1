// Stand-in for the WeChat pay SDK's IWXAPIEventHandler (com.tencent.mm.opensdk.openapi.IWXAPIEventHandler,
// scrambled name com.e.b.a.f.d).
package com.e.b.a.f;

import com.e.b.a.b.a;
import com.e.b.a.b.b;

public interface d {
    void onReq(a req);

    void onResp(b resp);
}
