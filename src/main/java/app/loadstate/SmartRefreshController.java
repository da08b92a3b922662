package app.loadstate;

import androidx.lifecycle.Observer;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.order.ViewObserver;

public final class SmartRefreshController implements RefreshHandler {
    public Observer observer;

    public SmartRefreshController() {
        this.observer = new ViewObserver(this, 2);
    }

    public SmartRefreshLayout refreshLayout;

    @Override
    public final void finishLoadMore(boolean z) {
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        // Both finish calls do nothing while refreshLayout is unset.
        if (smartRefreshLayout != null) {
            // The remaining delay is 300 minus elapsed, kept within 0..300. For example, 120 ms
            // elapsed gives 180, which is sent as 180 << 16 = 11796480.
            long elapsed = System.currentTimeMillis() - smartRefreshLayout.G0;
            // Delay of up to 300 ms, packed into the upper 16 bits
            smartRefreshLayout.h(z ? Math.min(Math.max(0, 300 - (int) elapsed), 300) << 16 : 0, z, false);
        }
    }

    @Override
    public final void finishRefresh(boolean z) {
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        if (smartRefreshLayout != null) {
            // When z is false, the delay is zero and null is passed instead of Boolean.FALSE.
            if (z) {
                smartRefreshLayout.i(Math.min(Math.max(0, 300 - (int) (System.currentTimeMillis() - smartRefreshLayout.G0)), 300) << 16, true, Boolean.FALSE);
                return;
            }
            smartRefreshLayout.i(0, false, null);
        }
    }
}
