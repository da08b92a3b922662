/*
 * Click handler for the PCM volume dialog. Action 1 resets the pitch, volume and speed values in
 * PcmUtils and the gain config to fixed defaults, then redraws the dialog; any other action closes
 * it.
 */
package app.welnovel;

import android.view.View;

import com.galtavo.transaient.ui.call_translation.WelnoVelPcmVolumeDialog;

import app.headset.route.PcmUtils;
import app.insets.ViewExtensionsKt;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int action;
    public final WelnoVelPcmVolumeDialog dialog;

    public DialogButtonClickListener(WelnoVelPcmVolumeDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                // Restore the default PCM volume values
                PcmUtils.pitchFactor = 2.3760002F;
                PcmUtils.volumeScale = 0.75F;
                PcmUtils.speedFactor = 2.2F;
                // The config is built from the statics just set, so PcmUtils and
                // GainConfigHolder.config hold the same three values.
                GainConfigHolder.config = new TtsGainConfig(
                        PcmUtils.pitchFactor, PcmUtils.volumeScale, PcmUtils.speedFactor);
                // Seek bars and labels are updated only after both stores hold the defaults.
                this.dialog.restoreSeekBarProgress();
                this.dialog.bindLabelTexts();
                GainConfigHolder.setConfig(GainConfigHolder.config);
                ViewExtensionsKt.showToast("已恢复默认 PCM 音量");
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
