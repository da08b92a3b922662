package app.welnovel;

/**
 * Value type pairing an uplink and a downlink segment id; either id may be null.
 */
public final class SegmentIdPair {
    public final String uplinkId;
    public final String downlinkId;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ActiveSegmentIds(uplinkId=");
        sb.append(this.uplinkId);
        sb.append(", downlinkId=");
        String str = this.downlinkId;
        sb.append(str);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        String str = this.uplinkId;
        int i = 0;
        // 31 * hash(uplinkId) + hash(downlinkId), with a null id counting as 0; two null ids give
        // 0.
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.downlinkId;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SegmentIdPair)) {
            return false;
        }
        SegmentIdPair activeSegmentIds = (SegmentIdPair) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.uplinkId, activeSegmentIds.uplinkId)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.downlinkId, activeSegmentIds.downlinkId);
    }

    public SegmentIdPair(String str, String str2) {
        this.uplinkId = str;
        this.downlinkId = str2;
    }
}
