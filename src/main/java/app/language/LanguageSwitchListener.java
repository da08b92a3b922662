/*
 * Callback for a language swap, or for choosing the first or second language.
 */
package app.language;

public interface LanguageSwitchListener {
    void onLanguageSwitch();

    void onLanguageSwitch(boolean first);
}
