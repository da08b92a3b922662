/*
 * Loading state carrying an optional tip text, compared and hashed by that tip, so two dialogs
 * with the same tip are equal.
 */
package app.loadstate;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StringHelper;

public final class LoadingDialog extends LoadingPageState {
    public final String tip;

    public LoadingDialog(String tip) {
        this.tip = tip;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadingDialog)) {
            return false;
        }
        LoadingDialog loadingDialog = (LoadingDialog) obj;
        return Intrinsics.areEqual(this.tip, loadingDialog.tip);
    }

    public final int hashCode() {
        String tip = this.tip;
        // A null tip hashes to 0, which matches equals treating two null tips as equal.
        if (tip == null) {
            return 0;
        }
        return tip.hashCode();
    }

    public final String toString() {
        return StringHelper.appendStringChar(new StringBuilder("LOADING_DIALOG(tip="), this.tip, ')');
    }
}
