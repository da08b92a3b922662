/*
 * Stores measured heights on a SimultaneousInterpretationRecyclerView, with actionId choosing
 * which height. Action 0 copies the recycler view's own height into viewHeight. Any other value
 * finds the hosting activity and copies the height of its note_details_play_view into
 * playViewHeight. Both branches read getHeight, which is 0 until the view has been laid out, so
 * the stored value is only meaningful when run after layout.
 */
package app.interpretation.ui;

import android.app.Activity;

import app.insets.ViewExtensionsKt;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.note.simultaneousInterpretation.view.SimultaneousInterpretationRecyclerView;

public final class SimultaneousLayoutRunnable implements Runnable {
    /**
     * Chooses the branch in run: 0 reads the recycler's height, and every other value reads the
     * play view's height.
     */
    public final int actionId;
    public final SimultaneousInterpretationRecyclerView recyclerView;

    public SimultaneousLayoutRunnable(SimultaneousInterpretationRecyclerView simultaneousInterpretationRecyclerView, int i) {
        this.actionId = i;
        this.recyclerView = simultaneousInterpretationRecyclerView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        SimultaneousInterpretationRecyclerView simultaneousInterpretationRecyclerView = this.recyclerView;
        switch (i) {
            case 0: {
                int flag = SimultaneousInterpretationRecyclerView.INIT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simultaneousInterpretationRecyclerView, "this$0");
                simultaneousInterpretationRecyclerView.viewHeight = simultaneousInterpretationRecyclerView.getHeight();
                return;
            }
            default: {
                int flag = SimultaneousInterpretationRecyclerView.INIT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(simultaneousInterpretationRecyclerView, "this$0");
                // If no activity can be found from the view's context, the checkNotNull throws
                // here, before findViewById is reached.
                Activity activity = ViewExtensionsKt.findActivity(simultaneousInterpretationRecyclerView.getContext());
                kotlin.jvm.internal.Intrinsics.checkNotNull(activity);
                simultaneousInterpretationRecyclerView.playViewHeight = activity.findViewById(R.id.note_details_play_view).getHeight();
                return;
            }
        }
    }
}
