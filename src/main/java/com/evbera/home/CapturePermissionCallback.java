package com.evbera.home;

import android.content.Intent;
import android.widget.Toast;

import com.evbera.activity.CaptureActivity;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * Messages are handled only through the two methods below. The list and flag arguments are read
 * only by noPermission.
 */
class CapturePermissionCallback implements OnPermission {
    final HomeFragment host;
    final String captureType;

    CapturePermissionCallback(HomeFragment fragment, String captureType) {
        this.host = fragment;
        this.captureType = captureType;
    }

    /**
     * Opens CaptureActivity and passes captureType as the "type" extra.
     */
    @Override
    public void hasPermission(List<String> list, boolean flag) {
        Intent i = new Intent(host.getActivity(), CaptureActivity.class);
        i.putExtra("type", this.captureType);
        host.startActivity(i);
    }

    /**
     * If flag is true, it shows a toast asking for a manual grant and then opens the app's
     * permission settings. If false, it shows a failure toast only.
     */
    @Override
    public void noPermission(List<String> list, boolean flag) {
        if (flag) {
            host.showToast(host.getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_LONG);
            XXPermissions.gotoPermissionSettings(host.getActivity());
        } else {
            host.showToast(host.getActivity(), "获取权限失败", Toast.LENGTH_LONG);
        }
    }
}
