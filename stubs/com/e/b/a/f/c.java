// Stand-in for the WeChat pay SDK's IWXAPI (com.tencent.mm.opensdk.openapi.IWXAPI, scrambled name com.e.b.a.f.c):
// a plain billing stand-in with no WeChat behind it. A pay request goes straight to the app's
// <package>.wxapi.WXPayEntryActivity, as WeChat would answer; every intent handled there answers a pay response
// (type 5) with the error code g.payErrCode, which is "cancelled" unless a test sets it to 0 (paid).
package com.e.b.a.f;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.e.b.a.b.b;

public class c {
    /** COMMAND_PAY_BY_WX */
    static final int TYPE_PAY = 5;
    private final Context context;

    c(Context context, String appId) {
        this.context = context;
    }

    /** sendReq */
    public boolean a(com.e.b.a.b.a req) {
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** handleIntent */
    public boolean a(Intent intent, d handler) {
        handler.onResp(new b(TYPE_PAY, g.payErrCode));
        return true;
    }
}
