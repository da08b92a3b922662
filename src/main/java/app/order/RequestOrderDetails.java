/*
 * Order intent that asks for the details of one order by id. The fetched detail is stored on the
 * same object, and equality and hashing use only the id.
 */
package app.order;

import com.galtavo.entity.pay.TradeOrderDetaiCO;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StringHelper;

public final class RequestOrderDetails extends OrderIntent {
    /**
     * Mutable slot for the fetched detail, left out of equals and hashCode so filling it does not
     * change how the request compares.
     */
    public TradeOrderDetaiCO detail;
    public final String orderId;

    public RequestOrderDetails(String str) {
        // A null id is rejected at construction, which lets hashCode call orderId.hashCode()
        // without its own null check.
        Intrinsics.checkNotNullParameter(str, "id");
        this.orderId = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestOrderDetails)) {
            return false;
        }
        return Intrinsics.areEqual(this.orderId, ((RequestOrderDetails) obj).orderId);
    }

    @Override
    public final int hashCode() {
        return this.orderId.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelper.appendStrings(new StringBuilder("RequestOrderDetails(id="), this.orderId, ")");
    }
}
