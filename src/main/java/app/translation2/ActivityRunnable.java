/*
 * Runs one of three static actions on the audio/video translation activity, chosen by kind. Kind 0
 * exits the page, kind 1 saves on a connected phone call, and any other value triggers the
 * bluetooth-disconnect auto-save.
 */
package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final AudioVideoTranslationActivity activity;

    public ActivityRunnable(final AudioVideoTranslationActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The kind field is final, so each instance always runs the same action.
        switch (this.kind) {
            default:
                AudioVideoTranslationActivity.triggerBluetoothDisconnectAutoSaveSafely(this.activity);
                break;
            case 1:
                AudioVideoTranslationActivity.onPhoneCallConnectedSave(this.activity);
                break;
            case 0:
                AudioVideoTranslationActivity.exitAvTranslationPageFastSafely(this.activity);
                break;
        }
    }
}
