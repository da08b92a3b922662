/*
 * Supplies RecyclerView rows that are full-width CloudSpaceView instances with a fixed gap below
 * each one. onCreateViewHolder builds and sizes the view and wraps it in an AgentBaseViewHolder.
 * onBindViewHolder receives a String item but writes nothing into the view, so every row looks the
 * same whatever its item.
 */
package app.lanlerix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.galtavo.transaient.ui.base.AgentBaseViewHolder;
import com.galtavo.transaient.ui.main.my.view.CloudSpaceView;

public final class CloudSpaceBinder extends ItemViewBinder {
    @Override // com.dalsaria.dbadapter.adapter.ItemViewBinder
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        // The casts throw ClassCastException for another holder type or a non-String item, and the
        // Kotlin checks that follow throw if either one is null.
        AgentBaseViewHolder agentBaseViewHolder = (AgentBaseViewHolder) viewHolder;
        String str = (String) item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(agentBaseViewHolder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "item");
    }

    @Override // com.dalsaria.dbadapter.adapter.ItemViewBinder
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        Context context = viewGroup.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        CloudSpaceView cloudSpaceView = new CloudSpaceView(context, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the list width and takes
        // the height of its content. RecyclerView.LayoutParams carries the margin set below.
        ViewGroup.MarginLayoutParams marginLayoutParams = new RecyclerView.LayoutParams(-1, -2);
        // The 16 is in pt units, which AdaptScreenUtils converts to pixels, so the gap scales with
        // the screen adaptation instead of being 16 raw pixels.
        marginLayoutParams.bottomMargin = AdaptScreenUtils.pt2Px(16);
        cloudSpaceView.setLayoutParams(marginLayoutParams);
        return new AgentBaseViewHolder(cloudSpaceView);
    }
}
