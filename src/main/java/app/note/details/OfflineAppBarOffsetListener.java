/*
 * Forwards app bar scroll offsets to an OfflineNoteDetailsActivity: each offset is stored on the
 * activity and then used to update the toolbar title.
 */
package app.note.details;

import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity;
import com.google.android.material.appbar.AppBarLayout;

import io.reactivex.disposables.CoreUtils;

public final class OfflineAppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final OfflineNoteDetailsActivity activity;

    public OfflineAppBarOffsetListener(OfflineNoteDetailsActivity offlineNoteDetailsActivity) {
        this.activity = offlineNoteDetailsActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        OfflineNoteDetailsActivity offlineNoteDetailsActivity = this.activity;
        // A null activity throws here, before any state is touched.
        CoreUtils.checkParameterNotNull(offlineNoteDetailsActivity, "this$0");
        // The raw vertical offset is stored under the pendingTabIndex name before
        // updateToolbarTitle runs, so that method sees the same value the field now holds.
        offlineNoteDetailsActivity.pendingTabIndex = verticalOffset;
        offlineNoteDetailsActivity.updateToolbarTitle(verticalOffset);
    }
}
