/*
 * Order intent that asks to delete one order, identified by its id; equality and hashing follow
 * that id alone.
 */
package app.order;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StringHelper;

public final class RequestDeleteOrder extends OrderIntent {
    public final String orderId;

    /**
     * The id is not null-checked; equals tolerates null through areEqual, but hashCode calls
     * orderId.hashCode() directly, so the id must be non-null there.
     */
    public RequestDeleteOrder(String str) {
        this.orderId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestDeleteOrder)) {
            return false;
        }
        return Intrinsics.areEqual(this.orderId, ((RequestDeleteOrder) obj).orderId);
    }

    @Override
    public final int hashCode() {
        return this.orderId.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelper.appendStrings(new StringBuilder("RequestDeleteOrder(id="), this.orderId, ")");
    }
}
