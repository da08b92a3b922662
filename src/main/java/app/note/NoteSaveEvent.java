/*
 * Base of the save events; TranscriptionSaveAction skips its toast when silent.
 */
package app.note;

public abstract class NoteSaveEvent {
    /** 后台保存：不弹 Toast */
    public boolean silent = false;
}
