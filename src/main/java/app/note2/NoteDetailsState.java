package app.note2;

/**
 * The mode of the note details screen: none, default, normal or editing.
 */
public abstract class NoteDetailsState {
}
