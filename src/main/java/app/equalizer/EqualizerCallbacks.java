package app.equalizer;

import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;

import equalizerview.EqualizerListener;

public final class EqualizerCallbacks implements EqualizerListener {
    public final EqualizerActivity activity;

    /**
     * Holds the activity for EqualizerListener callbacks and keeps no other state.
     */
    public EqualizerCallbacks(EqualizerActivity equalizerActivity) {
        this.activity = equalizerActivity;
    }
}
