/*
 * RecordingState for a failed stop-record step, carrying a fixed code and a non-null reason;
 * equals and hashCode use both, with the code compared first.
 */
package com.zenderex.atmosphere.headset;

import kotlin.jvm.internal.Intrinsics;

public final class ZhuoyiStopRecordFailed extends RecordingState {

    public final int code;
    public final String reason;

    public ZhuoyiStopRecordFailed(String reason) {
        super();
        Intrinsics.checkNotNullParameter(reason, "reason");
        // The constructor takes no code, so it is -3 in every instance and two instances differ
        // only by reason.
        this.code = -3;
        this.reason = reason;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ZhuoyiStopRecordFailed)) {
            return false;
        } else {
            ZhuoyiStopRecordFailed other = (ZhuoyiStopRecordFailed) obj;
            if (this.code != other.code) {
                return false;
            } else {
                return Intrinsics.areEqual(this.reason, other.reason);
            }
        }
    }

    @Override
    public int hashCode() {
        // Worked example: Integer.hashCode(-3) is -3, so the hash is -93 plus the reason's hash.
        return Integer.hashCode(this.code) * 31 + this.reason.hashCode();
    }

    @Override
    public String toString() {
        return "ZhuoyiStopRecordFailed(code=" + this.code + ", reason=" + this.reason + ')';
    }
}
