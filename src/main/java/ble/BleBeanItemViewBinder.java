/*
 * Binds DeviceItem rows of a device list. Click handlers are attached once per holder in
 * initHolder, so they look up the item by position when clicked instead of capturing it.
 * onBindViewHolder runs on every bind, fills the title, and toggles between the state text and the
 * edit icon using two suppliers given at construction.
 */
package ble;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicelist.DeviceItem;
import app.devicelist.DeviceListFactoryLambda;
import app.devicelist.DeviceListStateLambda;
import app.insets.ViewExtensions;
import app.reflect.CompatUtils;

import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ItemBleBeanItemViewBinderBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.device.list.dialog.DeviceOperateDialog;
import com.galtavo.transaient.ui.view.DbConstraintLayout;
import com.galtavo.transaient.ui.view.DbImageView;

import kotlin.jvm.functions.Function0;

public final class BleBeanItemViewBinder extends BaseDataBindItemBinder {

    /**
     * Read on every bind, and the same supplier serves every row, so all rows show the same
     * connected or not-connected text.
     */
    public final Function0 isConnected;

    /**
     * True shows the edit icon and hides the state text; false does the reverse.
     */
    public final Function0 isWearing;

    public final Function0 onEditClick;

    public BleBeanItemViewBinder(DeviceListFactoryLambda isConnected, DeviceListStateLambda isWearing, Function0 onEditClick) {
        super(BleBeanItemBinderFactory.FACTORY);
        this.isConnected = isConnected;
        this.isWearing = isWearing;
        this.onEditClick = onEditClick;
    }

    @Override
    public final void initHolder(BaseDataBindViewHolder holder) {
        ItemBleBeanItemViewBinderBinding binding = (ItemBleBeanItemViewBinderBinding)
                holder.binding;
        DbConstraintLayout root = binding.getRoot();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // A tap on the row opens the phone's Bluetooth settings.
        ViewExtensions.setThrottledClickListener(root,
                200L, v -> v.getContext().startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS)));
        DbImageView editIcon = binding.bleEditIv;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(editIcon, "bleEditIv");
        // The edit icon asks to remove the row's device; confirming removes it (BleBeanRemoveAction).
        ViewExtensions.setThrottledClickListener(editIcon, 200L, v -> {
            // The position is checked against the list because the holder may no longer match a
            // row; a negative value or a stale index past the end returns without opening the
            // dialog.
            int position = getPosition(holder);
            if (position < 0 || position >= getAdapter().getItems().size()) {
                return;
            }
            DeviceItem item = (DeviceItem) getAdapter().getItems().get(position);
            // String.valueOf turns a null name into the text null instead of failing.
            new DeviceOperateDialog(v.getContext(), String.valueOf(item.deviceInfo.getName()), code -> {
                // The list may have been rebuilt or changed while the dialog was open, so the
                // device's row is looked up again by its MAC; a device no longer listed is left.
                java.util.List<Object> items = getAdapter().getItems();
                for (int current = 0; current < items.size(); current++) {
                    if (items.get(current) instanceof DeviceItem
                            && TextUtils.equals(((DeviceItem) items.get(current)).deviceInfo.getMac(), item.deviceInfo.getMac())) {
                        // The index found by this search, not the position read before the dialog
                        // opened, is used for the removal.
                        new BleBeanRemoveAction(current, 0, this).invoke();
                        break;
                    }
                }
                return kotlin.Unit.INSTANCE;
            }).show();
        });
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        BaseDataBindViewHolder holder2 = (BaseDataBindViewHolder) holder;
        DeviceItem item2 = (DeviceItem) item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder2, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item2, "item");
        ItemBleBeanItemViewBinderBinding binding = (ItemBleBeanItemViewBinderBinding) holder2.binding;
        binding.bleTitle.setText(item2.deviceInfo.adapterName());

        // Both suppliers are invoked on each bind, so a rebind reflects their current values, and
        // a null result would fail the Boolean unboxing.
        boolean isSelectedConnected = (Boolean) this.isConnected.invoke();
        boolean isWearing = (Boolean) this.isWearing.invoke();
        DbImageView editIcon = binding.bleEditIv;
        TextView bleStateText = binding.bleStateTv;
        if (isWearing) {
            ViewExtensions.hideView(bleStateText);
            ViewExtensions.showView(editIcon);
        } else {
            ViewExtensions.showView(bleStateText);
            ViewExtensions.hideView(editIcon);
        }
        // The text is set even when it is hidden, so it is already correct if a later bind shows
        // it again.
        bleStateText.setText(CompatUtils.getStringRes(isSelectedConnected
                ? R.string.connected_c5ea9c : R.string.not_connected_7f3a55));
    }
}
