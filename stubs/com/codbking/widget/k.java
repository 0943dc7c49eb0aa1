// Stand-in for PickTime's OnChangeLisener (scrambled name com.codbking.widget.k).
package com.codbking.widget;

import java.util.Date;

public interface k {
    void onChanged(Date date);
}
