/*
 * Builds the rows of a to-do recycler list as DbView items sized from the recycler view that owns
 * the binder. Each new row spans the parent's width and is as tall as the recycler view's
 * getMHeight value plus 72 points in pixels. The height is read on each view creation, so new rows
 * follow the current value.
 */
package app.todo.swipe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.toDo.view.ToDoRecyclerView;
import com.galtavo.transaient.ui.view.DbView;

public final class ToDoViewBinder extends ItemViewBinder {
    public final ToDoRecyclerView recyclerView;

    public ToDoViewBinder(ToDoRecyclerView toDoRecyclerView) {
        super();
        this.recyclerView = toDoRecyclerView;
    }

    @Override // com.dalsaria.dbadapter.adapter.ItemViewBinder
    public final RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The parent's context is used so the row view is created with the parent's theme.
        Context context = viewGroup.getContext();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        DbView dbView = new DbView(context, null, 6, 0);
        int pt2Px = AdaptScreenUtils.pt2Px(72);
        // The -1 width is MATCH_PARENT. For example, if getMHeight returns 300 and 72pt converts
        // to 216px, the row is 516px tall.
        dbView.setLayoutParams(new ViewGroup.LayoutParams(-1, this.recyclerView.getMHeight() + pt2Px));
        return new BaseViewHolder(dbView);
    }

    @Override // com.dalsaria.dbadapter.adapter.ItemViewBinder
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // The holder must be a BaseViewHolder and the item a String; other types throw
        // ClassCastException before the null checks.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        String item = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
    }
}
