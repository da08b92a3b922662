/*
 * Binds a NoteInfoVm to a note list row and wires the row's click, long-click and selection
 * listeners. The row's behaviour depends on the adapter's mode: 1 is the normal list and 2 shows a
 * selection box. initHolder reads the mode once when a holder is created and passes it into the
 * listeners it installs. Each full bind reads the mode again to decide which parts of the row are
 * visible. A partial bind with the "updateHorizontalLine" payload only refreshes the row's bottom
 * divider.
 */
package app.notelist;

import android.widget.LinearLayout;

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter;
import com.galtavo.entity.ann.UploadStatus;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.databinding.LayoutNoteRecyclerviewItemBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.main.note.view.NoteAdapter;
import com.galtavo.transaient.ui.main.view.NoteItemView;
import com.galtavo.transaient.ui.main.view.NoteTagView;
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm;
import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbSelectView;

import app.insets.ViewExtensionsKt;

import java.util.List;

import home.NoteActionHandler;

import app.notes.flash.NoteItemClickListener;

public class NoteItemBinder extends BaseDataBindItemBinder<NoteInfoVm, LayoutNoteRecyclerviewItemBinding> {

    /**
     * Both callbacks are kept for the listeners installed in initHolder, which receive this
     * binder.
     */
    public final kotlin.jvm.functions.Function0 itemListener;
    public final qg.o_2 selectionListener;

    public NoteItemBinder(kotlin.jvm.functions.Function0 itemListener, NoteActionHandler selectionListener) {
        super(NoteItemBindingFactory.Companion.getFACTORY());
        this.itemListener = itemListener;
        this.selectionListener = selectionListener;
    }

    @Override
    public void initHolder(BaseDataBindViewHolder holder) {
        MultiTypeAdapter adapter = this.getAdapter();
        NoteAdapter noteAdapter = null;
        if (adapter instanceof NoteAdapter) {
            noteAdapter = (NoteAdapter) adapter;
        }
        // Mode 2 shows the selection box, mode 1 is the normal list
        int mode = noteAdapter != null ? noteAdapter.mode : 1;
        // The mode is fixed into the listeners when the holder is created. Holders made earlier
        // keep their old mode even if the adapter's mode changes later. An adapter that is not a
        // NoteAdapter is treated as mode 1, the normal list.
        if (mode == 1) {
            holder.itemView.setOnLongClickListener(new NoteLongClickListener(this, holder, 0));
        }

        // In selection mode the box starts as an empty circle, and the change listener is then
        // attached in every mode.
        if (mode == 2) {
            ((LayoutNoteRecyclerviewItemBinding) holder.binding).noteRecyclerSelect.applyBlankCircleStyle();
        }
        ((LayoutNoteRecyclerviewItemBinding) holder.binding).noteRecyclerSelect.setOnSelectedChangeListener(new RepairConfirmListener(mode, this,
                holder));
        DbFrameLayout root = ((LayoutNoteRecyclerviewItemBinding) holder.binding).getRoot();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        // Taps on the whole row go through a 200 ms throttle, so a quick double tap counts as one
        // click.
        ViewExtensionsKt.setThrottledClickListener(root, 200L,
                new NoteItemClickListener(mode, this, holder));
    }

    @Override
    public void onBindViewHolder(BaseDataBindViewHolder holder, NoteInfoVm item) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        LayoutNoteRecyclerviewItemBinding binding = (LayoutNoteRecyclerviewItemBinding) holder.binding;
        NoteItemView noteItemView = binding.noteItemView;
        Object m = item.getModel();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(m, "getModel(...)");
        NoteInfo noteInfo = (NoteInfo) m;
        noteItemView.setData(noteInfo);
        NoteItemView noteItemView2 = binding.noteItemView;
        UploadStatus uploadState = item.getUpdateState();
        // A missing upload state counts as status 0. Only in that case is the sample tag shown or
        // hidden; any other status leaves the tag view as a recycled row left it.
        int status = uploadState != null ? uploadState.getState() : 0;
        Object m2 = item.getModel();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(m2, "getModel(...)");
        NoteInfo data = (NoteInfo) m2;
        noteItemView2.getClass();
        if (status == 0) {
            if (data.isSample()) {
                NoteTagView noteTagView = noteItemView2.tagView;
                if (noteTagView != null) {
                    ViewExtensionsKt.showView(noteTagView);
                }
            } else {
                NoteTagView noteTagView2 = noteItemView2.tagView;
                if (noteTagView2 != null) {
                    ViewExtensionsKt.hideView(noteTagView2);
                }
            }
        }
        // A full bind always shows the divider; hiding it on the last row is left to the
        // "updateHorizontalLine" payload below.
        ViewExtensionsKt.showView(binding.noteItemView.getBinding().noteItemHr);
        DbSelectView noteRecyclerSelect = binding.noteRecyclerSelect;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noteRecyclerSelect, "noteRecyclerSelect");
        MultiTypeAdapter adapter = this.getAdapter();
        NoteAdapter noteAdapter = null;
        if (adapter instanceof NoteAdapter) {
            noteAdapter = (NoteAdapter) adapter;
        }
        // The selection box and the tag layout are mutually exclusive. Mode 2 shows the box and
        // hides the tags, mode 1 does the reverse, and an adapter that is not a NoteAdapter hides
        // both.
        ViewExtensionsKt.setViewVisible(noteRecyclerSelect, noteAdapter != null && noteAdapter.mode == 2);
        binding.noteRecyclerSelect.setSelected(item.isSelect());

        LinearLayout noteItemTagLayout = binding.noteItemView.getBinding().layoutNoteItemTag;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(noteItemTagLayout, "layoutNoteItemTag");
        MultiTypeAdapter adapter2 = this.getAdapter();
        NoteAdapter noteAdapter2 = null;
        if (adapter2 instanceof NoteAdapter) {
            noteAdapter2 = (NoteAdapter) adapter2;
        }
        ViewExtensionsKt.setViewVisible(noteItemTagLayout, noteAdapter2 != null && noteAdapter2.mode == 1);
    }

    @Override
    public void onBindViewHolder(BaseDataBindViewHolder holder, NoteInfoVm item, List<Object> payloads) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "item");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(payloads, "payloads");
        // A list with this payload skips the full rebind and touches only the divider, even if it
        // holds other payloads as well.
        if (payloads.contains("updateHorizontalLine")) {
            int position = this.getPosition(holder);
            MultiTypeAdapter adapter = this.getAdapter();
            // The divider is hidden only on the final row; with 5 items, position 4 hides it and
            // positions 0 to 3 show it.
            if (position == adapter.getItemCount() - 1) {
                ViewExtensionsKt.hideView(((LayoutNoteRecyclerviewItemBinding) holder.binding).noteItemView.getBinding().noteItemHr);
            } else {
                ViewExtensionsKt.showView(((LayoutNoteRecyclerviewItemBinding) holder.binding).noteItemView.getBinding().noteItemHr);
            }
        } else {
            // Any payload list without the divider marker, including an empty one, is passed to
            // the base class.
            super.onBindViewHolder(holder, item, payloads);
        }
    }
}
