/*
 * Callbacks for setting a language and for reacting after it changes.
 */
package app.note2;

import com.galtavo.entity.audio.LanguageBean;

public interface LanguageListener {
    void setLanguage(LanguageBean language);

    void onLanguageChanged();
}
