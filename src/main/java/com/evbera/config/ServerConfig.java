package com.evbera.config;

/**
 * Server settings. Non-final so that tests and the start run can point the app at the stand-in
 * server (stubs/) they started; defaults come from the system properties evbera.server and
 * evbera.signKey.
 */
public class ServerConfig {
    public static String serverBase = System.getProperty("evbera.server", "http://127.0.0.1:8686");
    /** Appended to the concatenated request values before md5 to make chkValue. */
    public static String signKey = System.getProperty("evbera.signKey", "evbera-standin-key");
    public static String transEntryUrl = serverBase + "/trans";
    public static String payServerUrl = serverBase + "/trans";
    /** Sent as merId. */
    public static String agentId = "888000000000001";
    public static String bindCardPageUrl = serverBase + "/page/bindcard.html";
    public static String orderServiceUrl = serverBase + "/page/orderservice.html";
    public static String paymentServiceUrl = serverBase + "/page/paymentservice.html";
    public static String questionPageUrl = serverBase + "/page/question.html";
    public static String complainServiceUrl = serverBase + "/page/complainservice.html";
    public static String wxAppId = "wxstandin0000001";
}
