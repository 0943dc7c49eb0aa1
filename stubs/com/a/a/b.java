// Stand-in for the runtime-permission helper's callback (XXPermissions' OnPermission, scrambled name com.a.a.b).
package com.a.a;

import java.util.List;

public interface b {
    /** hasPermission: the granted permissions, and whether all that were asked for were granted */
    void a(List<String> granted, boolean isAll);

    /** noPermission: the denied permissions, and whether one of them was denied for good */
    void b(List<String> denied, boolean quick);
}
