/*
 * Click handler shared by the tabs of NoteTabView. The actionId fixed at construction picks the
 * target: 0 selects the first tab, 1 the second, and any other value the third, video call tab.
 */
package app.note.action;

import android.view.View;

import com.galtavo.entity.ann.NoteTabType;
import com.galtavo.transaient.databinding.NoteTabViewBinding;
import com.galtavo.transaient.ui.main.note.view.NoteTabView;

public final class NoteTabClickListener implements View.OnClickListener {
    public final int actionId;
    public final NoteTabView tabView;

    public NoteTabClickListener(NoteTabView noteTabView, int actionId) {
        this.actionId = actionId;
        this.tabView = noteTabView;
    }

    @Override
    public final void onClick(View view) {
        NoteTabView tabView = this.tabView;
        // Ids 0 and 1 defer to the view's own select methods; every other id is treated as the
        // third tab.
        switch (this.actionId) {
            case 0:
                tabView.selectFirstTab();
                return;
            case 1:
                tabView.selectSecondTab();
                return;
            default:
                NoteTabViewBinding binding = tabView.binding;
                // The video call tab can only be selected while it is shown
                if (binding.noteTabDialogueTv.getVisibility() == View.VISIBLE) {
                    // Index 2 is stored first, then the selection flags leave exactly one of the
                    // three labels selected, and only after that is the video call tab type
                    // scheduled.
                    tabView.currentTab = 2;
                    binding.noteTabAllTv.setSelected(false);
                    binding.noteTabElneZoTv.setSelected(false);
                    binding.noteTabDialogueTv.setSelected(true);
                    tabView.scheduleTabType(NoteTabType.VideoCallNoteTabType.INSTANCE);
                }
                return;
        }
    }
}
