package app.search;

import com.galtavo.transaient.ui.search.NoteSearchViewModel;
import com.galtavo.transaient.ui.search.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.errors.NoteNameSection;
import app.errors.NoteTextSection;
import app.uilisteners.ItemCallback;
import app.uilisteners.RefreshLayoutCallback;
import kotlin.jvm.internal.Intrinsics;
import refresh.RefreshEvent;

/**
 * One object serves two search callbacks. Both send the view model's current keyword2 again and
 * differ only in the section type they send.
 */
public final class SearchRefreshListener implements RefreshLayoutCallback, ItemCallback {
    public final SearchActivity activity;

    public SearchRefreshListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public final void onRefresh(SmartRefreshLayout refreshLayout) {
        SearchActivity searchActivity = this.activity;
        int i = SearchActivity.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(searchActivity, "this$0");
        Intrinsics.checkNotNullParameter(refreshLayout, "it");
        NoteSearchViewModel noteSearchViewModel = searchActivity.noteListRequest;
        // Both callbacks throw when noteListRequest is unset, so neither may fire before the
        // activity assigns it.
        if (noteSearchViewModel != null) {
            noteSearchViewModel.input(new NoteTextSection(noteSearchViewModel.keyword2));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("noteListRequest");
            throw null;
        }
    }

    @Override
    public final void onItem(RefreshEvent event) {
        SearchActivity searchActivity = this.activity;
        int i = SearchActivity.INITIAL_STATE;
        Intrinsics.checkNotNullParameter(searchActivity, "this$0");
        Intrinsics.checkNotNullParameter(event, "it");
        NoteSearchViewModel noteSearchViewModel = searchActivity.noteListRequest;
        if (noteSearchViewModel != null) {
            // An item event queries with NoteNameSection, where a refresh uses NoteTextSection.
            noteSearchViewModel.input(new NoteNameSection(noteSearchViewModel.keyword2));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("noteListRequest");
            throw null;
        }
    }
}
