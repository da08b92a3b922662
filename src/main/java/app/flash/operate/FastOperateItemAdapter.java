/*
 * Sets up the fast-operate row, whose layout comes from FAST_OPERATE_BINDING. Its three buttons
 * are wired to the three callbacks given at construction through FastOperateClickListener. Nothing
 * in the row depends on the bound item, so onBindViewHolder leaves it unchanged.
 */
package app.flash.operate;

import androidx.recyclerview.widget.RecyclerView;

import app.insets.ViewExtensionsKt;
import app.notes.flash.ElneZoRecyclerActions;
import app.notes.flash.RecyclerViewActionRunnable;

import com.galtavo.transaient.databinding.LayoutFastOperateItemViewBinding;
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.view.DbLinerLayout;

import kotlin.jvm.functions.Function0;

public final class FastOperateItemAdapter extends BaseDataBindItemBinder {

    public final Function0 onSecondClick;

    public final Function0 onFirstClick;

    public final Function0 onThirdClick;

    /**
     * The parameter order differs from the button order: the second-click callback comes first,
     * then the first-click one, then the third, so callers must pass them in that order.
     */
    public FastOperateItemAdapter(RecyclerViewActionRunnable onSecondClick, ElneZoRecyclerActions onFirstClick, RecyclerViewActionRunnable onThirdClick) {
        super(FlashItemBindingFactory.FAST_OPERATE_BINDING);
        this.onSecondClick = onSecondClick;
        this.onFirstClick = onFirstClick;
        this.onThirdClick = onThirdClick;
    }

    /**
     * Listeners are attached once per holder rather than on each bind, so a recycled row keeps
     * them. Types 0, 1 and 2 go to views L1, View2 and View3, each throttled with the value 200.
     */
    @Override
    public final void initHolder(BaseDataBindViewHolder baseDataBindViewHolder) {
        LayoutFastOperateItemViewBinding bind = (LayoutFastOperateItemViewBinding) baseDataBindViewHolder.binding;
        DbLinerLayout layoutFastOperateItemViewL1 = bind.layoutFastOperateItemViewL1;
        ViewExtensionsKt.setThrottledClickListener(layoutFastOperateItemViewL1, 200L, new FastOperateClickListener(this, 0));
        DbLinerLayout layoutFastOperateItemView2 = bind.layoutFastOperateItemView2;
        ViewExtensionsKt.setThrottledClickListener(layoutFastOperateItemView2, 200L, new FastOperateClickListener(this, 1));
        DbLinerLayout lastOperateItemView3 = bind.layoutFastOperateItemView3;
        ViewExtensionsKt.setThrottledClickListener(lastOperateItemView3, 200L, new FastOperateClickListener(this, 2));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
    }
}
