package app.elnezo.home;

import app.refresh.RefreshView;
import app.uilisteners.ItemCallback;
import app.uilisteners.RefreshLayoutCallback;
import com.galtavo.transaient.ui.flash_record.home.ElneZoHomeFragment;
import com.kunminx.architecture.domain.dispatch.MviDispatcher;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import kotlin.jvm.internal.Intrinsics;

/**
 * Forwards gestures on the note list to the fragment's noteListRequest dispatcher.
 */
public final class RefreshLoadMoreListener implements RefreshLayoutCallback, ItemCallback {
    public final ElneZoHomeFragment fragment;

    public RefreshLoadMoreListener(ElneZoHomeFragment elneZoHomeFragment) {
        this.fragment = elneZoHomeFragment;
    }

    @Override
    public final void onRefresh(SmartRefreshLayout smartRefreshLayout) {
        int flag = ElneZoHomeFragment.stableFlag;
        ElneZoHomeFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(smartRefreshLayout, "it");
        MviDispatcher noteListRequest = fragment.noteListRequest;
        // The dispatcher must be assigned before the first gesture; otherwise the call ends in a
        // thrown exception instead of being dropped.
        if (noteListRequest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noteListRequest");
            throw null;
        }
        // This pull callback dispatches LoadMoreAction, while onItem dispatches RefreshAction.
        noteListRequest.input(new LoadMoreAction());
    }

    @Override
    public final void onItem(RefreshView refreshView) {
        int flag = ElneZoHomeFragment.stableFlag;
        ElneZoHomeFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(refreshView, "it");
        MviDispatcher noteListRequest = fragment.noteListRequest;
        if (noteListRequest == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noteListRequest");
            throw null;
        }
        noteListRequest.input(new RefreshAction());
    }
}
