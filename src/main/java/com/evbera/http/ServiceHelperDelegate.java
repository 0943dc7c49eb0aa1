package com.evbera.http;

/** Receives the results of HttpServiceManager.request, on the main thread. */
public interface ServiceHelperDelegate {
    /** content is the reply as a Map; JSON arrays become Lists of Maps. */
    void onSucess(HttpHelperTag tag, Object content);

    void onError();
}
