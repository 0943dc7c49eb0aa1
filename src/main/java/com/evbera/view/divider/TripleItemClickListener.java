package com.evbera.view.divider;

/** Row click carrying three values. */
public interface TripleItemClickListener {
    void onItemClick(String a, String b, String c);
}
