/*
 * Runnable that, by action, either saves the activity's data on finish (0) or readjusts its text
 * panel widths (any other value).
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity;

public final class VoiceTranslationRunnable implements Runnable {
    public final int action;
    public final VoiceTranslationActivity activity;
    
    public VoiceTranslationRunnable(VoiceTranslationActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Action is fixed at construction, so a posted instance always runs the same branch.
        switch (this.action) {
            case 0:
                VoiceTranslationActivity.saveDataOnFinish(this.activity);
                break;
            default:
                VoiceTranslationActivity.adjustTextPanelWidths(this.activity);
                break;
        }
    }
}
