/*
 * Carries a save request for an offline note. The origin code, note view model and current
 * language are fixed; a saved flag is mutable. The accessors isSuccess, getNoteVm and getAction
 * return saved, noteInfoVm and from. Equality and hashing cover only the three fixed fields, so
 * setting saved after the request has been compared or used as a map key does not change the
 * result.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineNoteSaveRequest extends NoteSaveEvent {
    public final int from;
    public final LanguageBean language;
    public final NoteInfoVm noteInfoVm;
    public boolean saved;

    public OfflineNoteSaveRequest(int i, NoteInfoVm noteInfoVm, LanguageBean languageBean) {
        // Only the language is null-checked. noteInfoVm is stored unchecked, but hashCode calls
        // its hashCode, so it must be non-null whenever the request is hashed.
        Intrinsics.checkNotNullParameter(languageBean, "mCurrentLanguageBean");
        this.from = i;
        this.noteInfoVm = noteInfoVm;
        this.language = languageBean;
    }

    /** The offline transcription page reads the request back under these names. */
    public boolean isSuccess() {
        return saved;
    }

    public NoteInfoVm getNoteVm() {
        return noteInfoVm;
    }

    public int getAction() {
        return from;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineNoteSaveRequest)) {
            return false;
        }
        OfflineNoteSaveRequest offlineNoteSaveRequest = (OfflineNoteSaveRequest) obj;
        if (this.from != offlineNoteSaveRequest.from) {
            return false;
        }
        if (!Intrinsics.areEqual(this.noteInfoVm, offlineNoteSaveRequest.noteInfoVm)) {
            return false;
        }
        return Intrinsics.areEqual(this.language, offlineNoteSaveRequest.language);
    }

    @Override
    public final int hashCode() {
        return this.language.hashCode() + ((this.noteInfoVm.hashCode() + (Integer.hashCode(this.from) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "RequestSaveOfflineNoteEvent(from=" + this.from + ", noteInfoVm=" + this.noteInfoVm + ", mCurrentLanguageBean="
                + this.language + ")";
    }
}
