/*
 * Handles clicks on the search screen, choosing its behaviour from the action code fixed at
 * construction: code 0 closes the activity, and any other code empties the search input.
 */
package app.search;

import android.view.View;

import com.galtavo.transaient.databinding.ActivitySearchBinding;
import com.galtavo.transaient.ui.search.SearchActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SearchClickListener implements View.OnClickListener {
    public final int action;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity searchActivity, int action) {
        this.action = action;
        this.activity = searchActivity;
    }

    @Override
    public final void onClick(View v) {
        SearchActivity searchActivity = this.activity;
        // Only 0 is matched explicitly, so every other value, not just 1, falls to the clearing
        // branch; a new action code needs its own case.
        switch (this.action) {
            case 0:
                int i2 = SearchActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                searchActivity.finish();
                break;
            default:
                int i3 = SearchActivity.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(searchActivity, "this$0");
                // Clears the search input
                ((ActivitySearchBinding) searchActivity.getBinding()).acSearchInput.setText("");
                break;
        }
    }
}
