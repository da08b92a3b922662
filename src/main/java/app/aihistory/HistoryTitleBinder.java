/*
 * Supplies title rows for an AiHistoryRecyclerView as blank Space views. Creation builds a
 * full-width spacer whose height depends on the list's mHeight, and binding only null-checks its
 * arguments, so the String item is never drawn.
 */
package app.aihistory;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryRecyclerView;

public final class HistoryTitleBinder extends ItemViewBinder {
    public final AiHistoryRecyclerView recyclerView;

    public HistoryTitleBinder(AiHistoryRecyclerView aiHistoryRecyclerView) {
        this.recyclerView = aiHistoryRecyclerView;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final Object obj) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        // The cast assumes this binder is registered for String items; any other item type throws
        // ClassCastException here.
        String str = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "item");
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Space space = new Space(viewGroup.getContext());
        // -1 is MATCH_PARENT width. Height is pt2Px(72) plus getMHeight(): if those give 200 and
        // 150 px, the spacer is 350 px tall. The height is fixed when the holder is created, and
        // binding never changes it.
        space.setLayoutParams(new RecyclerView.LayoutParams(-1, AdaptScreenUtils.pt2Px(72) + this.recyclerView.getMHeight()));
        return new BaseViewHolder(space);
    }
}
