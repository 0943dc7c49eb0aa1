package com.evbera.view;

import java.util.HashMap;

/** A page that receives server replies and is told when it is shown or hidden. */
public interface ExchangeListener {
    void onExchange(HashMap<String, String> map, int requestCode);

    void onShow();

    void onHide();
}
