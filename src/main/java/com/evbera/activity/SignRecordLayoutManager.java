/*
 * A plain LinearLayoutManager that also holds a final reference to the SignRecordActivity passed
 * in; layout behaviour is unchanged.
 */
package com.evbera.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

class SignRecordLayoutManager extends LinearLayoutManager {
    final SignRecordActivity activity;

    SignRecordLayoutManager(SignRecordActivity activity, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.activity = activity;
    }
}
