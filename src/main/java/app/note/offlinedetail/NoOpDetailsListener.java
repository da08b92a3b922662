/*
 * Implements both item callbacks of OfflineNoteOriginDetailBinder with empty bodies, so clicks and
 * long clicks on detail items have no effect.
 */
package app.note.offlinedetail;

import app.note.binder.OfflineNoteOriginDetailBinder;

import com.galtavo.entity.note.NoteInfoItemDetails;

public final class NoOpDetailsListener extends OfflineNoteOriginDetailBinder {
    @Override
    public void onItemClick(int position, NoteInfoItemDetails item) {
    }

    @Override
    public void onItemLongClick(int position, NoteInfoItemDetails item) {
    }
}
