package com.galtavo.transaient.ui.login.view.opt;

/**
 * Implemented by the screen that needs the whole code once the last digit is entered.
 */
public interface OnOtpCompletionListener {
    /**
     * called when the length of the input is reached
     *
     * @param otp otp as string
     */
    void onOtpCompleted(String otp);
}
