package com.evbera.view;

import java.util.List;

/** Input of FocusPhoneCode. */
public interface InputListener {
    /** All digits entered, one per entry. */
    void onSucess(List<String> digits);

    /** A digit was typed or deleted. */
    void onInput();
}
