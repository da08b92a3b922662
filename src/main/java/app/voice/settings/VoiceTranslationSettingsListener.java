/*
 * Callbacks that report a saved speed, a saved font setting, or a change to whether translations
 * are shown.
 */
package app.voice.settings;

import com.galtavo.entity.ann.VoiceTranslationFontSettings;
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed;

public interface VoiceTranslationSettingsListener {
    void onSpeedChanged(VoiceTranslationPlaybackSpeed speed);
    void onFontChanged(VoiceTranslationFontSettings settings);
    void onTranslationToggled();
}
