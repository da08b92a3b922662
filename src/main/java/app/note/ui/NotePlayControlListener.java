/*
 * Maps a click to one playback control on a NotePlayView by action code. 0 rewinds, 1
 * fast-forwards, and any other value, not only 2, toggles playback through onPlayClick. The view
 * is passed to static methods of NotePlayView rather than having methods called on it.
 */
package app.note.ui;

import android.view.View;

import com.galtavo.transaient.ui.note.view.NotePlayView;

public final class NotePlayControlListener implements View.OnClickListener {
    public final int action;
    public final NotePlayView playView;

    public NotePlayControlListener(NotePlayView notePlayView, int i) {
        this.action = i;
        this.playView = notePlayView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        NotePlayView notePlayView = this.playView;
        switch (i) {
            case 0:
                NotePlayView.rewind(notePlayView);
                return;
            case 1:
                NotePlayView.fastForward(notePlayView);
                return;
            default:
                NotePlayView.onPlayClick(notePlayView);
                return;
        }
    }
}
