package app.note;

/**
 * Shared base of the requests that NoteDetailsRequest handles (details, update, translate,
 * offline translate) and posts back as results.
 */
public abstract class NoteDetailsViewModel {
}
