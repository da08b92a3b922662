/*
 * RecordingState for a failed resume, carrying a non-null reason that alone decides equality, hash
 * code and the text form.
 */
package com.zenderex.atmosphere.headset;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingResumeFailed extends RecordingState {

    public final String reason;

    public RecordingResumeFailed(String reason) {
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
        if (!(obj instanceof RecordingResumeFailed)) {
            return false;
        } else {
            RecordingResumeFailed other = (RecordingResumeFailed) obj;
            return Intrinsics.areEqual(this.reason, other.reason);
        }
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        // For a reason of "busy" this yields RecordingResumeFailed(reason=busy).
        return "RecordingResumeFailed(reason=" + this.reason + ')';
    }
}
