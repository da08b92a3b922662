/*
 * A single shared note details state that carries no data, reached through INSTANCE.
 */
package app.note2;

public final class NoteDetailsStatusNone extends NoteDetailsState {
    public static final NoteDetailsStatusNone INSTANCE = new NoteDetailsStatusNone();
}
