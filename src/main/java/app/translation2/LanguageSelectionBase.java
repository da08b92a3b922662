package app.translation2;

/**
 * The actions that VoiceTranslationRequest takes; LanguageSelectionHolder is the one it handles.
 */
public abstract class LanguageSelectionBase {
}
