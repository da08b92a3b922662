/*
 * A state that carries a message string. Two instances are equal when their messages are equal,
 * and toString renders a message of timeout as Error(msg=timeout).
 */
package app.updates;

import com.bumptech.glide.d_2;

public final class ErrorState extends d_2 {
    public final String msg;

    public ErrorState(String msg) {
        super();
        this.msg = msg;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorState)) {
            return false;
        }
        ErrorState errorState = (ErrorState) obj;
        // areEqual also treats two null messages as equal, where a plain equals call on a null msg
        // would throw.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.msg, errorState.msg);
    }

    @Override
    public final int hashCode() {
        // Kept consistent with equals, so equal messages always give equal hash codes.
        return this.msg.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Error(msg=");
        builder.append(this.msg);
        builder.append(')');
        return builder.toString();
    }
}
