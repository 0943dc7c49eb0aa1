// Stand-in for the JPush client's JPushInterface (cn.jpush.android.api.JPushInterface): no push service here; it
// keeps the alias it is given so that it can be read back.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static volatile String alias;

    /** setAlias(context, sequence, alias) */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** the alias last set */
    public static String getAlias() {
        return alias;
    }
}
