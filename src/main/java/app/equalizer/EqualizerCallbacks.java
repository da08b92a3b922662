package app.equalizer;

import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;

public final class EqualizerCallbacks {
    public final EqualizerActivity activity;

    /**
     * Holds the activity for the seek bars' callbacks and keeps no other state.
     */
    public EqualizerCallbacks(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }
}
