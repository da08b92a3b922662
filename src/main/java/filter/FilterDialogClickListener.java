/*
 * Handles clicks for a filter dialog, with one listener instance per control chosen by an action
 * code. Code 0 switches the sort to update time, and any code other than 0, 1 or 2 switches it to
 * creation time; both then refresh the tab states. Code 1 closes the dialog. Code 2 saves the
 * current filter state as JSON through the cache interface, passes it to the dialog's callback and
 * then closes the dialog.
 */
package filter;

import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.cache.CacheInterface;
import com.galtavo.transaient.proider.gson.GsonHelper;
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog;

import kotlin.jvm.internal.Intrinsics;

public final class FilterDialogClickListener implements View.OnClickListener {
    public final FilterDialog dialog;
    // Selects which dialog control this listener serves
    public final int action;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // For example, action 3 falls to the default branch and selects the creation-time sort.
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                FilterDialog.toggleUpdateTimeSort(this.dialog, true);
                // The tab refresh comes after the toggle, so it runs against the sort state that
                // was just changed.
                FilterDialog.refreshTabStates(this.dialog);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                this.dialog.dismiss();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                FilterDialog filterDialog = this.dialog;
                CacheInterface cacheInterface = ServiceHub.getCacheInterface();
                // The filter state is stored as JSON before the callback fires and before the
                // dialog closes. The callback receives the chosen filter only if one is set.
                String json = GsonHelper.INSTANCE.getGson().toJson(filterDialog.filterState);
                Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
                cacheInterface.saveNoteListFilter(json);
                kotlin.jvm.functions.Function1 callback = filterDialog.callback;
                if (callback != null) {
                    callback.invoke(filterDialog.filterState);
                }
                this.dialog.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(this.dialog, "this$0");
                FilterDialog.toggleCreateTimeSort(this.dialog, true);
                FilterDialog.refreshTabStates(this.dialog);
                return;
        }
    }

    /**
     * The listener holds only the dialog and the action code.
     */
    public FilterDialogClickListener(FilterDialog filterDialog, int action) {
        this.action = action;
        this.dialog = filterDialog;
    }
}
