package aihistory;

import com.galtavo.transaient.ui.chat.edit.AiHistoryActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Forwards both callbacks to the activity: a pull reloads the history, a load-more asks for the next page.
 */
public final class AiHistoryRefreshListener implements OnRefreshListener, OnLoadMoreListener {
    public final AiHistoryActivity activity;

    public AiHistoryRefreshListener(AiHistoryActivity aiHistoryActivity) {
        this.activity = aiHistoryActivity;
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        this.activity.refreshHistory();
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.loadMoreHistory();
    }
}
