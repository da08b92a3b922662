/*
 * Process-wide singleton whose static, mutable items list is shared by all callers.
 */
package app.viewmodel;

import java.util.ArrayList;
import java.util.List;

public final class ItemRegistry extends OfflineIntent {
    public static final ItemRegistry instance = new ItemRegistry();
    public static List items = new ArrayList();
}
