package ble;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.welnovel.ViewClickListener;
import app.devicelist.DeviceItem;
import app.devicelist.DeviceListFactoryLambda;
import app.devicelist.DeviceListStateLambda;
import app.insets.ViewExtensions;
import app.reflect.CompatUtils;

import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ItemBleBeanItemViewBinderBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.view.DbConstraintLayout;
import com.galtavo.transaient.ui.view.DbImageView;

import kotlin.jvm.functions.Function0;

/**
 * Binds one device row. Connection and wearing state come from the two lambdas, not from the item,
 * so every row shows the same state.
 */
public final class BleBeanItemViewBinder extends BaseDataBindItemBinder {

    public final Function0 isConnected;

    public final Function0 isWearing;

    public final Function0 onEditClick;

    public BleBeanItemViewBinder(DeviceListFactoryLambda isConnected, DeviceListStateLambda isWearing, Function0 onEditClick) {
        super(BleBeanItemBinderFactory.FACTORY);
        this.isConnected = isConnected;
        this.isWearing = isWearing;
        this.onEditClick = onEditClick;
    }

    /**
     * Click listeners are attached once per holder here rather than on every bind, so rebinding
     * never stacks listeners.
     */
    @Override
    public final void initHolder(BaseDataBindViewHolder holder) {
        ItemBleBeanItemViewBinderBinding binding = (ItemBleBeanItemViewBinderBinding)
                holder.binding;
        DbConstraintLayout root = binding.rootView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        ViewExtensions.setThrottledClickListener(root,
                200L, new androidx.mediarouter.app.c(holder, 13));
        DbImageView editIcon = binding.bleEditIv;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editIcon, "bleEditIv");
        ViewExtensions.setThrottledClickListener(editIcon, 200L,
                new ViewClickListener(5, this, holder));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        BaseDataBindViewHolder holder2 = (BaseDataBindViewHolder) holder;
        DeviceItem item2 = (DeviceItem) item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder2, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item2, "item");
        ItemBleBeanItemViewBinderBinding binding = (ItemBleBeanItemViewBinderBinding) holder2.binding;
        binding.bleNameTv.setText(item2.deviceInfo.adapterName());

        // Both lambdas are re-evaluated on each bind, so a state change only shows after the row
        // is rebound.
        boolean isSelectedConnected = (Boolean) this.isConnected.invoke();
        boolean isWearing = (Boolean) this.isWearing.invoke();
        DbImageView editIcon = binding.bleEditIv;
        TextView bleStateText = binding.bleStateTv;
        // While wearing, the edit icon replaces the state text; the two are never shown together.
        if (isWearing) {
            ViewExtensions.hideView(bleStateText);
            ViewExtensions.showView(editIcon);
        } else {
            ViewExtensions.showView(bleStateText);
            ViewExtensions.hideView(editIcon);
        }
        // The text is set even when it is hidden, so it is already current when the view is shown
        // again.
        bleStateText.setText(CompatUtils.getStringRes(isSelectedConnected
                ? R.string.connected_c5ea9c : R.string.not_connected_7f3a55));
    }
}
