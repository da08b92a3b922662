package app.note2;

/**
 * Stateless action; pass the shared INSTANCE.
 */
public final class SaveNoteAction extends NoteDetailsAction {
    public static final SaveNoteAction INSTANCE = new SaveNoteAction();
}
