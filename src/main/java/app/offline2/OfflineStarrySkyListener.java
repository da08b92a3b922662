/*
 * Forwards each StarrySky state change to the offline transcription activity's onStarryState,
 * after checking that the state is not null.
 */
package app.offline2;

import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener;
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity;

public final class OfflineStarrySkyListener implements StarrySkyListener {
    public final OfflineTranscriptionActivity activity;

    public OfflineStarrySkyListener(OfflineTranscriptionActivity offlineTranscriptionActivity) {
        this.activity = offlineTranscriptionActivity;
    }

    @Override
    public final void onStarryState(StarrySkyState starrySkyState) {
        // A null state throws here, so the activity's handler never receives null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(starrySkyState, "state");
        this.activity.onStarryState(starrySkyState);
    }
}
