package com.evbera.utils;

import java.util.Locale;

/** Money for display. */
public class AmountFormatter {
    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String format(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
