/*
 * Handles the buttons of a WordTipsDialog. Mode 0 only closes the dialog. Any other mode closes it
 * and then calls its callback with TRUE.
 */
package app.words.personal;

import android.view.View;

import com.galtavo.transaient.ui.words.WordTipsDialog;

public final class WordTipsDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final WordTipsDialog dialog;

    public WordTipsDialogClickListener(WordTipsDialog wordTipsDialog, int mode) {
        this.mode = mode;
        this.dialog = wordTipsDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        WordTipsDialog wordTipsDialog = this.dialog;
        switch (mode) {
            case 0:
                int defaultIndex = WordTipsDialog.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wordTipsDialog, "this$0");
                // No callback runs here, so the callback hears only from the other button.
                wordTipsDialog.dismiss();
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wordTipsDialog, "this$0");
                wordTipsDialog.dismiss();
                // dismiss runs first, so the callback runs after the dialog is closed.
                wordTipsDialog.callback.invoke(Boolean.TRUE);
                return;
        }
    }
}
