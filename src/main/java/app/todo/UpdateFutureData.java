/*
 * Event carrying a list of future to-do data and a refresh flag; equality and hashing cover both.
 */
package app.todo;

import java.util.ArrayList;
import java.util.List;

final public class UpdateFutureData extends ToDoEvent {

    public final boolean isRefresh;
    public final List data;

    /**
     * The list is kept as given, not copied.
     */
    public UpdateFutureData(ArrayList arrayList, boolean z) {
        super();
        this.isRefresh = z;
        this.data = arrayList;
    }

    @Override
    public final String toString() {
        return "UpdateFutureData(isRefresh=" + this.isRefresh + ", data=" + this.data + ')';
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateFutureData)) {
            return false;
        }
        UpdateFutureData updateFutureData = (UpdateFutureData) obj;
        if (this.isRefresh != updateFutureData.isRefresh) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.data, updateFutureData.data);
    }

    @Override
    public final int hashCode() {
        // data must be non-null; Boolean.hashCode gives 1231 for true, so an empty list with
        // refresh on hashes to 1 + 1231*31 = 38162.
        return this.data.hashCode() + Boolean.hashCode(this.isRefresh) * 31;
    }
}
