/*
 * Reacts to a confirmation dialog closing. When the user confirmed, it reads the first header item
 * of the offline package adapter. Unless that item's session is already a DownloadingEvent, it
 * passes the session and the item's model, with the stored context, to the adapter's
 * handleDownState. A dismissal without confirmation does nothing.
 */
package app.offline.adapter;

import android.content.Context;
import android.content.DialogInterface;

import app.download.DownloadingEvent;
import app.download.TaskEvent;
import app.viewmodel.StateViewModel;

import com.galtavo.entity.ann.DownloadParent;
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog;
import com.galtavo.transaient.ui.offline.manager.adapter.OfflinePackageAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineDismissListener implements DialogInterface.OnDismissListener {
    public final ConfirmTipDialog dialog;

    public final OfflinePackageAdapter adapter;

    public final Context context;

    public OfflineDismissListener(ConfirmTipDialog dialog, OfflinePackageAdapter adapter, Context context) {
        this.dialog = dialog;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public final void onDismiss(DialogInterface di) {
        ConfirmTipDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$d");
        OfflinePackageAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        // The confirmed flag is read when the dialog is dismissed, so any dismissal that leaves it
        // false skips the download step.
        if (dialog.confirmed) {
            Object item = adapter.getHeader().getItem(0);
            // A header item of any other type becomes null here.
            StateViewModel header = item instanceof StateViewModel ? (StateViewModel) item : null;
            // Skip when the header item is already in the downloading state
            if (!((header != null ? header.session : null) instanceof DownloadingEvent)) {
                // A null header also passes the instanceof test above, so a missing StateViewModel
                // header fails in this check before the adapter is called.
                Intrinsics.checkNotNull(header);
                TaskEvent state = header.session;
                Object model = header.getModel();
                Intrinsics.checkNotNullExpressionValue(model, "getModel(...)");
                // The model is cast to DownloadParent, so a model of another type throws
                // ClassCastException.
                adapter.handleDownState(context, state, (DownloadParent) model);
            }
        }
    }
}
