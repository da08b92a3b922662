package app.elnezo.details;

/**
 * What the note details screen edits now: the title, the content, or nothing (normal).
 */
public abstract class EditState {
}
