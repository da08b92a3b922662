/*
 * Observer that forwards changed values to VoiceTranslationActivity: as a note save result when
 * kind is 0, and as a TWS device state for any other kind.
 */
package app.translation2;

import androidx.lifecycle.Observer;

import app.note.NoteSaveEvent;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity;

public final class VoiceTranslationObserver implements Observer {
    public final int kind;
    public final VoiceTranslationActivity activity;
    
    public VoiceTranslationObserver(VoiceTranslationActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }
    
    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // The observer does not check the type before casting, so a value of another type
                // throws ClassCastException, while null passes through to the handler.
                VoiceTranslationActivity.onNoteSaveResult(
                        this.activity,
                        (NoteSaveEvent)obj
                );
                break;
            default:
                VoiceTranslationActivity.onTwsDeviceStateChanged(
                        this.activity,
                        (TwsDeviceState)obj
                );
                break;
        }
    }
}
