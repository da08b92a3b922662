/*
 * Callback that receives font settings to apply.
 */
package app.note2;

import com.galtavo.entity.ann.FontSettings;

public interface FontSettingsListener {
    void applyFontSettings(FontSettings fontSettings);
}
