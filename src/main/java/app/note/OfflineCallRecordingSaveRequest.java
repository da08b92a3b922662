/*
 * Describes a save request for an offline call recording's note as a NoteSaveEvent. It holds the
 * note view model and the language and has no mutable state. Its origin code is always 2, so two
 * such requests are equal exactly when their view models and languages are equal.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;

import kotlin.jvm.internal.Intrinsics;

public final class OfflineCallRecordingSaveRequest extends NoteSaveEvent {
    public final int from;
    public final LanguageBean language;
    public final NoteInfoVm noteInfoVm;

    /**
     * Callers must pass non-null arguments: nothing checks them here, but hashCode calls hashCode
     * on both.
     */
    public OfflineCallRecordingSaveRequest(NoteInfoVm noteInfoVm, LanguageBean languageBean) {
        // The origin code is fixed here rather than passed in, unlike the other save requests.
        this.from = 2;
        this.noteInfoVm = noteInfoVm;
        this.language = languageBean;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflineCallRecordingSaveRequest)) {
            return false;
        }
        OfflineCallRecordingSaveRequest offlineCallRecordingSaveRequest = (OfflineCallRecordingSaveRequest) obj;
        if (this.from != offlineCallRecordingSaveRequest.from) {
            return false;
        }
        if (!Intrinsics.areEqual(this.noteInfoVm, offlineCallRecordingSaveRequest.noteInfoVm)) {
            return false;
        }
        return Intrinsics.areEqual(this.language, offlineCallRecordingSaveRequest.language);
    }

    @Override
    public final int hashCode() {
        return this.language.hashCode() + ((this.noteInfoVm.hashCode() + (Integer.hashCode(this.from) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "RequestOfflineCallRecordingSaveEvent(from=" + this.from + ", noteInfoVm=" + this.noteInfoVm
                + ", mCurrentLanguageBean=" + this.language + ")";
    }
}
