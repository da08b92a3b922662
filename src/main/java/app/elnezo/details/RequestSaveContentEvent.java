/*
 * An event carrying a non-null message. Equality and hashing depend only on message, and the
 * handled flag is excluded, so flipping handled never changes equality.
 */
package app.elnezo.details;

import kotlin.jvm.internal.Intrinsics;

import unnamed.StringHelper;

public final class RequestSaveContentEvent extends AppEvent {

    public boolean handled;
    public final String message;

    public RequestSaveContentEvent(String str) {
        // This rejects null with an exception at construction, which is what lets hashCode call
        // message.hashCode() without a check.
        Intrinsics.checkNotNullParameter(str, "msg");
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestSaveContentEvent)) {
            return false;
        }
        RequestSaveContentEvent requestSaveContentEvent = (RequestSaveContentEvent) obj;
        if (!Intrinsics.areEqual(this.message, requestSaveContentEvent.message)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        // The printed prefix uses the label "msg=" rather than the field name.
        return StringHelper.appendStrings(new StringBuilder("RequestSaveContentEvent(msg="), this.message, ")");
    }
}
