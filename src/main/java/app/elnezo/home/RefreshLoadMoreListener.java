package app.elnezo.home;

import com.galtavo.transaient.ui.flash_record.home.ElneZoHomeFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Forwards gestures on the note list to the fragment's noteListRequest dispatcher.
 */
public final class RefreshLoadMoreListener implements OnRefreshListener, OnLoadMoreListener {
    public final ElneZoHomeFragment fragment;

    public RefreshLoadMoreListener(ElneZoHomeFragment elneZoHomeFragment) {
        this.fragment = elneZoHomeFragment;
    }

    /**
     * The dispatcher must be assigned before the first gesture; otherwise the lateinit read
     * throws instead of the gesture being dropped.
     */
    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        // This pull callback dispatches LoadMoreAction, while onLoadMore dispatches RefreshAction.
        fragment.getNoteListRequest().input(new LoadMoreAction());
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        fragment.getNoteListRequest().input(new RefreshAction());
    }
}
