/*
 * Ties a RetrySchedulerImpl to app visibility: going to the background cancels the retry loop, and
 * returning to the foreground restarts it with a 3000 ms interval and no immediate first attempt.
 */
package app.ble;

import android.app.Activity;

import com.blankj.utilcode.util.Utils;

/**
 * 应用状态监听器
 */
public final class RetryAppStatusListener implements Utils.OnAppStatusChangedListener {
    public final RetrySchedulerImpl retryController;

    public RetryAppStatusListener(RetrySchedulerImpl retryController) {
        this.retryController = retryController;
    }

    @Override
    public void onBackground(Activity activity) {
        retryController.stopRetry();
    }

    @Override
    public void onForeground(Activity activity) {
        retryController.startRetry(3000L, false);
    }
}
