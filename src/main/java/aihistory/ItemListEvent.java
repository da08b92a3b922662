/*
 * HistoryEvent holding a mutable items list, null until assigned.
 */
package aihistory;

import java.util.List;

public final class ItemListEvent extends HistoryEvent {
    public List items;
}
