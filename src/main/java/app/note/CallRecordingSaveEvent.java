/*
 * Carries the data needed to save a call-recording note: an origin code, the note's view model and
 * the current language. Equality, hashing and the text form follow data-class style and use only
 * those three values, so the mutable saved flag never affects them.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;

import kotlin.jvm.internal.Intrinsics;

public final class CallRecordingSaveEvent extends NoteSaveEvent {
    public final LanguageBean languageBean;
    public final NoteInfoVm noteInfoVm;
    /**
     * Mutable and left out of equals and hashCode, so setting it does not change how the event
     * compares or where it sits in a hash-based collection.
     */
    public boolean saved;
    public final int from;

    public CallRecordingSaveEvent(int from, NoteInfoVm noteInfoVm, LanguageBean languageBean) {
        // A null note view model or language throws here, before any field is assigned.
        Intrinsics.checkNotNullParameter(noteInfoVm, "noteInfoVm");
        Intrinsics.checkNotNullParameter(languageBean, "mCurrentLanguageBean");
        this.from = from;
        this.noteInfoVm = noteInfoVm;
        this.languageBean = languageBean;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CallRecordingSaveEvent)) {
            return false;
        }
        CallRecordingSaveEvent callRecordingSaveEvent = (CallRecordingSaveEvent) obj;
        return this.from == callRecordingSaveEvent.from && Intrinsics.areEqual(this.noteInfoVm, callRecordingSaveEvent.noteInfoVm) && Intrinsics.areEqual(this.languageBean, callRecordingSaveEvent.languageBean);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain in field order, giving (from * 31 + noteInfoVm hash)
        // * 31 + languageBean hash; for from = 2, Integer.hashCode returns 2, so the chain starts
        // at 62.
        return this.languageBean.hashCode() + ((this.noteInfoVm.hashCode() + (Integer.hashCode(this.from) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "RequestCallRecordingSaveEvent(from=" + this.from + ", noteInfoVm=" + this.noteInfoVm + ", mCurrentLanguageBean=" + this.languageBean + ")";
    }
}
