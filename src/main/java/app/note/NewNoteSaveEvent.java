/*
 * Save event that carries only a note view model and an editable title.
 */
package app.note;

import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;

/**
 * 语音翻译笔记的保存请求
 */
public final class NewNoteSaveEvent extends NoteSaveEvent {
    public final NoteInfoVm noteInfoVm;
    /**
     * Starts as the empty string and is left out of equals, hashCode and toString.
     */
    public String title;

    public NewNoteSaveEvent (final NoteInfoVm noteInfoVm) {
        this.noteInfoVm = noteInfoVm;
        title = "";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewNoteSaveEvent)) {
            return false;
        }
        NewNoteSaveEvent other = (NewNoteSaveEvent) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(noteInfoVm, other.noteInfoVm)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Matches equals by hashing only the view model, which must be non-null here.
        return noteInfoVm.hashCode();
    }

    @Override
    public final String toString() {
        return "RequestYyfySaveNewEvent(noteInfoVm=" + noteInfoVm + ")";
    }
}
