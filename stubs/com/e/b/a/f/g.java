// Stand-in for the WeChat pay SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi.WXAPIFactory, scrambled name
// com.e.b.a.f.g): makes the billing stand-in c.
package com.e.b.a.f;

import android.content.Context;

public class g {
    /** the errCode every pay response carries: -2 (ERR_USER_CANCEL, unpaid); only a test sets 0 (paid), by reflection */
    static int payErrCode = -2;

    /** createWXAPI */
    public static c a(Context context, String appId) {
        return new c(context, appId);
    }
}
