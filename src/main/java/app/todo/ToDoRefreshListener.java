package app.todo;

import com.galtavo.transaient.ui.toDo.ToDoListActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Serves both layout callbacks: a forwards load-more and b forwards refresh to the activity's
 * static handlers.
 */
public final class ToDoRefreshListener implements fe.d_2, fe.e_2 {

    public final ToDoListActivity activity;

    public ToDoRefreshListener(ToDoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(SmartRefreshLayout layout) {
      ToDoListActivity.onLoadMore(this.activity, layout);
   }

    @Override
    public final void b(de.c refreshLayout) {
        ToDoListActivity.onRefresh(this.activity, refreshLayout);
    }
}
