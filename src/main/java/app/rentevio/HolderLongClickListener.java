/*
 * Long-press listener for one holder that finds the row's current item and passes it, along with
 * the pressed view, to the adapter's onItemLongClick callback.
 */
package app.rentevio;

import android.view.View;

import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;

import app.elnezo.home.ElneZoItemViewModel;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class HolderLongClickListener implements View.OnLongClickListener {
    public final ElneZoAdapter2 adapter;
    public final BaseDataBindViewHolder holder;

    public HolderLongClickListener(ElneZoAdapter2 obj, BaseDataBindViewHolder baseDataBindViewHolder) {
        this.adapter = obj;
        this.holder = baseDataBindViewHolder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "v");
        ElneZoAdapter2 elneZoAdapter = this.adapter;
        // Position is resolved at press time. If the index is out of range, getOrNull below
        // returns null.
        int adapterPosition = elneZoAdapter.getPosition(this.holder);
        List<Object> items = elneZoAdapter.getAdapter().getItems();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
        Object item = CollectionsKt.getOrNull(items, adapterPosition);
        ElneZoItemViewModel elneZoItemViewModel = item instanceof ElneZoItemViewModel ? (ElneZoItemViewModel) item : null;
        // Items that are not a ElneZoItemViewModel get no callback.
        if (elneZoItemViewModel != null) {
            // The callback receives the item view model first and the pressed view second.
            elneZoAdapter.onItemLongClick.invoke(elneZoItemViewModel, view);
        }
        // Returning true in every case consumes the long press, including when no callback ran.
        // This stops Android from also sending a click to the throttled row listener.
        return true;
    }
}
