/*
 * Event requesting an offline translation of a note into a target language. Equality and hashing
 * use only the note and the target language. The mutable translated flag is excluded, so setting
 * it never changes how the event compares or hashes.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.note.NoteInfo;

public final class RequestOfflineTranslateEvent extends NoteDetailsViewModel {
    /**
     * A boxed Boolean starts as null, which gives an unset state besides true and false.
     */
    public Boolean translated;
    public final LanguageBean targetLanguage;
    public final NoteInfo noteInfo;

    public RequestOfflineTranslateEvent(NoteInfo noteInfo, LanguageBean targetLanguage) {
        super();
        this.noteInfo = noteInfo;
        this.targetLanguage = targetLanguage;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RequestOfflineTranslateEvent)) {
            return false;
        }
        RequestOfflineTranslateEvent requestOfflineTranslateEvent = (RequestOfflineTranslateEvent) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.noteInfo, requestOfflineTranslateEvent.noteInfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.targetLanguage, requestOfflineTranslateEvent.targetLanguage);
    }

    @Override
    public int hashCode() {
        // The note's hash comes first; for example, hashes 2 and 5 give 2*31+5 = 67. A null in
        // either field throws here.
        return (this.noteInfo.hashCode() * 31) + this.targetLanguage.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RequestOfflineTranslateEvent(noteInfoVm=");
        sb.append(this.noteInfo);
        sb.append(", targetLanguage=");
        sb.append(this.targetLanguage);
        sb.append(')');
        return sb.toString();
    }
}
