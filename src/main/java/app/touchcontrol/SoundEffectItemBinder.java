/*
 * Binds one selectable row per option in a touch selection dialog's list. SelectionItemInfo items
 * show a name, a subtitle and a selected mark; any other item binds as an empty, unselected row.
 * Holders are styled once at creation with wrap-content height, a minimum height, screen-adapted
 * padding and a one-unit divider. A tap passes the tapped item from the adapter to the dialog's
 * callback and then dismisses the dialog.
 */
package app.touchcontrol;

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
import com.galtavo.transaient.ui.device.set.control.TouchSelectDialog;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbView;

import app.insets.ViewExtensionsKt;
import java.util.List;

public final class SoundEffectItemBinder extends ItemViewBinder {
    /**
     * Taps index into this adapter's items, so holder positions must refer to its list.
     */
    public final MultiTypeAdapter adapter;
    /**
     * Provides the callback that receives the chosen item, and is dismissed after every tap.
     */
    public final TouchSelectDialog dialog;

    public SoundEffectItemBinder(MultiTypeAdapter adapter, TouchSelectDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        SetItemView setItemView = ((LayoutSoundEffectItemViewLineBinding) baseViewHolder.getBinding()).itemEqualizer;
        // Null and every other item type fall through to the blank row below.
        if (obj instanceof SelectionItemInfo) {
            setItemView.hideIcon();
            SelectionItemInfo selectionItemInfo = (SelectionItemInfo) obj;
            String name = selectionItemInfo.getName();
            if (name == null) {
                name = "";
            }
            setItemView.setTitleTv(name);
            String subTitle = selectionItemInfo.getSubTitle();
            // A null subtitle shows as empty rather than keeping a recycled row's text.
            setItemView.setSubTitleTv(subTitle != null ? subTitle : "");
            setItemView.setSelectOptionIv(selectionItemInfo.isSelect());
            // The option text is hidden only on this path; blank rows leave its visibility as it
            // was.
            setItemView.setOptionTvVisible(false);
            return;
        }
        // Clearing the title, subtitle and mark keeps a recycled holder from showing a previous
        // item's data.
        setItemView.setTitleTv("");
        setItemView.setSubTitleTv("");
        setItemView.setSelectOptionIv(false);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutSoundEffectItemViewLineBinding.bind(layoutInflater.inflate(R.layout.layout_sound_effect_item_view_line, viewGroup, false)));
        LayoutSoundEffectItemViewLineBinding layoutSoundEffectItemViewLineBinding = (LayoutSoundEffectItemViewLineBinding) baseViewHolder.getBinding();
        SetItemView setItemView = layoutSoundEffectItemViewLineBinding.itemEqualizer;
        setItemView.hideIcon();
        setItemView.adjustTextLayout(2);
        ViewGroup.LayoutParams layoutParams = setItemView.getLayoutParams();
        // -2 is WRAP_CONTENT, so the row can grow with its text, while the minimum height below
        // keeps it at least 54 pt tall.
        layoutParams.height = -2;
        setItemView.setLayoutParams(layoutParams);
        setItemView.setMinimumHeight(AdaptScreenUtils.pt2Px(54));
        float verticalPadding = 10;
        // Top and bottom padding of 10 pt each, converted to pixels; start and end padding stay as
        // inflated.
        setItemView.setPaddingRelative(setItemView.getPaddingStart(), AdaptScreenUtils.pt2Px(verticalPadding), setItemView.getPaddingEnd(), AdaptScreenUtils.pt2Px(verticalPadding));
        View view = baseViewHolder.itemView;
        // Throttled at 200 ms; the click reads the holder's position when it fires, not when the
        // holder is created.
        ViewExtensionsKt.setThrottledClickListener(view, 200L, v -> onItemClick(baseViewHolder));
        DbView dbView = layoutSoundEffectItemViewLineBinding.soundEffectItemViewLine;
        // -1 is MATCH_PARENT: the divider spans the width and is 1 pt tall, with margins from the
        // shared initializer.
        ViewExtensionsKt.setLinearLayoutParams(dbView, -1, AdaptScreenUtils.pt2Px(1), LparamsMarginInitializer.Companion.getMarginInitializer());
        return baseViewHolder;
    }

    /**
     * The tapped row goes to the dialog's callback, and the dialog closes either way.
     */
    private void onItemClick(BaseViewHolder holder) {
        List<?> items = adapter.getItems();
        int position = getPosition(holder);
        // Skips the callback for any position outside the current list, such as RecyclerView's -1
        // for an unbound holder.
        if (position >= 0 && position < items.size()) {
            dialog.getCallback().invoke(items.get(position));
        }
        dialog.dismiss();
    }
}
