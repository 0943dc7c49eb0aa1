package com.evbera.activity;

/** Receiver of the buttons of BaseActivity's OK/Cancel dialogs (BaseActivity._delegate). */
public interface DialogDelegate {
    void dialogOK(int tag);

    void dialogCancel(int tag);
}
