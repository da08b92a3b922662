package app.loadstate;

import androidx.lifecycle.Observer;

import com.galtavo.transaient.ext.Log;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SmartRefreshController implements RefreshHandler {
    /** Refresh results arrive as strings naming the finish call to make on refreshLayout. */
    public Observer<String> observer;

    public SmartRefreshController() {
        this.observer = state -> {
            // An unmatched value is only logged.
            Log.e("refreshObserver", state);
            switch (state) {
                case "finishRefreshWithNoMoreData":
                    if (refreshLayout != null) {
                        refreshLayout.finishRefreshWithNoMoreData();
                    }
                    break;
                case "finishLoadMoreWithNoMoreData":
                    if (refreshLayout != null) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    break;
                case "finishLoadMore":
                    finishLoadMore(true);
                    break;
                case "finishRefresh":
                    finishRefresh(true);
                    break;
                case "finishLoadMore_error":
                    finishLoadMore(false);
                    break;
                case "finishRefresh_error":
                    finishRefresh(false);
                    break;
                default:
                    break;
            }
        };
    }

    public SmartRefreshLayout refreshLayout;

    @Override
    public final void finishLoadMore(boolean z) {
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        // Both finish calls do nothing while refreshLayout is unset. A success waits up to 300 ms
        // after the load began; a failure ends at once.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore(z);
        }
    }

    @Override
    public final void finishRefresh(boolean z) {
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh(z);
        }
    }
}
