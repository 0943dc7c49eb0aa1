package com.evbera.bean;

/**
 * Marks the footer row of the bank-card list; it carries no data.
 */
public class BankcardBottomBean {
}
