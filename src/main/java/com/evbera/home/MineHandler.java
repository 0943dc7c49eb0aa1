/*
 * Handler that MineFragment creates for itself, holding the fragment in owner and switching on
 * msg.what in handleMessage.
 */
package com.evbera.home;

import android.os.Handler;
import android.os.Message;

class MineHandler extends Handler {
    final MineFragment owner;

    MineHandler(MineFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
