/*
 * Download state carrying a failure reason string. equals compares reasons with a null-aware
 * check, so two null reasons count as equal.
 */
package earphone.storage.state;

import unnamed.StringHelper;

public final class FailedState extends com.bumptech.glide.e_2 {

    public final String reason;

    public FailedState(String str) {
        super();

        this.reason = str;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof FailedState)) return false;

        FailedState failedState = (FailedState) object;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.reason, failedState.reason)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Calls reason.hashCode() directly, so reason must be non-null for hashing.
        return this.reason.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelper.appendStrings(new StringBuilder("Failed(reason="), this.reason, ")");
    }

}
