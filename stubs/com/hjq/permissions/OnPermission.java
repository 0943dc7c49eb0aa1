// Stand-in for the runtime-permission helper's callback, XXPermissions' OnPermission.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** the granted permissions, and whether all that were asked for were granted */
    void hasPermission(List<String> granted, boolean isAll);

    /** the denied permissions, and whether one of them was denied for good */
    void noPermission(List<String> denied, boolean quick);
}
