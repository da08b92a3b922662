package app.note2;

/**
 * Stateless action; pass the shared INSTANCE.
 */
public final class DeleteNoteAction extends NoteDetailsAction {
    public static final DeleteNoteAction INSTANCE = new DeleteNoteAction();
}
