/*
 * RecordingState for a failed pause, carrying a non-null reason that alone decides equality, hash
 * code and the text form.
 */
package com.zenderex.atmosphere.headset;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingPauseFailed extends RecordingState {

    public final String reason;

    public RecordingPauseFailed(String reason) {
        super();
        // A null reason throws here, so hashCode never needs a null guard.
        Intrinsics.checkNotNullParameter(reason, "reason");
        this.reason = reason;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordingPauseFailed)) {
            return false;
        } else {
            RecordingPauseFailed other = (RecordingPauseFailed) obj;
            return Intrinsics.areEqual(this.reason, other.reason);
        }
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        // For a reason of "timeout" this yields RecordingPauseFailed(reason=timeout).
        return "RecordingPauseFailed(reason=" + this.reason + ')';
    }
}
