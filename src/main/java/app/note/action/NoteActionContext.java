/*
 * Holds a Context for note actions and has no other state or behaviour.
 */
package app.note.action;

import android.content.Context;

public final class NoteActionContext {
    public final Context context;

    public NoteActionContext(Context context) {
        this.context = context;
    }
}
