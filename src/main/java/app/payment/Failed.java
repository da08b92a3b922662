/*
 * PayResult holding a non-null failure message, with value equality: two Failed instances are
 * equal, and hash alike, exactly when their messages are equal.
 */
package app.payment;

import unnamed.StringHelper;

public final class Failed extends PayResult {
    public final String message;

    public Failed(String str) {
        // Rejects null at construction, which lets hashCode call message.hashCode without a check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "message");
        this.message = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        boolean isFailed = obj instanceof Failed;
        if (isFailed) {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.message, ((Failed) obj).message);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text such as Failed(message=timeout).
        return StringHelper.appendStringChar(new StringBuilder("Failed(message="), this.message, ')');
    }
}
