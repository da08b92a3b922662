/*
 * RecordingState whose two fields are fixed at 6000 ms and a constant reason, so any two instances
 * are equal and share one hash code; equals compares waitMs first, then reason.
 */
package com.zenderex.atmosphere.headset;

import kotlin.jvm.internal.Intrinsics;

/** 已调用 [startRecordCapture]，但在超时时间内未收到首帧上行 PCM。 */
public final class RecordingFirstFrameTimeout extends RecordingState {

    /**
     * Wait window in milliseconds; no constructor sets it, so it is 6000 in every instance.
     */
    public final long waitMs = 6000L;
    public final String reason = "no_first_uplink_pcm_after_start_record";

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordingFirstFrameTimeout)) {
            return false;
        } else {
            RecordingFirstFrameTimeout other = (RecordingFirstFrameTimeout) obj;
            if (this.waitMs != other.waitMs) {
                return false;
            } else {
                return Intrinsics.areEqual(this.reason, other.reason);
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines 31 times the waitMs hash with the reason hash, using the same two fields that
        // equals compares.
        return Long.hashCode(this.waitMs) * 31 + this.reason.hashCode();
    }

    @Override
    public String toString() {
        return "RecordingFirstFrameTimeout(waitMs=" + this.waitMs + ", reason=" + this.reason + ')';
    }
}
