/*
 * Acts as both the pull-to-refresh and the load-more listener of the search screen, turning each
 * gesture into an input for the activity's note search view model. Both paths reuse the view
 * model's current second keyword, so a gesture changes only which section type is requested, not
 * the query text.
 */
package app.search;

import com.galtavo.transaient.ui.search.NoteSearchViewModel;
import com.galtavo.transaient.ui.search.SearchActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.errors.NoteNameSection;
import app.errors.NoteTextSection;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import kotlin.jvm.internal.Intrinsics;

public final class SearchRefreshListener implements OnRefreshListener, OnLoadMoreListener {
    public final SearchActivity activity;

    public SearchRefreshListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        SearchActivity searchActivity = this.activity;
        int i = SearchActivity.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(searchActivity, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        // noteListRequest must be assigned before any refresh gesture arrives; if it is still
        // null, the call throws an uninitialised-property exception instead of skipping the
        // request.
        NoteSearchViewModel noteSearchViewModel = searchActivity.noteListRequest;
        if (noteSearchViewModel != null) {
            noteSearchViewModel.input(new NoteTextSection(noteSearchViewModel.getKeyword2()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("noteListRequest");
            throw null;
        }
    }

    @Override
    public final void onLoadMore(RefreshLayout event) {
        SearchActivity searchActivity = this.activity;
        int i = SearchActivity.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(searchActivity, "this$0");
        Intrinsics.checkNotNullParameter(event, "it");
        NoteSearchViewModel noteSearchViewModel = searchActivity.noteListRequest;
        if (noteSearchViewModel != null) {
            // Load-more wraps the same keyword in NoteNameSection where refresh uses
            // NoteTextSection; the RefreshLayout argument is only null-checked and is not
            // otherwise used.
            noteSearchViewModel.input(new NoteNameSection(noteSearchViewModel.getKeyword2()));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("noteListRequest");
            throw null;
        }
    }
}
