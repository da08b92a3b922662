/*
 * Row binder for the selectable list in the side-key selection dialog. onCreateViewHolder inflates
 * each row, hides its icon, sizes the divider line and attaches a throttled click handler.
 * onBindViewHolder fills the title, subtitle and selection mark from a SelectionItemInfo. A tap
 * first checks that the device manager reports a connection. It then looks up the row's position
 * in the shared adapter, hands that item to the dialog's callback and closes the dialog.
 */
package app.sidekey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo;
import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.LayoutSoundEffectItemViewLineBinding;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.device.set.sidekey.SideKeySelectDialog;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbView;

import app.insets.ViewExtensionsKt;
import app.lifecycle.LifecycleScopes;
import app.reflect.CompatUtils;
import app.tip.TipPresenter;
import android.app.Activity;
import com.blankj.utilcode.util.ActivityUtils;
import com.zenderex.atmosphere.headset.IDeviceManager;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SoundEffectItemBinder extends ItemViewBinder {

    public final SideKeySelectDialog dialog;
    /**
     * Must be the adapter that holds these rows, since click positions index its item list.
     */
    public final MultiTypeAdapter adapter;

    public SoundEffectItemBinder(SideKeySelectDialog dialog, MultiTypeAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent
    ) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View version = inflater.inflate(R.layout.layout_sound_effect_item_view_line, parent, false);
        LayoutSoundEffectItemViewLineBinding renamed = LayoutSoundEffectItemViewLineBinding.bind(version);

        BaseViewHolder viewHolder = new BaseViewHolder(renamed);
        LayoutSoundEffectItemViewLineBinding binding = (LayoutSoundEffectItemViewLineBinding) viewHolder.getBinding();
        // hideIcon runs once per created row, not on every bind.
        binding.itemEqualizer.hideIcon();
        View childView = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(childView, "itemView");
        // The click is registered with a 200L throttle interval, and the holder is captured so its
        // position is read at tap time, not at creation.
        ViewExtensionsKt.setThrottledClickListener(childView, 200L, v -> onItemClick(viewHolder));
        DbView renamed2 = binding.soundEffectItemViewLine;
        Intrinsics.checkNotNullExpressionValue(renamed2, "layoutSoundEffectItemViewLine");
        // The divider spans the parent width (-1 is MATCH_PARENT) and is 1 pt tall, converted to
        // pixels for the screen.
        ViewExtensionsKt.setLinearLayoutParams(renamed2, -1, AdaptScreenUtils.pt2Px(1), new LayoutMarginSetter());
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 Object item) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        Intrinsics.checkNotNullParameter(baseHolder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        LayoutSoundEffectItemViewLineBinding renamed = (LayoutSoundEffectItemViewLineBinding) baseHolder.getBinding();
        SetItemView effectItem = renamed.itemEqualizer;
        Intrinsics.checkNotNullExpressionValue(effectItem, "itemEqualizer");
        if (item instanceof SelectionItemInfo) {
            String name;
            SelectionItemInfo info = (SelectionItemInfo) item;
            name = String.valueOf(info.getName());
            effectItem.setTitleTv(name);
            // A null subtitle clears the subtitle view.
            String subTitle = info.getSubTitle();
            if (subTitle == null) {
                subTitle = "";
            }
            effectItem.setSubTitleTv(subTitle);
            effectItem.setSelectOptionIv(info.isSelect());
        } else {
            // Clearing title, subtitle and mark keeps a reused row from showing an earlier item's
            // values.
            effectItem.setTitleTv("");
            effectItem.setSubTitleTv("");
            effectItem.setSelectOptionIv(false);
        }
    }

    /**
     * With the case gone, no selection is delivered: the dialog closes, and a tip shows only when
     * the top activity is a TipPresenter. Otherwise the tapped row goes to the dialog's callback.
     */
    private void onItemClick(BaseViewHolder holder) {
        if (!LifecycleScopes.isConnected(IDeviceManager.Companion.get())) {
            dialog.dismiss();
            Activity top = ActivityUtils.getTopActivity();
            if (top instanceof TipPresenter) {
                ((TipPresenter) top).showBottomTip(top, CompatUtils.getStringRes(com.galtavo.string.R.string.disconnect_cab), null);
            }
            return;
        }
        // Positions are checked against the adapter's current list: with 3 items, position 3 or a
        // negative position delivers nothing.
        List<?> items = adapter.getItems();
        int position = getPosition(holder);
        if (position >= 0 && position < items.size()) {
            dialog.getCall().invoke(items.get(position));
        }
        // The dialog closes whether or not an item was delivered.
        dialog.dismiss();
    }
}
