package app.ixbezo;

import android.widget.CompoundButton;

import com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity;

/**
 * The video test screen's WAV switch (kind 0): while on, the audio sent is also saved as WAV.
 */
public final class VideoAsrCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final VideoPcmAsrTestActivity activity;
    public final int kind;

    public VideoAsrCheckListener(VideoPcmAsrTestActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.setSaveDump(isChecked);
    }
}
