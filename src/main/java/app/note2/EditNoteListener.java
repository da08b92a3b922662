/*
 * Combines font and language callbacks with an enabled check and lifecycle hooks.
 */
package app.note2;

public interface EditNoteListener extends FontSettingsListener, LanguageListener {
    boolean isEnabled();

    void onStart2();

    void onStop2();

    void onPause();

    void onResume();
}
