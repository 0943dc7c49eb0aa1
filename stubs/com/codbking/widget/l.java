// Stand-in for PickTime's OnSureLisener (scrambled name com.codbking.widget.l).
package com.codbking.widget;

import java.util.Date;

public interface l {
    void onSure(Date date);
}
