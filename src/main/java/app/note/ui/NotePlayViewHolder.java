/*
 * Wraps a NotePlayView as a BluetoothResetEvent and declares no methods of its own.
 */
package app.note.ui;

import com.galtavo.transaient.ui.note.view.NotePlayView;

public final class NotePlayViewHolder implements BluetoothResetEvent {
    public final NotePlayView playView;

    public NotePlayViewHolder(NotePlayView notePlayView) {
        this.playView = notePlayView;
    }
}
