/*
 * Runs one of several deferred UI steps on an OfflineNoteDetailsActivity, chosen by the action
 * code fixed at construction. Actions 0 and 1 both refresh the toolbar title from the activity's
 * pendingTabIndex. Action 2 turns the collapsing layout on only while the activity reports a
 * pending state. Any other code pads the content area down below the visible title bar and tab
 * strip. Each step reads the activity's state when it runs, not when the runnable was made.
 */
package app.note.details;

import com.galtavo.transaient.databinding.ActivityNoteDetailsV111Binding;
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity;

public final class OfflineNoteDetailsRunnable implements Runnable {
    /**
     * 0 and 1 update the title, 2 enables collapsing mode, and any other value sets the content
     * padding.
     */
    public final int action;
    public final OfflineNoteDetailsActivity activity;

    public OfflineNoteDetailsRunnable(OfflineNoteDetailsActivity offlineNoteDetailsActivity, int action) {
        this.action = action;
        this.activity = offlineNoteDetailsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int height;
        int height2;
        int action = this.action;
        OfflineNoteDetailsActivity offlineNoteDetailsActivity = this.activity;
        switch (action) {
            case 0:
                int noTabIndex = OfflineNoteDetailsActivity.NO_TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(offlineNoteDetailsActivity, "this$0");
                // The title follows whatever pendingTabIndex holds at run time.
                offlineNoteDetailsActivity.updateToolbarTitle(offlineNoteDetailsActivity.pendingTabIndex);
                return;
            case 1:
                int noTabIndex2 = OfflineNoteDetailsActivity.NO_TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(offlineNoteDetailsActivity, "this$0");
                offlineNoteDetailsActivity.updateToolbarTitle(offlineNoteDetailsActivity.pendingTabIndex);
                return;
            case 2:
                int noTabIndex3 = OfflineNoteDetailsActivity.NO_TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(offlineNoteDetailsActivity, "this$0");
                // When the activity is not pending nothing changes; this runnable never turns
                // collapsing mode off.
                if (offlineNoteDetailsActivity.isPendingState()) {
                    offlineNoteDetailsActivity.setCollapsingLayoutMode(true);
                    return;
                }
                return;
            default:
                int noTabIndex4 = OfflineNoteDetailsActivity.NO_TAB_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(offlineNoteDetailsActivity, "this$0");
                // Offset the content by the heights of the visible header bars
                if (((ActivityNoteDetailsV111Binding) offlineNoteDetailsActivity.getBinding()).normalTitleBar.getVisibility() == 0) {
                    // A visibility of 0 is View.VISIBLE. The normal title bar wins when it is
                    // visible, and the edit bar counts only while the normal one is hidden.
                    height = ((ActivityNoteDetailsV111Binding) offlineNoteDetailsActivity.getBinding()).normalTitleBar.getHeight();
                } else if (((ActivityNoteDetailsV111Binding) offlineNoteDetailsActivity.getBinding()).editTitleBar.getVisibility() == 0) {
                    height = ((ActivityNoteDetailsV111Binding) offlineNoteDetailsActivity.getBinding()).editTitleBar.getHeight();
                } else {
                    // With neither bar visible, the title area adds nothing to the offset.
                    height = 0;
                }
                // The tab strip's height is added on top. For example, a 120 px title bar and a 96
                // px tab strip give 216 px of top padding. Heights come from the last layout pass,
                // so a view not yet laid out adds 0.
                if (((ActivityNoteDetailsV111Binding) offlineNoteDetailsActivity.getBinding()).tabContainer.getVisibility() == 0) {
                    height2 = ((ActivityNoteDetailsV111Binding) offlineNoteDetailsActivity.getBinding()).tabContainer.getHeight();
                } else {
                    height2 = 0;
                }
                ((ActivityNoteDetailsV111Binding) offlineNoteDetailsActivity.getBinding()).contentLayout.setPadding(0, height + height2, 0, 0);
                return;
        }
    }
}
