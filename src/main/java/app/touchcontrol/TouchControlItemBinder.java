/*
 * Binds TouchControlVm items to navigation-line rows in TouchControlActivity's touch control list.
 * onCreateViewHolder inflates a row and gives it a click listener that launches
 * touchItemClickHandler2 in the activity's lifecycle scope, but only while earphones are
 * connected. When they are not, earphoneConnectedOrTip shows a bottom tip instead.
 * onBindViewHolder then fills each row's title, icon and current option name, and hides the
 * divider on the last row.
 */
package app.touchcontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.insets.ViewExtensionsKt;
import app.ble.notify.CoroutineErrorHandler;
import app.error.RequestHelper;
import app.lifecycle.LifecycleScopes;
import app.reflect.CompatUtils;
import com.zenderex.atmosphere.headset.IDeviceManager;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo;
import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.LayoutSetItemNavigationLineBinding;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbView;
import com.zenderex.atmosphere.headset.bean.TouchControlVm;
import kotlin.jvm.internal.Intrinsics;

public final class TouchControlItemBinder extends ItemViewBinder {
    /**
     * Supplies the lifecycle scope for click coroutines and the host for the disconnected tip.
     */
    public final TouchControlActivity activity;

    public TouchControlItemBinder(TouchControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        TouchControlVm touchControlVm = (TouchControlVm) obj;
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(touchControlVm, "item");
        LayoutSetItemNavigationLineBinding layoutSetItemNavigationLineBinding = (LayoutSetItemNavigationLineBinding) baseViewHolder.getBinding();
        SetItemView setItemView = layoutSetItemNavigationLineBinding.itemNavigation;
        Intrinsics.checkNotNullExpressionValue(setItemView, "itemNavigation");
        setItemView.setTitleTv(touchControlVm.getNameForCalling());
        setItemView.setIcon(touchControlVm.getIcon());
        // The option text comes from the item's SelectionItemInfo name; a null info object or a
        // null name both become an empty string, so a recycled row does not keep the previous
        // item's option text.
        SelectionItemInfo mEarphoneCustomKeyEventPackInfo = touchControlVm.getMEarphoneCustomKeyEventPackInfo();
        String name = mEarphoneCustomKeyEventPackInfo == null ? null : mEarphoneCustomKeyEventPackInfo.getName();
        if(name == null) {
            name = "";
        }
        setItemView.setOptionTv(name);
        DbView dbView = layoutSetItemNavigationLineBinding.navigationLine;
        Intrinsics.checkNotNullExpressionValue(dbView, "layoutSetItemNavigationLine");
        // The divider is drawn under every row but the last: with 3 items, positions 0 and 1 show
        // it and position 2 hides it.
        ViewExtensionsKt.setViewVisible(dbView, getPosition(baseViewHolder) != getAdapter().getItems().size() - 1);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutSetItemNavigationLineBinding inflate = LayoutSetItemNavigationLineBinding.bind(layoutInflater.inflate(R.layout.layout_set_item_navigation_line, viewGroup, false));
        BaseViewHolder baseViewHolder = new BaseViewHolder(inflate);
        View view = baseViewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // The listener is attached once per holder at creation, with 500 ms passed as the throttle
        // interval. It captures the holder rather than an item, because the item bound to a
        // recycled holder changes after creation.
        ViewExtensionsKt.setThrottledClickListener(view, 500L, v -> {
            if (earphoneConnectedOrTip()) {
                // Runs the click handler in the activity's lifecycle scope with
                // CoroutineErrorHandler(22) as the error handler, passing this binder and the
                // holder.
                RequestHelper.INSTANCE.launchWithContext(LifecycleScopes.scopeOf(activity), new CoroutineErrorHandler(22),
                        (scope, continuation) -> TouchItemClickHandler2Kt.touchItemClickHandler2(activity, this, baseViewHolder, continuation));
            }
        });
        return baseViewHolder;
    }

    /**
     * The earphones must be connected; otherwise only a tip is shown.
     */
    private boolean earphoneConnectedOrTip() {
        // The connection is checked on each click rather than at creation, since it can change
        // while the row exists.
        if (!IDeviceManager.Companion.get().isEarphoneConnected()) {
            activity.showBottomTip(activity, CompatUtils.getStringRes(com.galtavo.string.R.string.disconnect_earphone), null);
            return false;
        }
        return true;
    }
}
