/*
 * Carries a save request for a note view model with a source language, a target language, a play
 * position and an operation source, all fixed at construction. equals compares these five fields
 * in that order, and hashCode folds them in the same order with the multiplier 31, so the two stay
 * consistent. done is the only mutable field.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;

import kotlin.jvm.internal.Intrinsics;

/**
 * Carries the same fields as WelnoVelSaveRequest but without the item snapshot. The done
 * flag is left out of equality.
 */
public final class TscySaveRequest extends NoteSaveEvent {
    public boolean done;
    public final int operationSource;
    public final long playTime;
    public final NoteInfoVm noteInfoVm;
    public final LanguageBean fromLanguage;
    public final LanguageBean toLanguage;

    /**
     * The parameter order is note, from, to, play time, source. This differs from
     * WelnoVelSaveRequest's constructor.
     */
    public TscySaveRequest(NoteInfoVm noteInfoVm, LanguageBean languageBean, LanguageBean languageBean2, long j, int i) {
        // The two languages are required to be non-null. noteInfoVm is not checked, but hashCode
        // hashes it directly, so it also needs a non-null value.
        Intrinsics.checkNotNullParameter(languageBean, "mCurrentFromLanguageBean");
        Intrinsics.checkNotNullParameter(languageBean2, "mCurrentToLanguageBean");
        this.noteInfoVm = noteInfoVm;
        this.fromLanguage = languageBean;
        this.toLanguage = languageBean2;
        this.playTime = j;
        this.operationSource = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TscySaveRequest)) {
            return false;
        }
        TscySaveRequest tscySaveRequest = (TscySaveRequest) obj;
        if (!Intrinsics.areEqual(this.noteInfoVm, tscySaveRequest.noteInfoVm)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fromLanguage, tscySaveRequest.fromLanguage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toLanguage, tscySaveRequest.toLanguage)) {
            return false;
        }
        // playTime must match as an exact long value.
        if (this.playTime != tscySaveRequest.playTime) {
            return false;
        }
        return this.operationSource == tscySaveRequest.operationSource;
    }

    @Override
    public final int hashCode() {
        // For example, if every component hash is 0 except operationSource = 1, the result is 1.
        // playTime goes through Long.hashCode, which folds its high and low 32 bits together.
        return Integer.hashCode(this.operationSource) + (((this.toLanguage.hashCode() + ((this.fromLanguage.hashCode() + (this.noteInfoVm.hashCode() * 31)) * 31)) * 31) + Long.hashCode(this.playTime)) * 31;
    }

    @Override
    public final String toString() {
        return "RequestTscySaveNewEvent(noteInfoVm=" + this.noteInfoVm + ", mCurrentFromLanguageBean=" + this.fromLanguage
                + ", mCurrentToLanguageBean=" + this.toLanguage + ", playTime=" + this.playTime + ", operationSource="
                + this.operationSource + ")";
    }
}
