/*
 * Single-method callback that is passed a SmartRefreshLayout.
 */
package app.uilisteners;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public interface RefreshLayoutCallback {

    void onRefresh(SmartRefreshLayout smartRefreshLayout);
}
