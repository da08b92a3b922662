/*
 * Triggers an AudioDeviceDetect check when the active recording configurations change. It acts
 * only when the reported list is null or empty, meaning no recording remains; non-empty updates
 * are ignored. Here postCheck is called on the callback's thread, not posted to the work handler.
 */
package app.debug.logcat;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;

import com.galtavo.transaient.ext.Log;

import java.util.List;

public final class AudioRecordingConfigCallback extends AudioManager.AudioRecordingCallback {

    public final AudioDeviceDetect detector;

    public AudioRecordingConfigCallback(AudioDeviceDetect detect) {
        detector = detect;
    }

    @Override
    public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
        super.onRecordingConfigChanged(configs);
        if (configs == null || configs.isEmpty()) {
            Log.d("AudioDeviceDetect:RecordingConfigChanged updateCurNotification {}");
            detector.postCheck();
        }
    }
}
