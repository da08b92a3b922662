/*
 * Event naming the to-do ids to delete; equality follows the list's own equals, so the same ids in
 * a different order do not match.
 */
package app.todo;

import java.util.List;

final public class DeleteTodoEvent extends ToDoEvent {

    public final List ids;

    public DeleteTodoEvent(List list) {
       super();
       this.ids = list;

    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeleteTodoEvent)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.ids, ((DeleteTodoEvent) obj).ids);
    }

    @Override
    public final int hashCode() {
       // ids must be non-null here, though equals tolerates null.
       return this.ids.hashCode();
    }

    @Override
    public final String toString() {
        return "DeleteTodoEvent(id=" + this.ids + ')';
    }
}
