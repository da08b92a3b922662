/*
 * Runnable that shows the localized modification-failed toast when run; INSTANCE is a shared
 * instance, since it holds no state.
 */
package app.elnezo.details;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import com.galtavo.string.R;

public final class ModificationFailedToast implements Runnable {
    public static final ModificationFailedToast INSTANCE = new ModificationFailedToast();

    @Override // java.lang.Runnable
    public final void run() {
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.modification_failed_5badb3));
    }
}
