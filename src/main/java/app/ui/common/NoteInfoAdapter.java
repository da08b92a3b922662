/*
 * Binds note rows in a list the way the parent binder does, with two changes. Every full bind
 * hides the row's bottom line. A partial refresh that carries the "updateHorizontalLine" payload
 * hides the horizontal line instead of running the parent's payload handling. The two generic
 * onBindViewHolder overrides cast the holder and item and forward to bindData or bindPayloads, so
 * those typed methods hold the row behaviour.
 */
package app.ui.common;

import androidx.recyclerview.widget.RecyclerView;

import app.home.NoteActionHandler;
import app.insets.ViewExtensionsKt;
import app.notelist.NoteItemBinder;

import com.galtavo.transaient.databinding.LayoutNoteRecyclerviewItemBinding;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class NoteInfoAdapter extends NoteItemBinder {
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindData((BaseDataBindViewHolder) holder, (NoteInfoVm) o);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, Object o, List list) {
        bindPayloads((BaseDataBindViewHolder) holder, (NoteInfoVm) o, list);
    }

    @Override
    public final void initHolder(BaseDataBindViewHolder baseDataBindViewHolder) {
        super.initHolder(baseDataBindViewHolder);
    }

    @Override
    public final void bindData(BaseDataBindViewHolder holder, NoteInfoVm item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        super.bindData(holder, item);
        // Runs after super.bindData, so this hide is the last change made to the bottom line
        // during a full bind.
        ViewExtensionsKt.hideView(((LayoutNoteRecyclerviewItemBinding) holder.binding).noteItemView.getBinding().bottomLine);
    }

    @Override
    public final void bindPayloads(BaseDataBindViewHolder holder, NoteInfoVm item, List payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // The marker payload short-circuits the method: when it is present only the horizontal
        // line is hidden, and any other payloads in the same list are never passed to the parent.
        if (payloads.contains("updateHorizontalLine")) {
            ViewExtensionsKt.hideView(((LayoutNoteRecyclerviewItemBinding) holder.binding).noteItemView.getBinding().horizontalLine);
            return;
        }
        super.bindPayloads(holder, item, payloads);
    }

    /**
     * Both arguments go straight to the parent binder; this class keeps no state of its own.
     */
    public NoteInfoAdapter(Function0 action, NoteActionHandler noteActionHandler) {
        super(action, noteActionHandler);
    }
}
