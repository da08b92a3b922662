/*
 * A value object that pairs a PayStatus with an optional message, with equality, hash code and
 * text form all based on both fields.
 */
package app.pay;

import kotlin.jvm.internal.Intrinsics;

import unnamed.StringHelper;

public final class PayResource {
    public final PayStatus status;
    public final String message;

    public PayResource(PayStatus status, String str) {
        this.status = status;
        this.message = str;
    }

    /**
     * status is compared by identity and message with null-safe equality, so two instances that
     * both have null messages are equal when their statuses match.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PayResource)) {
            return false;
        }
        PayResource payResource = (PayResource) obj;
        if (this.status != payResource.status) {
            return false;
        }
        return Intrinsics.areEqual(this.message, payResource.message);
    }

    public final int hashCode() {
        // The hash multiplies the status hash by 31 and adds the message hash, with 0 for a null
        // message. For example, a status hash of 2 and a null message give 62. A null status
        // throws here.
        int hashCode = this.status.hashCode() * 31;
        String str = this.message;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        StringBuilder append = new StringBuilder("PayResource(status=").append(this.status).append(", message=");
        String str = this.message;
        return StringHelper.appendStringChar(append, str, ')');
    }
}
