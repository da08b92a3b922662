/*
 * Immutable pair of an uplink and a downlink segment id, either of which may be null. equals,
 * hashCode and toString all cover both fields, so two pairs built from the same ids compare equal
 * and hash alike.
 */
package app.welnovel;

public final class SegmentIdPair {
    public final String uplinkId;
    public final String downlinkId;

    @Override
    public final String toString() {
        // The printed label is ActiveSegmentIds rather than the class name, so log output shows
        // that prefix.
        StringBuilder sb = new StringBuilder("ActiveSegmentIds(uplinkId=");
        sb.append(this.uplinkId);
        sb.append(", downlinkId=");
        sb.append(this.downlinkId);
        sb.append(")");
        return sb.toString();
    }

    @Override
    public final int hashCode() {
        String uplinkId = this.uplinkId;
        int downlinkHash = 0;
        // A null id adds 0, and the uplink hash is multiplied by 31 before the downlink hash is
        // added: ("a", null) gives 97 * 31 + 0 = 3007.
        int hashCode = (uplinkId == null ? 0 : uplinkId.hashCode()) * 31;
        String downlinkId = this.downlinkId;
        if (downlinkId != null) {
            downlinkHash = downlinkId.hashCode();
        }
        return hashCode + downlinkHash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SegmentIdPair)) {
            return false;
        }
        SegmentIdPair other = (SegmentIdPair) obj;
        // areEqual treats two nulls as equal, so (null, "x") equals another (null, "x").
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.uplinkId, other.uplinkId)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.downlinkId, other.downlinkId);
    }

    public SegmentIdPair(String uplinkId, String downlinkId) {
        this.uplinkId = uplinkId;
        this.downlinkId = downlinkId;
    }
}
