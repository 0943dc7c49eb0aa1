package com.evbera.http;

/** Names a request sent through HttpServiceManager; it comes back with the reply. */
public enum HttpHelperTag {
    QUERYTRANSLOGPAGE
}
