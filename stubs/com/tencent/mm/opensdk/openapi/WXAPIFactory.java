// Stand-in for the WeChat pay SDK's WXAPIFactory (billing: see IWXAPI).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /** the errCode every pay response carries: -2 (ERR_USER_CANCEL, unpaid); only a test sets 0 (paid), by reflection */
    static int payErrCode = -2;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(context, appId);
    }
}
