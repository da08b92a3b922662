package app.note2;

/**
 * Carries no data, so the single INSTANCE can be shared.
 */
public final class DefaultNoteDetailsStatus extends NoteDetailsState {
    public static final DefaultNoteDetailsStatus INSTANCE = new DefaultNoteDetailsStatus();
}
