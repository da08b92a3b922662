/*
 * Click listener that dismisses the language dialog given at construction. Every branch of the
 * switch on mode reaches dismiss, so any mode closes the dialog.
 */
package app.conference.ui;

import android.view.View;

import com.galtavo.transaient.ui.trtc.TrtcVideoLanguageDialog;

public final class TrtcLanguageClickListener implements View.OnClickListener {

    public final int mode;

    public final TrtcVideoLanguageDialog dialog;

    public TrtcLanguageClickListener(TrtcVideoLanguageDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                int defaultMode = TrtcVideoLanguageDialog.MODE_DEFAULT;
                dialog.dismiss();
                return;
            }
            default: {
                dialog.dismiss();
                return;
            }
        }
    }
}
