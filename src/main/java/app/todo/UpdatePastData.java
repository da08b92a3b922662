/*
 * Event carrying a list of past to-do data and a refresh flag; equality and hashing cover both.
 */
package app.todo;

import java.util.ArrayList;
import java.util.List;

final public class UpdatePastData extends ToDoEvent {

    public final boolean isRefresh;
    public final  List data;

    public UpdatePastData(ArrayList arrayList, boolean z) {
        super();
        this.isRefresh = z;
        this.data = arrayList;
    }

    @Override
    public final String toString() {
       return  "UpdatePastData(isRefresh=" + this.isRefresh + ", data=" + this.data + ')';
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdatePastData)) {
            return false;
        }
        UpdatePastData updatePastData = (UpdatePastData) obj;
        // The cheap flag check runs before the list comparison.
        if (this.isRefresh != updatePastData.isRefresh) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.data, updatePastData.data);
    }

    @Override
    public final int hashCode() {
        // data must be non-null; Boolean.hashCode gives 1237 for false, so an empty list without
        // refresh hashes to 1 + 1237*31 = 38348.
        return this.data.hashCode() + Boolean.hashCode(this.isRefresh) * 31;
    }
}
