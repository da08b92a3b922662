/*
 * Callbacks that tell a listener whether undo and redo are currently possible.
 */
package com.galtavo.transaient.ui.note.view.perform;

public interface EditHistoryListener {
    void onRedoAvailable(boolean availble);
    void onUndoAvailable(boolean availble);
}
