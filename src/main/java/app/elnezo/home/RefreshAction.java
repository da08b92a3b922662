/*
 * List action with an empty keyword and an item list that starts empty and can be replaced.
 */
package app.elnezo.home;

import java.util.List;
import kotlin.collections.EmptyList;

public final class RefreshAction extends ElneZoAction {
    public final String keyword = "";
    public List items = EmptyList.INSTANCE;
}
