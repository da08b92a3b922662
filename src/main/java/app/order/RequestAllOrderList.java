/*
 * Order intent that asks for the whole order list, where refresh tells a reload from a first load.
 * Equality and hashing use only refresh.
 */
package app.order;

import java.util.List;

public final class RequestAllOrderList extends OrderIntent {
    public final boolean refresh;
    /**
     * A mutable result slot left out of equals and hashCode, so two requests with the same refresh
     * flag compare equal whatever list they hold.
     */
    public List orders;

    public RequestAllOrderList(boolean z) {
        this.refresh = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestAllOrderList)) {
            return false;
        }
        return this.refresh == ((RequestAllOrderList) obj).refresh;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.refresh);
    }

    @Override
    public final String toString() {
        return "RequestAllOrderList(refresh=" + this.refresh + ")";
    }
}
