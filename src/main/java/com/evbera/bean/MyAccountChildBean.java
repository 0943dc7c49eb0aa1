package com.evbera.bean;

/**
 * 
 * 我的账户列表子项详情
 * 
 */
public class MyAccountChildBean {
}
