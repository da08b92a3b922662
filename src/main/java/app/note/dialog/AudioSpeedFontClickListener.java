/*
 * Click handler for the playback speed and font size dialog, with the actionId given at
 * construction choosing the action. Id 0 closes the dialog. Ids 3 to 8 select a playback speed,
 * from the 0.5x value up to 2x. Ids 1, 2 and 9, along with any other id, select a font size. Each
 * font path takes the same three steps: it updates the dialog's selection, saves the size to the
 * cache, and then calls the onFontSizeChanged callback.
 */
package app.note.dialog;

import android.view.View;

import com.galtavo.entity.ann.AudioPlaybackSpeed;
import com.galtavo.entity.ann.FontSettings;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.note.dialog.AudioPlaybackSpeedDialog;

public final class AudioSpeedFontClickListener implements View.OnClickListener {
    public final int actionId;
    public final AudioPlaybackSpeedDialog dialog;

    public AudioSpeedFontClickListener(AudioPlaybackSpeedDialog audioPlaybackSpeedDialog, int actionId) {
        this.actionId = actionId;
        this.dialog = audioPlaybackSpeedDialog;
    }

    @Override
    public final void onClick(View view) {
        AudioPlaybackSpeedDialog dialog = this.dialog;
        switch (this.actionId) {
            case 0:
                dialog.dismiss();
                return;
            // For every font id, the selection is shown, then stored, then passed to the callback,
            // in that order.
            case 1: {
                FontSettings.Larger larger = FontSettings.Larger.INSTANCE;
                dialog.updateFontSelection(larger);
                ServiceHub.getCacheInterface().saveCurrentFontSize(larger);
                dialog.onFontSizeChanged.invoke(larger);
                return;
            }
            case 2: {
                FontSettings.Max max = FontSettings.Max.INSTANCE;
                dialog.updateFontSelection(max);
                ServiceHub.getCacheInterface().saveCurrentFontSize(max);
                dialog.onFontSizeChanged.invoke(max);
                return;
            }
            case 3:
                // Speed ids only call selectSpeed; unlike the font paths, nothing here saves the
                // choice to the cache.
                dialog.selectSpeed(AudioPlaybackSpeed.Slow_05x.INSTANCE);
                return;
            case 4:
                dialog.selectSpeed(AudioPlaybackSpeed.Slow_75x.INSTANCE);
                return;
            case 5:
                dialog.selectSpeed(AudioPlaybackSpeed.Normal.INSTANCE);
                return;
            case 6:
                dialog.selectSpeed(AudioPlaybackSpeed.Accelerate_125x.INSTANCE);
                return;
            case 7:
                dialog.selectSpeed(AudioPlaybackSpeed.Accelerate_150x.INSTANCE);
                return;
            case 8:
                dialog.selectSpeed(AudioPlaybackSpeed.Accelerate_200x.INSTANCE);
                return;
            case 9: {
                FontSettings.Smaller smaller = FontSettings.Smaller.INSTANCE;
                dialog.updateFontSelection(smaller);
                ServiceHub.getCacheInterface().saveCurrentFontSize(smaller);
                dialog.onFontSizeChanged.invoke(smaller);
                return;
            }
            // Any id not listed above, including negative ones, ends here, so an unexpected id
            // sets the font to Normal.
            default: {
                FontSettings.Normal normal = FontSettings.Normal.INSTANCE;
                dialog.updateFontSelection(normal);
                ServiceHub.getCacheInterface().saveCurrentFontSize(normal);
                dialog.onFontSizeChanged.invoke(normal);
                return;
            }
        }
    }
}
