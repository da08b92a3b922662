package app.note2;

/**
 * An action on the open note: save, share or delete.
 */
public abstract class NoteDetailsAction {
}
