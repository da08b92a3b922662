/*
 * TipAction whose route link is fixed by the constructor, so every instance equals every other;
 * equality, hash code and text all derive from that single route string.
 */
package predicate;

public final class JumpRoute extends TipAction {
    public final String route;

    public JumpRoute() {
        // Every instance gets the same constant, and showCallRecordingTip uses this action.
        this.route = "transaient://com.dalsaria.earphone/offline_call_recording";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof JumpRoute)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.route, ((JumpRoute) obj).route);
    }

    @Override
    public final int hashCode() {
        return this.route.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("JumpRoute(route=");
        sb.append(this.route);
        sb.append(")");
        return sb.toString();
    }
}
