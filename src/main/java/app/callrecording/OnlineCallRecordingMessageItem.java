package app.callrecording;

import com.galtavo.transaient.proider.net.HashCombiner;

/**
 * One transcript line. Only noteItemDetailsId is final; equals and hashCode read the mutable
 * fields too, so changing an item while it sits in a hash-based collection breaks lookups.
 */
public final class OnlineCallRecordingMessageItem {
    public final String noteItemDetailsId;
    public boolean isUplink;
    public String speaker;
    public String timeText;
    public String stableText;
    public String partialText;
    public boolean partial;

    public OnlineCallRecordingMessageItem(String str, boolean z, String str2, String str3, String str4, String str5, boolean z2) {
        // timeText and partialText are not among the checked parameters.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "noteItemDetailsId");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "speaker");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str4, "stableText");
        this.noteItemDetailsId = str;
        this.isUplink = z;
        this.speaker = str2;
        this.timeText = str3;
        this.stableText = str4;
        this.partialText = str5;
        this.partial = z2;
    }

    @Override
    public String toString() {
        return "OnlineCallRecordingMessageItem(noteItemDetailsId=" + this.noteItemDetailsId + ", isUplink=" + this.isUplink + ", speaker=" + this.speaker + ", timeText=" + this.timeText + ", stableText=" + this.stableText + ", partialText=" + this.partialText + ", partial=" + this.partial + ")";
    }

    @Override
    public int hashCode() {
        int result = this.noteItemDetailsId.hashCode() * 31;
        result = HashCombiner.combine(this.isUplink, result, 31);
        result = ((result) + java.util.Objects.hashCode(this.speaker)) * 31;
        result = ((result) + java.util.Objects.hashCode(this.timeText)) * 31;
        result = ((result) + java.util.Objects.hashCode(this.stableText)) * 31;
        String partialText = this.partialText;
        // A null partialText adds 0 before the final multiply, so null and "" hash differently
        // only through String.hashCode.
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
            OnlineCallRecordingMessageItem girlfriendsonline = (OnlineCallRecordingMessageItem) object;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(this.noteItemDetailsId, girlfriendsonline.noteItemDetailsId)) {
                return false;
            } else if (this.isUplink != girlfriendsonline.isUplink) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.speaker, girlfriendsonline.speaker)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.timeText, girlfriendsonline.timeText)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.stableText, girlfriendsonline.stableText)) {
                return false;
            } else if (!kotlin.jvm.internal.Intrinsics.areEqual(this.partialText, girlfriendsonline.partialText)) {
                return false;
            } else {
                return this.partial == girlfriendsonline.partial;
            }
        }
    }
}
