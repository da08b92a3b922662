/*
 * RecordingState for a failed start, carrying a non-null reason that alone decides equality, hash
 * code and the text form.
 */
package com.zenderex.atmosphere.headset;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingStartFailed extends RecordingState {

    public final String reason;

    public RecordingStartFailed(String reason) {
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
        if (!(obj instanceof RecordingStartFailed)) {
            return false;
        } else {
            RecordingStartFailed other = (RecordingStartFailed) obj;
            return Intrinsics.areEqual(this.reason, other.reason);
        }
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        // For a reason of "timeout" this yields RecordingStartFailed(reason=timeout).
        return "RecordingStartFailed(reason=" + this.reason + ')';
    }
}
