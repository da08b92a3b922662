package aihistory;

import com.galtavo.transaient.ui.chat.edit.AiHistoryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Forwards both callbacks to the activity: a goes to onRefresh, and b goes to onDeleteClick with
 * the layout passed through.
 */
public final class AiHistoryRefreshListener implements fe.e_2, fe.d_2 {
    public final AiHistoryActivity activity;

    public AiHistoryRefreshListener(AiHistoryActivity aiHistoryActivity) {
        this.activity = aiHistoryActivity;
    }

    @Override
    public final void a(SmartRefreshLayout smartRefreshLayout) {
        AiHistoryActivity.onRefresh(this.activity, smartRefreshLayout);
    }

    @Override
    public final void b(de.c refreshLayout) {
        AiHistoryActivity.onDeleteClick(this.activity, refreshLayout);
    }
}
