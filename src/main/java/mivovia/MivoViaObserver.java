/*
 * Routes each observed payload to one of two static activity handlers by the type fixed at
 * construction: 0 goes to onCabAiDialogControl, any other value to onEarphoneKeyEvent.
 */
package mivovia;

import androidx.lifecycle.Observer;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.galtavo.transaient.ui.chat.video.MivoViaActivity;

/**
 * Forwards device instruction updates to {@link MivoViaActivity}.
 */
public final class MivoViaObserver implements Observer {

    public final int type;
    public final MivoViaActivity activity;

    public MivoViaObserver(MivoViaActivity mivoViaActivity, int type) {
        this.type = type;
        this.activity = mivoViaActivity;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        int type = this.type;
        MivoViaActivity mivoViaActivity = this.activity;
        // The cast is unchecked, so the observed data must be a BasePayloadPackInfo or null.
        // Anything else throws ClassCastException.
        BasePayloadPackInfo basePayloadPackInfo = (BasePayloadPackInfo) value;
        switch (type) {
            case 0:
                MivoViaActivity.onCabAiDialogControl(mivoViaActivity, basePayloadPackInfo);
                return;
            default:
                MivoViaActivity.onEarphoneKeyEvent(mivoViaActivity, basePayloadPackInfo);
                return;
        }
    }
}
