/*
 * Handles clicks on rows of a LanleRixAdapter list, and the mode fixed at construction chooses the
 * action. Mode 0 flips the row's selection on both its NoteInfoVm model and its select view, then
 * fires the owner's callback. Any other mode opens the detail screen for the row's NoteInfo
 * through the router. Both paths turn the holder's adapter position into an index into the items
 * list by subtracting the header count that a MultiStateAdapter reports.
 */
package app.lanlerix;

import android.content.Context;
import android.view.View;

import com.dalsaria.dbadapter.adapter.MultiStateAdapter;
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.LayoutLanleRixSpaceRecyclerviewItemBinding;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm;

import java.util.List;

public final class CloudSpaceItemClickListener implements View.OnClickListener {
    /**
     * 0 toggles selection; every other value opens the detail screen.
     */
    public final int mode;
    public final LanleRixAdapter owner;
    /**
     * The holder's position is read at click time, so the listener follows the row if items move.
     */
    public final BaseDataBindViewHolder holder;

    public CloudSpaceItemClickListener(LanleRixAdapter lanleRixAdapter, BaseDataBindViewHolder baseDataBindViewHolder, int mode) {
        this.mode = mode;
        this.owner = lanleRixAdapter;
        this.holder = baseDataBindViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int headerSize;
        int headerSize2;
        switch (this.mode) {
            case 0:
                LanleRixAdapter lanleRixAdapter = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lanleRixAdapter, "this$0");
                BaseDataBindViewHolder baseDataBindViewHolder = this.holder;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "$holder");
                int position = lanleRixAdapter.getPosition(baseDataBindViewHolder);
                MultiTypeAdapter adapter = lanleRixAdapter.getAdapter();
                MultiStateAdapter multiStateAdapter = adapter instanceof MultiStateAdapter ? (MultiStateAdapter) adapter : null;
                if (multiStateAdapter != null) {
                    headerSize2 = multiStateAdapter.getHeaderSize();
                } else {
                    headerSize2 = 0;
                }
                // Headers take the first adapter positions: position 3 with 1 header gives items
                // index 2. A plain MultiTypeAdapter counts as having no headers.
                int index = position - headerSize2;
                // A negative index means the click landed on a header row, and nothing happens.
                if (index >= 0) {
                    List items = lanleRixAdapter.getAdapter().getItems();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
                    Object item = eg.t_2.F0(index, items);
                    // A result that is not a NoteInfoVm leaves noteInfoVm null. The view is still
                    // toggled below, but no model changes.
                    NoteInfoVm noteInfoVm = item instanceof NoteInfoVm ? (NoteInfoVm) item : null;
                    LayoutLanleRixSpaceRecyclerviewItemBinding layoutLanleRixSpaceRecyclerviewItemBinding = (LayoutLanleRixSpaceRecyclerviewItemBinding) baseDataBindViewHolder.binding;
                    // The new state comes from the view, not from the model, so two clicks always
                    // return the view to where it started.
                    boolean z = !layoutLanleRixSpaceRecyclerviewItemBinding.selectView.isSelected();
                    if (noteInfoVm != null) {
                        noteInfoVm.setSelect(z);
                    }
                    layoutLanleRixSpaceRecyclerviewItemBinding.selectView.setSelected(z);
                    // Runs only after both the model and the view hold the new state.
                    lanleRixAdapter.callback.invoke();
                    return;
                }
                return;
            default:
                LanleRixAdapter lanleRixAdapter2 = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(lanleRixAdapter2, "this$0");
                BaseDataBindViewHolder baseDataBindViewHolder2 = this.holder;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseDataBindViewHolder2, "$holder");
                int position2 = lanleRixAdapter2.getPosition(baseDataBindViewHolder2);
                MultiTypeAdapter adapter2 = lanleRixAdapter2.getAdapter();
                MultiStateAdapter multiStateAdapter2 = adapter2 instanceof MultiStateAdapter ? (MultiStateAdapter) adapter2 : null;
                if (multiStateAdapter2 != null) {
                    headerSize = multiStateAdapter2.getHeaderSize();
                } else {
                    headerSize = 0;
                }
                // Same header offset as in mode 0, e.g. position 2 with 2 headers gives index 0.
                int index2 = position2 - headerSize;
                if (index2 >= 0) {
                    List items2 = lanleRixAdapter2.getAdapter().getItems();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(items2, "getItems(...)");
                    Object item2 = eg.t_2.F0(index2, items2);
                    NoteInfoVm noteInfoVm2 = item2 instanceof NoteInfoVm ? (NoteInfoVm) item2 : null;
                    NoteInfo noteInfo = noteInfoVm2 != null ? (NoteInfo) noteInfoVm2.getModel() : null;
                    // Rows without a NoteInfoVm, or whose model is null, do nothing.
                    if (noteInfo != null) {
                        RouterInterceptor router = ServiceHub.getRouter();
                        // The detail screen is started from the row view's own context.
                        Context context = baseDataBindViewHolder2.itemView.getContext();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        router.startNoteDetail(context, noteInfo);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
