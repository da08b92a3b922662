/*
 * Forwards button enable and disable requests from a NoteTextView to its status bar toolbar. Both
 * methods pass their flag as the second argument of setButtonsEnabled and differ only in the first
 * argument, true or false. Both do nothing while the toolbar is null.
 */
package app.note.ui;

import com.galtavo.transaient.ui.note.view.BaseEditStatusBarToolbar;
import com.galtavo.transaient.ui.note.view.NoteTextView;

public final class NoteTextStatusHelper {
    public final NoteTextView textView;

    public NoteTextStatusHelper(NoteTextView noteTextView) {
        this.textView = noteTextView;
    }

    public final void showToolbar(boolean z) {
        BaseEditStatusBarToolbar baseEditStatusBarToolbar = this.textView.statusBarToolbar;
        if (baseEditStatusBarToolbar != null) {
            baseEditStatusBarToolbar.setButtonsEnabled(true, z);
        }
    }

    public final void hideToolbar(boolean z) {
        BaseEditStatusBarToolbar baseEditStatusBarToolbar = this.textView.statusBarToolbar;
        if (baseEditStatusBarToolbar != null) {
            baseEditStatusBarToolbar.setButtonsEnabled(false, z);
        }
    }
}
