/*
 * Event asking to translate a note into a target language, with a mutable translateBean slot.
 * equals and hashCode cover only the note and the language, so filling translateBean leaves the
 * event's identity unchanged. withNoteInfo builds a fresh event for another note with the same
 * language; the copy's translateBean starts null and is not carried over.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.NoteTranslateBean;

public final class RequestTranslateEvent extends NoteDetailsViewModel {
    public final LanguageBean targetLanguage;
    public final NoteInfo noteInfo;
    /**
     * Mutable and left out of equals, hashCode and toString.
     */
    public NoteTranslateBean translateBean;

    public RequestTranslateEvent(NoteInfo noteInfo, LanguageBean targetLanguage) {
        this.noteInfo = noteInfo;
        this.targetLanguage = targetLanguage;
    }

    // Copy of the event that keeps its target language but uses another note
    public static RequestTranslateEvent withNoteInfo(RequestTranslateEvent event, NoteInfo info) {
        LanguageBean targetLanguage = event.targetLanguage;
        return new RequestTranslateEvent(info, targetLanguage);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RequestTranslateEvent)) {
            return false;
        }
        RequestTranslateEvent requestTranslateEvent = (RequestTranslateEvent) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.noteInfo, requestTranslateEvent.noteInfo) && kotlin.jvm.internal.Intrinsics.areEqual(this.targetLanguage, requestTranslateEvent.targetLanguage);
    }

    @Override
    public int hashCode() {
        // Field order matters: note hash 1 and language hash 2 give 33, while the reverse gives
        // 63. A null in either field throws.
        return (this.noteInfo.hashCode() * 31) + this.targetLanguage.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RequestTranslateEvent(noteInfoVm=");
        sb.append(this.noteInfo);
        sb.append(", targetLanguage=");
        sb.append(this.targetLanguage);
        sb.append(')');
        return sb.toString();
    }
}
