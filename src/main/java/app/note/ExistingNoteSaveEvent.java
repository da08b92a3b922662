package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;

import com.galtavo.entity.note.NoteInfoItemDetails;

import java.util.List;

/**
 * Save-request event for a note.
 * Unlike {@link NewNoteSaveEvent} which only carries NoteInfoVm,
 * this subclass additionally carries the language selection, the operation source,
 * the elapsed recording time and a snapshot of the item details.
 */
public final class ExistingNoteSaveEvent extends NoteSaveEvent {

    /**
     * Mutable, and left out of equals, hashCode and toString, so changing it never changes
     * equality.
     */
    public boolean handled;
    /** The live ViewModel used by the UI. */
    public final NoteInfoVm noteInfoVm;
    /** Language selection at the time of save */
    public final LanguageBean fromLanguage;
    public final LanguageBean toLanguage;
    /** The operation source that triggered the save */
    public final int operationSource;
    /** Elapsed recording time in ms */
    public final long recordingElapsedMs;
    /**
     * Snapshot of the note's item details; may be null.
     */
    public final List<NoteInfoItemDetails> itemDetailsSnapshot;

    /**
     * Parameter order differs from field order: source, elapsed time, from, to, view model,
     * snapshot.
     */
    public ExistingNoteSaveEvent(
            int source,
            long recordingElapsedMs,
            LanguageBean from,
            LanguageBean to,
            NoteInfoVm vm,
            final List<NoteInfoItemDetails> itemDetailsSnapshot) {
        super();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(from, "mCurrentFromLanguageBean");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(to, "mCurrentToLanguageBean");
        this.noteInfoVm = vm;
        this.fromLanguage = from;
        this.toLanguage = to;
        this.operationSource = source;
        this.recordingElapsedMs = recordingElapsedMs;
        this.itemDetailsSnapshot = itemDetailsSnapshot;
    }

    /**
     * Compares every final field, including the snapshot list; handled and silent are not
     * compared.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExistingNoteSaveEvent)) {
            return false;
        }
        ExistingNoteSaveEvent other = (ExistingNoteSaveEvent) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(noteInfoVm, other.noteInfoVm)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(fromLanguage, other.fromLanguage)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(toLanguage, other.toLanguage)) {
            return false;
        }
        if (operationSource != other.operationSource) {
            return false;
        }
        if (recordingElapsedMs != other.recordingElapsedMs) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(itemDetailsSnapshot, other.itemDetailsSnapshot)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31. For example, if the view
        // model hashes to 1 and the from language to 2, vmHash is 31 and fromHash is (2 + 31) * 31
        // = 1023.
        int vmHash = noteInfoVm.hashCode() * 31;
        int fromHash = (fromLanguage.hashCode() + vmHash) * 31;
        // noteInfoVm, fromLanguage and toLanguage must be non-null or this throws; only the
        // snapshot may be null.
        int toHash = (toLanguage.hashCode() + fromHash) * 31;
        int sourceHash = ((toHash) + Integer.hashCode(operationSource)) * 31;
        int elapsedHash = ((sourceHash) + Long.hashCode(recordingElapsedMs)) * 31;
        List snapshot = this.itemDetailsSnapshot;
        // A null snapshot adds 0 instead of throwing.
        return elapsedHash + (snapshot == null ? 0 : snapshot.hashCode());
    }

    @Override
    public final String toString() {
        return "RequestYspfySaveEvent(noteInfoVm=" + noteInfoVm + ", mCurrentFromLanguageBean=" + fromLanguage
                + ", mCurrentToLanguageBean=" + toLanguage + ", operationSource=" + operationSource
                + ", recordingElapsedMs=" + recordingElapsedMs
                + ", itemDetailsSnapshot=" + itemDetailsSnapshot + ")";
    }
}
