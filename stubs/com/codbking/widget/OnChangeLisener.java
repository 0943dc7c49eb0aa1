// Stand-in for PickTime's OnChangeLisener.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
