package com.evbera.home;

import com.hjq.permissions.OnPermission;

import java.util.List;

/**
 * Answer to HomeFragment2's location permission request. Either way the home page loads;
 * requestLocation reads the location only when the permission is held.
 */
class LocationPermissionCallback implements OnPermission {
    final HomeFragment2 host;

    LocationPermissionCallback(HomeFragment2 fragment) {
        this.host = fragment;
    }

    @Override
    public void hasPermission(List<String> granted, boolean all) {
        host.requestLocation();
    }

    @Override
    public void noPermission(List<String> denied, boolean never) {
        host.requestLocation();
    }
}
