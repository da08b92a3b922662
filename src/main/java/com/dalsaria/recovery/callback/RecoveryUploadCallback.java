package com.dalsaria.recovery.callback;

/**
 * Implementations receive the log text for upload as a single string.
 */
public interface RecoveryUploadCallback {
    /**
     * @param logcat log信息
     */
    void onUpload(String logcat);
}
