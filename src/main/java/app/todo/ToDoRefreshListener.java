/*
 * Lets one object be registered for both events of a refresh layout; it holds the activity and
 * passes each layout through unchanged, adding no logic of its own.
 */
package app.todo;

import com.galtavo.transaient.ui.toDo.ToDoListActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Serves both layout callbacks: load-more and refresh go to the activity's
 * static handlers.
 */
public final class ToDoRefreshListener implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Handed to each static handler as its first argument.
     */
    public final ToDoListActivity activity;

    public ToDoRefreshListener(ToDoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore(RefreshLayout layout) {
      ToDoListActivity.onLoadMore(this.activity, layout);
   }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        ToDoListActivity.onRefresh(this.activity, refreshLayout);
    }
}
