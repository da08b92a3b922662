/*
 * Shared click handler for two kinds of target, chosen by which constructor built it. Built with
 * an image view, an image list and an index, it passes the list and index to the view's view-image
 * callback. Built with a mode, a note item binder and a view holder, it maps the holder's position
 * to an item index by subtracting the adapter's header count. It then either toggles that note's
 * selection and notifies the binder's item listener, or opens the note's detail screen through the
 * router.
 */
package app.notes.flash;

import android.content.Context;
import android.view.View;

import com.dalsaria.dbadapter.adapter.MultiStateAdapter;
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.LayoutNoteRecyclerviewItemBinding;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoImageView;
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm;

import app.notelist.NoteItemBinder;

import collections.CollectionUtils2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class NoteItemClickListener implements View.OnClickListener {
    /**
     * Set to 0 by the image constructor and 1 by the note row constructor; onClick branches on it.
     */
    public final int id;
    /**
     * owner and target hold different types per constructor and are cast back in onClick according
     * to id, so the two must stay in step.
     */
    public final Object owner;
    public final Object target;
    /**
     * The image index when id is 0; the row mode when id is 1, where only 2 and 1 act and any
     * other value does nothing.
     */
    public final int value;

    /**
     * Image form: the index is later passed with the whole list to the view-image callback.
     */
    public NoteItemClickListener(ElneZoImageView elneZoImageView, List list, int i) {
        this.id = 0;
        this.owner = elneZoImageView;
        this.target = list;
        this.value = i;
    }

    /**
     * Note row form: the holder is resolved to an item index only when clicked, so the index
     * reflects the row's position at that moment.
     */
    public NoteItemClickListener(int i, NoteItemBinder noteItemBinder, BaseDataBindViewHolder baseDataBindViewHolder) {
        this.id = 1;
        this.value = i;
        this.owner = noteItemBinder;
        this.target = baseDataBindViewHolder;
    }

    @Override
    public final void onClick(View view) {
        if (this.id != 0) {
            int i = this.value;
            NoteItemBinder noteItemBinder = (NoteItemBinder) this.owner;
            BaseDataBindViewHolder baseDataBindViewHolder = (BaseDataBindViewHolder) this.target;
            Intrinsics.checkNotNullParameter(noteItemBinder, "this$0");
            Intrinsics.checkNotNullParameter(baseDataBindViewHolder, "$holder");
            // 2 toggles the item's selection, 1 opens the note detail
            if (i == 2) {
                // Position as the binder sees it, which still counts any header rows.
                int position = noteItemBinder.getPosition(baseDataBindViewHolder);
                MultiTypeAdapter adapter = noteItemBinder.getAdapter();
                int i2 = 0;
                if (adapter instanceof MultiStateAdapter) {
                    // Only a MultiStateAdapter contributes a header count; any other adapter
                    // counts as having zero headers.
                    i2 = ((MultiStateAdapter) adapter).getHeaderSize();
                }
                // Example: holder position 3 with one header gives item index 2.
                int i3 = position - i2;
                // A negative index, such as a click on a header row, does nothing.
                if (i3 >= 0) {
                    List items = noteItemBinder.getAdapter().getItems();
                    Intrinsics.checkNotNullExpressionValue(items, "getItems(...)");
                    // getOrNull gives null past the end, and a non-NoteInfoVm item also ends up
                    // null. In either case only the view is toggled.
                    Object item = CollectionUtils2.getOrNull(i3, items);
                    NoteInfoVm noteInfoVm = item instanceof NoteInfoVm ? (NoteInfoVm) item : null;
                    // The view's selected state, not the model, decides which way the toggle goes.
                    if (!((LayoutNoteRecyclerviewItemBinding) baseDataBindViewHolder.binding).selectView.isSelected()) {
                        if (noteInfoVm != null) {
                            noteInfoVm.setSelect(true);
                        }
                        ((LayoutNoteRecyclerviewItemBinding) baseDataBindViewHolder.binding).selectView.setSelected(true);
                        // The item listener runs after every toggle, in either direction.
                        noteItemBinder.itemListener.invoke();
                    } else {
                        if (noteInfoVm != null) {
                            noteInfoVm.setSelect(false);
                        }
                        ((LayoutNoteRecyclerviewItemBinding) baseDataBindViewHolder.binding).selectView.setSelected(false);
                        noteItemBinder.itemListener.invoke();
                    }
                }
            } else if (i == 1) {
                int position2 = noteItemBinder.getPosition(baseDataBindViewHolder);
                MultiTypeAdapter adapter2 = noteItemBinder.getAdapter();
                int headerSize = adapter2 instanceof MultiStateAdapter ? ((MultiStateAdapter) adapter2).getHeaderSize() : 0;
                // Same header adjustment as the selection branch: position 3 with one header opens
                // item 2.
                int i4 = position2 - headerSize;
                if (i4 >= 0) {
                    List items2 = noteItemBinder.getAdapter().getItems();
                    Intrinsics.checkNotNullExpressionValue(items2, "getItems(...)");
                    Object item2 = CollectionUtils2.getOrNull(i4, items2);
                    NoteInfoVm noteInfoVm2 = item2 instanceof NoteInfoVm ? (NoteInfoVm) item2 : null;
                    // Without a NoteInfoVm at that index, the click does nothing.
                    if (noteInfoVm2 != null) {
                        RouterInterceptor router = ServiceHub.getRouter();
                        Context context = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                        Object model = noteInfoVm2.getModel();
                        Intrinsics.checkNotNullExpressionValue(model, "getModel(...)");
                        // Uses the clicked view's context for the detail route and casts the model
                        // to NoteInfo.
                        router.startNoteDetail(context, (NoteInfo) model);
                    }
                }
            }
        } else {
            ElneZoImageView this_apply = (ElneZoImageView) this.owner;
            List list = (List) this.target;
            int i5 = this.value;
            Intrinsics.checkNotNullParameter(this_apply, "this$0");
            Intrinsics.checkNotNullParameter(list, "$imageList");
            // The callback is read at click time and skipped when unset. It receives the captured
            // list and the index boxed as an Integer.
            Function2 listener = this_apply.getOnViewImageClickListener();
            if (listener != null) {
                listener.invoke(list, Integer.valueOf(i5));
            }
        }
    }
}
