/*
 * Empty page state for searches, whose message is read from a string resource when it is
 * constructed.
 */
package app.loadstate;

import app.reflect.CompatUtils;
import com.galtavo.string.R;

public final class SearchEmptyState extends EmptyPageState {
    public final String message;

    public SearchEmptyState() {
        super();
        this.message = CompatUtils.getStringRes(R.string.search_empty);
    }
}
