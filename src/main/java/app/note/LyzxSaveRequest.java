/*
 * Carries a save request for a note view model, together with an origin code and the current
 * language, as a NoteSaveEvent. from, noteInfoVm and language are fixed and drive equality and
 * hashing. The mutable done flag is excluded, so marking a request done never changes its equality
 * or hash.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;

import kotlin.jvm.internal.Intrinsics;

public final class LyzxSaveRequest extends NoteSaveEvent {
    public boolean done;
    public final int from;
    public final LanguageBean language;
    public final NoteInfoVm noteInfoVm;

    public LyzxSaveRequest(int i, NoteInfoVm noteInfoVm, LanguageBean languageBean) {
        // Both the view model and the language must be non-null, which lets hashCode call their
        // hashCode directly.
        Intrinsics.checkNotNullParameter(noteInfoVm, "noteInfoVm");
        Intrinsics.checkNotNullParameter(languageBean, "mCurrentLanguageBean");
        this.from = i;
        this.noteInfoVm = noteInfoVm;
        this.language = languageBean;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LyzxSaveRequest)) {
            return false;
        }
        LyzxSaveRequest lyzxSaveRequest = (LyzxSaveRequest) obj;
        if (this.from != lyzxSaveRequest.from) {
            return false;
        }
        if (!Intrinsics.areEqual(this.noteInfoVm, lyzxSaveRequest.noteInfoVm)) {
            return false;
        }
        return Intrinsics.areEqual(this.language, lyzxSaveRequest.language);
    }

    @Override
    public final int hashCode() {
        // Folds from, noteInfoVm and language in equals order, using the multiplier 31.
        return this.language.hashCode() + ((this.noteInfoVm.hashCode() + (Integer.hashCode(this.from) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "RequestLyzxSaveNewEvent(from=" + this.from + ", noteInfoVm=" + this.noteInfoVm + ", mCurrentLanguageBean="
                + this.language + ")";
    }
}
