/*
 * Order intent that asks for the next page of orders after lastId. Equality and hashing depend
 * only on lastId.
 */
package app.order;

import java.util.List;

public final class RequestMoreOrderList extends OrderIntent {
    public final long lastId;
    /**
     * A mutable result slot left out of equals and hashCode, so requests with the same lastId
     * compare equal whatever orders they hold.
     */
    public List orders;

    public RequestMoreOrderList(long j) {
        this.lastId = j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestMoreOrderList)) {
            return false;
        }
        return this.lastId == ((RequestMoreOrderList) obj).lastId;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.lastId);
    }

    @Override
    public final String toString() {
        return "RequestMoreOrderList(lastId=" + this.lastId + ")";
    }
}
