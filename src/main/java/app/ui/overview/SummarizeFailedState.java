/*
 * A failure state carrying the message shown on the error page. Two instances are equal when their
 * messages are equal, and the hash is the message's hash, so equal states hash alike.
 */
package app.ui.overview;

import unnamed.StringHelper;

public final class SummarizeFailedState extends TransitionState {
    public final String message;

    public SummarizeFailedState(String string) {
        // The message must not be null; a null throws here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(string, "msg");
        this.message = string;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SummarizeFailedState)) {
            return false;
        }
        object = (SummarizeFailedState) object;
        return !kotlin.jvm.internal.Intrinsics.areEqual(this.message, ((SummarizeFailedState) object).message) ? false : true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        // Prints as SummarizeFailed(msg=...); for example, the message "oops" gives
        // SummarizeFailed(msg=oops).
        return StringHelper.appendStrings(new StringBuilder("SummarizeFailed(msg="), this.message, ")");
    }
}
