package app.errors;

/**
 * A note list request or result that the note screens dispatch (tab, name, list, text, toggle).
 */
public abstract class NoteSection {
}
