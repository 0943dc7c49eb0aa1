// Stand-in for the core SDK's (JCore) app lifecycle callback, which the core calls as activities
// resume, pause, start and stop (see CoreHelper.registerLifecycleCallback).
package cn.jiguang.core;

import android.content.Context;

public interface LifecycleCallback {

    void onResume(Context context);

    void onPause(Context context);

    /** type: "onStart" or "onStop" */
    void onEvent(Context context, String type);
}
