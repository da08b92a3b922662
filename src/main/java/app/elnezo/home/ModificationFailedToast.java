/*
 * Stateless Runnable singleton that, on each run, looks up the modification-failed string resource
 * and shows it as a toast.
 */
package app.elnezo.home;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import com.galtavo.string.R;

public final class ModificationFailedToast implements Runnable {
    public static final ModificationFailedToast INSTANCE = new ModificationFailedToast();

    @Override
    public final void run() {
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.modification_failed_5badb3));
    }
}
