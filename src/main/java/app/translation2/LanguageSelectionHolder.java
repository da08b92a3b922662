/*
 * Holds the selected source and target languages in static fields shared by all code, plus one
 * instance.
 */
package app.translation2;

import com.galtavo.entity.audio.LanguageBean;

public final class LanguageSelectionHolder extends LanguageSelectionBase {
    public static LanguageBean sourceLanguage;
    public static LanguageBean targetLanguage;

    public static final LanguageSelectionHolder instance = new LanguageSelectionHolder();

}
