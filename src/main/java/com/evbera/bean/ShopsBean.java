package com.evbera.bean;

/**
 * 注册商家
 */
public class ShopsBean {
}
