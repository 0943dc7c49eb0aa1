// Stand-in for the runtime-permission helper XXPermissions (old API): a small
// replacement over the platform's permission API. A headless fragment asks for the permissions and receives
// onRequestPermissionsResult, so the result reaches the callback without the caller's help.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    private static final int REQUEST_CODE = 0x5e11;
    private final Activity activity;
    private String[] permissions = new String[0];

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each permission goes to Context.checkSelfPermission, which exists only from Android 6.0 on;
     * XXPermissions answers true for every permission on older versions without asking the
     * platform.
     */
    public static boolean isHasPermission(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        if (isHasPermission(activity, permissions)) {
            callback.hasPermission(new ArrayList<>(Arrays.asList(permissions)), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Asks for the permissions once it is attached and hands the answer on to the callback. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) { // re-created by the system without its request: nothing to ask
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < asked.length; i++) {
                if (i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(asked[i]);
                } else {
                    denied.add(asked[i]);
                    quick |= !shouldShowRequestPermissionRationale(asked[i]);
                }
            }
            OnPermission cb = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                cb.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                cb.noPermission(denied, quick);
            }
        }
    }
}
