/*
 * Holds integer resource identifiers as constants, which code passes to Android resource lookups
 * to obtain the configured integer values.
 */
package com.evbera.activity;

public final class R$integer
{
    public static final int abc_config_activityDefaultDur = 0x7f0c0000;
    public static final int abc_config_activityShortDur = 0x7f0c0001;
    public static final int cancel_button_image_alpha = 0x7f0c0002;
    /**
     * This is an identifier for the resource, not the password length itself.
     */
    public static final int default_ev_password_length = 0x7f0c0003;
    public static final int status_bar_notification_info_maxnum = 0x7f0c0004;
}
