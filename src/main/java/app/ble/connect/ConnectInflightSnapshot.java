/*
 * Value record for one in-flight connect attempt: MAC, type, origin, phase, session, and start and
 * update times, all fixed at construction. equals and hashCode both use all seven fields, so two
 * snapshots that differ only in updatedAt are not equal.
 */
package app.ble.connect;

import com.galtavo.transaient.proider.net.HashCombiner;

public final class ConnectInflightSnapshot {
    public final String from;
    public final String mac;
    public final LoadingWithTitle phase;
    public final long session;
    public final long startedAt;
    public final int type;
    public final long updatedAt;

    public ConnectInflightSnapshot(String mac, int type, String from, LoadingWithTitle phase, long session, long startedAt, long updatedAt) {
        // Throws for a null mac or from; the other fields are stored unchecked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mac, "mac");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(from, "from");
        this.mac = mac;
        this.type = type;
        this.from = from;
        this.phase = phase;
        this.session = session;
        this.startedAt = startedAt;
        this.updatedAt = updatedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectInflightSnapshot)) {
            return false;
        }
        ConnectInflightSnapshot other = (ConnectInflightSnapshot) obj;
        // mac and from are compared null-safely by value, phase by reference, and the numbers with
        // ==.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.mac, other.mac) || this.type != other.type || !kotlin.jvm.internal.Intrinsics.areEqual(this.from, other.from) || this.phase != other.phase || this.session != other.session || this.startedAt != other.startedAt || this.updatedAt != other.updatedAt) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from mac.hashCode() * 31 and threads type, from, phase, session and startedAt
        // through the androidx helpers with 31, then adds the Long hash of updatedAt.
        return Long.hashCode(this.updatedAt) + androidx.core.content.f_2.g(this.startedAt, androidx.core.content.f_2.g(this.session, (this.phase.hashCode() + androidx.core.content.f_2.h(this.from, androidx.core.content.f_2.e(this.type, this.mac.hashCode() * 31, 31), 31)) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        // The printed label reads BleConnectInflightSnapshot, not the class name, so log searches
        // must use that text.
        StringBuilder sb = new StringBuilder("BleConnectInflightSnapshot(mac=");
        sb.append(this.mac);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", from=");
        sb.append(this.from);
        sb.append(", phase=");
        sb.append(this.phase);
        sb.append(", session=");
        sb.append(this.session);
        sb.append(", startedAt=");
        sb.append(this.startedAt);
        sb.append(", updatedAt=");
        return HashCombiner.appendAndBuild(sb, this.updatedAt, ')');
    }
}
