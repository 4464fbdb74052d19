package com.vivo.unionsdk.open;

/** Stand-in for the vivo account SDK: the exit dialog's answer. */
public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
