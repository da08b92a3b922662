/*
 * Runnable that performs one deferred action on an ElneZoHomeView chosen by kind: 0 refreshes, 1
 * resets and 2 finishes through the view's static runDelayed helpers, and any other kind reports
 * that the save-note animation has finished.
 */
package app.fenmelin;

import com.galtavo.transaient.ui.flash_record.view.ElneZoHomeView;

import flash.FlashRecordEvent;

import kotlin.jvm.functions.Function1;

public final class ElneZoTask implements Runnable {
    public final int kind;
    public final ElneZoHomeView view;

    public ElneZoTask(ElneZoHomeView elneZoHomeView, int kind) {
        this.kind = kind;
        this.view = elneZoHomeView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        ElneZoHomeView elneZoHomeView = this.view;
        switch (kind) {
            case 0:
                // Passes the view itself, since these helpers are static.
                ElneZoHomeView.runDelayedRefresh(elneZoHomeView);
                return;
            case 1:
                ElneZoHomeView.runDelayedReset(elneZoHomeView);
                return;
            case 2:
                ElneZoHomeView.runDelayedFinish(elneZoHomeView);
                return;
            default:
                int appCompatFlag = androidx.appcompat.widget.c.c_3;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoHomeView, "this$0");
                // The listener is optional; when none is set the event is dropped and nothing else
                // happens.
                Function1 mChangeRecordEventListener = elneZoHomeView.getMChangeRecordEventListener();
                if (mChangeRecordEventListener != null) {
                    mChangeRecordEventListener.invoke(FlashRecordEvent.SAVE_NOTE_ANIM_FINISH);
                }
                return;
        }
    }
}
