/*
 * HistoryEvent singleton whose static items list starts empty and is shared process-wide rather
 * than per instance.
 */
package aihistory;

import java.util.ArrayList;
import java.util.List;

public final class HistoryHolder extends HistoryEvent {
    public static final HistoryHolder INSTANCE;

    public static List items;

    static {
        HistoryHolder historyHolder = new HistoryHolder();
        INSTANCE = historyHolder;
        items = new ArrayList();
    }

}
