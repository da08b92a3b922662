/*
 * Toggles vocal separation from the transcription settings dialog, but only when the flag given at
 * setup is true. It reads the saved value and inverts it. The new value is then written to the
 * switch, the cache and StarrySky.INSTANCE, so all three agree after each click.
 */
package app.audio.dialog;

import android.view.View;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog;

public final class VocalSeparationClickListener implements View.OnClickListener {
    public final boolean enabled;

    public final AudioTranscriptionSetDialog dialog;

    public VocalSeparationClickListener(boolean enabled, AudioTranscriptionSetDialog audioTranscriptionSetDialog) {
        this.enabled = enabled;
        this.dialog = audioTranscriptionSetDialog;
    }

    @Override
    public final void onClick(View view) {
        boolean enabled = this.enabled;
        AudioTranscriptionSetDialog audioTranscriptionSetDialog = this.dialog;
        // When enabled is false the click is ignored entirely. When it is true, a saved false
        // becomes true on the click, and a saved true becomes false.
        if (enabled) {
            boolean selected = !ServiceHub.getCacheInterface().getVocalSeparation();
            audioTranscriptionSetDialog.requireBinding().aiMultipleSpeakerSwitch.setSelected(selected);
            ServiceHub.getCacheInterface().saveVocalSeparation(selected);
            StarrySky.INSTANCE.setVocalSeparation(selected);
        }
    }
}
