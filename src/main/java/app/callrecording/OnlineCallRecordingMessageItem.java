/*
 * Models one transcribed message row of an online call: a fixed id plus mutable direction,
 * speaker, time and text fields, with a stable part and an optional partial part. Equality and
 * hashing cover all seven fields, so changing any field after the item is put in a hash-based
 * collection changes its hash.
 */
package app.callrecording;

import com.galtavo.transaient.proider.net.HashCombiner;

public final class OnlineCallRecordingMessageItem {
    /**
     * The only field that cannot be reassigned; the constructor rejects null for it.
     */
    public final String noteItemDetailsId;
    public boolean isUplink;
    public String speaker;
    public String timeText;
    public String stableText;
    public String partialText;
    public boolean partial;

    public OnlineCallRecordingMessageItem(String noteItemDetailsId, boolean isUplink, String speaker, String timeText, String stableText, String partialText, boolean partial) {
        // Only the id, speaker and stableText are checked; timeText and partialText may be null.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(noteItemDetailsId, "noteItemDetailsId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(speaker, "speaker");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(stableText, "stableText");
        this.noteItemDetailsId = noteItemDetailsId;
        this.isUplink = isUplink;
        this.speaker = speaker;
        this.timeText = timeText;
        this.stableText = stableText;
        this.partialText = partialText;
        this.partial = partial;
    }

    @Override
    public String toString() {
        return "OnlineCallRecordingMessageItem(noteItemDetailsId=" + this.noteItemDetailsId + ", isUplink=" + this.isUplink + ", speaker=" + this.speaker + ", timeText=" + this.timeText + ", stableText=" + this.stableText + ", partialText=" + this.partialText + ", partial=" + this.partial + ")";
    }

    @Override
    public int hashCode() {
        // Each step adds the next field's hash and multiplies by 31; a null text field adds 0.
        int result = this.noteItemDetailsId.hashCode() * 31;
        result = HashCombiner.combine(this.isUplink, result, 31);
        result = ((result) + java.util.Objects.hashCode(this.speaker)) * 31;
        result = ((result) + java.util.Objects.hashCode(this.timeText)) * 31;
        result = ((result) + java.util.Objects.hashCode(this.stableText)) * 31;
        String partialText = this.partialText;
        // partialText gets the same null-to-zero rule inline that Objects.hashCode gives the other
        // strings.
        result = (result + (partialText == null ? 0 : partialText.hashCode())) * 31;
        return Boolean.hashCode(this.partial) + result;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof OnlineCallRecordingMessageItem)) {
            return false;
        } else {
            OnlineCallRecordingMessageItem item = (OnlineCallRecordingMessageItem) object;
            // areEqual counts two nulls as equal, which matters for the nullable timeText and
            // partialText.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.noteItemDetailsId, item.noteItemDetailsId)) {
                return false;
            } else if (this.isUplink != item.isUplink) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.speaker, item.speaker)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.timeText, item.timeText)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.stableText, item.stableText)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.partialText, item.partialText)) {
                return false;
            } else {
                return this.partial == item.partial;
            }
        }
    }
}
