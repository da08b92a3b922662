package app.note2;

/**
 * Stateless action; pass the shared INSTANCE.
 */
public final class ShareNoteAction extends NoteDetailsAction {
    public static final ShareNoteAction INSTANCE = new ShareNoteAction();
}
