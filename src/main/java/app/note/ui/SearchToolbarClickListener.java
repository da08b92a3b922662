/*
 * Dispatches clicks on the search toolbar by action code. Actions 0 and 1 move to the previous or
 * next match through static helpers, and action 2 closes the search. Any other value only empties
 * the search field. Closing calls both listeners after the search is cleared, and either listener
 * may be unset.
 */
package app.note.ui;

import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galtavo.transaient.ui.note.view.SearchStatusBarToolbar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SearchToolbarClickListener implements View.OnClickListener {
    public final int action;
    public final SearchStatusBarToolbar toolbar;

    public SearchToolbarClickListener(SearchStatusBarToolbar searchStatusBarToolbar, int action) {
        this.action = action;
        this.toolbar = searchStatusBarToolbar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SearchStatusBarToolbar searchStatusBarToolbar = this.toolbar;
        switch (this.action) {
            case 0:
                SearchStatusBarToolbar.selectPrevious(searchStatusBarToolbar);
                return;
            case 1:
                SearchStatusBarToolbar.selectNext(searchStatusBarToolbar);
                return;
            case 2:
                // Close the search: hide the keyboard, clear results and notify listeners
                int i2 = SearchStatusBarToolbar.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(searchStatusBarToolbar, "this$0");
                KeyboardUtils.hideSoftInput(searchStatusBarToolbar.binding.searchStatusEdit);
                searchStatusBarToolbar.clearSearch();
                Function2 callback2 = searchStatusBarToolbar.getBackOrForwardListener();
                if (callback2 != null) {
                    // Sent before the close listener runs, with no current item and an empty
                    // result list.
                    callback2.invoke(null, CollectionsKt.emptyList());
                }
                Function0 action = searchStatusBarToolbar.getCloseListener();
                if (action != null) {
                    action.invoke();
                    return;
                }
                return;
            default:
                int i3 = SearchStatusBarToolbar.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(searchStatusBarToolbar, "this$0");
                // Only the text is cleared here; the keyboard stays up and no listener is called
                // from this branch.
                searchStatusBarToolbar.binding.searchStatusEdit.setText("");
                return;
        }
    }
}
