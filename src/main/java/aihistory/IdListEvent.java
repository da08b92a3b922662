/*
 * HistoryEvent carrying an id list that must be non-null, plus a mutable enabled flag that starts
 * false.
 */
package aihistory;

import java.util.List;

public final class IdListEvent extends HistoryEvent {
    public final List ids;

    public boolean enabled;

    public IdListEvent(List list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "ids");
        this.ids = list;
    }
}
