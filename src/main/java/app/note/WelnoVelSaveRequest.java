/*
 * Carries a save request for a note view model with a source language, a target language, a play
 * position, an operation source and an optional snapshot of item details. These six fixed fields
 * drive equals and hashCode in the same order, so distinct instances with equal settings and equal
 * snapshots compare equal. The mutable processed flag is excluded from both.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;

import kotlin.jvm.internal.Intrinsics;

import com.galtavo.entity.note.NoteInfoItemDetails;

import java.util.List;

public final class WelnoVelSaveRequest extends NoteSaveEvent {
    public final int operationSource;
    public boolean processed;
    public final long playTime;
    public final NoteInfoVm noteInfoVm;
    public final LanguageBean fromLanguage;
    public final LanguageBean toLanguage;
    public final List<NoteInfoItemDetails> itemDetailsSnapshot;

    /**
     * The parameter order is source, play time, from language, to language, view model, snapshot.
     * The snapshot is the only argument that is not null-checked.
     */
    public WelnoVelSaveRequest(int i, long j, LanguageBean languageBean, LanguageBean languageBean2, NoteInfoVm noteInfoVm, List<NoteInfoItemDetails> list) {
        Intrinsics.checkNotNullParameter(noteInfoVm, "noteInfoVm");
        Intrinsics.checkNotNullParameter(languageBean, "mCurrentFromLanguageBean");
        Intrinsics.checkNotNullParameter(languageBean2, "mCurrentToLanguageBean");
        this.noteInfoVm = noteInfoVm;
        this.fromLanguage = languageBean;
        this.toLanguage = languageBean2;
        this.playTime = j;
        this.operationSource = i;
        // The list is stored by reference, so later changes to that list change this request's
        // equality and hash.
        this.itemDetailsSnapshot = list;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WelnoVelSaveRequest)) {
            return false;
        }
        WelnoVelSaveRequest welnoVelSaveRequest = (WelnoVelSaveRequest) obj;
        if (!Intrinsics.areEqual(this.noteInfoVm, welnoVelSaveRequest.noteInfoVm)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fromLanguage, welnoVelSaveRequest.fromLanguage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toLanguage, welnoVelSaveRequest.toLanguage)) {
            return false;
        }
        if (this.playTime != welnoVelSaveRequest.playTime) {
            return false;
        }
        if (this.operationSource != welnoVelSaveRequest.operationSource) {
            return false;
        }
        // Snapshots compare with List.equals, element by element in order; two null snapshots
        // count as equal.
        return Intrinsics.areEqual(this.itemDetailsSnapshot, welnoVelSaveRequest.itemDetailsSnapshot);
    }

    @Override
    public final int hashCode() {
        int hashCode = this.noteInfoVm.hashCode();
        int e = (((((this.toLanguage.hashCode() + ((this.fromLanguage.hashCode() + (hashCode * 31)) * 31)) * 31) + Long.hashCode(this.playTime)) * 31) + Integer.hashCode(this.operationSource)) * 31;
        List list = this.itemDetailsSnapshot;
        // A null snapshot adds 0 to the hash, consistent with equals treating two null snapshots
        // as equal.
        return e + (list == null ? 0 : list.hashCode());
    }

    @Override
    public final String toString() {
        return "RequestWelnoVelSaveEvent(noteInfoVm=" + this.noteInfoVm + ", mCurrentFromLanguageBean=" + this.fromLanguage
                + ", mCurrentToLanguageBean=" + this.toLanguage + ", playTime=" + this.playTime + ", operationSource="
                + this.operationSource + ", itemDetailsSnapshot=" + this.itemDetailsSnapshot + ")";
    }
}
