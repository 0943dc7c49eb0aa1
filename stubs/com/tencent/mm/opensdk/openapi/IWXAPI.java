// Stand-in for the WeChat pay SDK's IWXAPI: a plain billing stand-in with no WeChat behind it. A pay request goes
// straight to the app's <package>.wxapi.WXPayEntryActivity, as WeChat would answer; every intent handled there
// answers a pay response (type 5) with the error code WXAPIFactory.payErrCode, which is "cancelled" unless a test
// sets it to 0 (paid).
package com.tencent.mm.opensdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class IWXAPI {
    /** COMMAND_PAY_BY_WX */
    static final int TYPE_PAY = 5;
    private final Context context;

    IWXAPI(Context context, String appId) {
        this.context = context;
    }

    public boolean sendReq(BaseReq req) {
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        handler.onResp(new BaseResp(TYPE_PAY, WXAPIFactory.payErrCode));
        return true;
    }
}
