/*
 * Stateless shared runnable that closes the loading dialog through LoadingDialog's static dismiss
 * whenever it is posted or run.
 */
package app.feedback;

import com.zenderex.loading.dialog.LoadingDialog;

public final class DismissLoadingRunnable implements Runnable {
    public static final DismissLoadingRunnable INSTANCE = new DismissLoadingRunnable();

    @Override // java.lang.Runnable
    public final void run() {
        LoadingDialog.dismiss();
    }
}
