/*
 * Passes each observed value to one of three static handlers on the audio/video translation
 * activity. The kind given at construction picks both the handler and the type the value is cast
 * to.
 */
package app.translation2;

import androidx.lifecycle.Observer;

import app.note.NoteSaveEvent;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

public final class ActivityObserver implements Observer {
    public final int kind;
    public final AudioVideoTranslationActivity activity;

    public ActivityObserver(final AudioVideoTranslationActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onChanged(final Object o) {
        final int kind = this.kind;
        final AudioVideoTranslationActivity activity = this.activity;
        // Kind 0 breaks out of this labelled block to the earbud-state call below. Kind 1 and any
        // other value run their own handler and then return, so each update reaches exactly one
        // handler. A value of the wrong type for the kind throws ClassCastException.
        twsState: {
            switch (kind) {
                default:
                    AudioVideoTranslationActivity.onNoteSaveEvent(activity, (NoteSaveEvent) o);
                    break;
                case 1:
                    AudioVideoTranslationActivity.onBfExtSlot00Changed(activity, (BasePayloadPackInfo) o);
                    break;
                case 0:
                    break twsState;
            }
            return;
        }
        AudioVideoTranslationActivity.onTwsStateChanged(activity, (TwsDeviceState) o);
    }
}
