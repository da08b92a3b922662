/*
 * Binds touch-control rows in the touch control screen's list. Each row shows a TouchControlVm's
 * name, icon and chosen option, with a divider under every row except the last. A tap launches a
 * coroutine in the activity's lifecycle scope that loads the touch lock state, but only when the
 * earphones are connected; otherwise it shows a disconnected tip.
 */
package app.touchcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo;
import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.LayoutSetItemNavigationLineBinding;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbView;
import com.zenderex.atmosphere.headset.bean.TouchControlVm;

import app.insets.ViewExtensionsKt;
import app.ble.notify.CoroutineErrorHandler;
import app.error.RequestHelper;
import app.lifecycle.LifecycleScopes;
import app.reflect.CompatUtils;
import com.zenderex.atmosphere.headset.IDeviceManager;

public final class NavigationItemBinder extends ItemViewBinder {
    /**
     * The activity supplies the coroutine scope and the tip, and it is passed on to the lock-state
     * loader.
     */
    public final TouchControlActivity activity;

    public NavigationItemBinder(TouchControlActivity touchControlActivity) {
        this.activity = touchControlActivity;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        TouchControlVm touchControlVm = (TouchControlVm) obj;
        LayoutSetItemNavigationLineBinding layoutSetItemNavigationLineBinding = (LayoutSetItemNavigationLineBinding) baseViewHolder.getBinding();
        SetItemView setItemView = layoutSetItemNavigationLineBinding.itemNavigation;
        setItemView.setTitleTv(touchControlVm.getName());
        setItemView.setIcon(touchControlVm.getIcon());
        SelectionItemInfo mEarphoneNoCallCustomKeyEventPackInfo = touchControlVm.getMEarphoneNoCallCustomKeyEventPackInfo();
        // A missing option info or name shows as empty text, which also clears text left from a
        // recycled row.
        String name = mEarphoneNoCallCustomKeyEventPackInfo != null ? mEarphoneNoCallCustomKeyEventPackInfo.getName() : null;
        if (name == null) {
            name = "";
        }
        setItemView.setOptionTv(name);
        DbView dbView = layoutSetItemNavigationLineBinding.navigationLine;
        // The divider hides only at the last adapter position: with 3 items, position 2 hides it,
        // and positions 0 and 1 show it.
        ViewExtensionsKt.setViewVisible(dbView, getPosition(baseViewHolder) != getAdapter().getItems().size() - 1);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutSetItemNavigationLineBinding.bind(layoutInflater.inflate(R.layout.layout_set_item_navigation_line, viewGroup, false)));
        View view = baseViewHolder.itemView;
        // Registered once per created holder; the holder itself, not a position, is handed to the
        // loader, so the row is resolved when the load runs.
        ViewExtensionsKt.setThrottledClickListener(view, 500L, v -> {
            // The touch lock state loads before the row's options.
            if (earphoneConnectedOrTip()) {
                // The load runs in the activity's lifecycle scope and receives this binder and the
                // holder; errors go to a CoroutineErrorHandler.
                RequestHelper.INSTANCE.launchWithContext(LifecycleScopes.scopeOf(activity), new CoroutineErrorHandler(20),
                        (scope, continuation) -> LoadTouchLockStateKt.loadTouchLockState(activity, this, baseViewHolder, continuation));
            }
        });
        return baseViewHolder;
    }

    /**
     * The earphones must be connected; otherwise only a tip is shown.
     */
    private boolean earphoneConnectedOrTip() {
        // Connection is checked at tap time, not at bind time, so a row bound while connected
        // still shows the tip after a disconnect.
        if (!IDeviceManager.Companion.get().isEarphoneConnected()) {
            activity.showBottomTip(activity, CompatUtils.getStringRes(com.galtavo.string.R.string.disconnect_earphone), null);
            return false;
        }
        return true;
    }
}
