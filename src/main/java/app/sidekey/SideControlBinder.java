package app.sidekey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.insets.ViewExtensionsKt;
import app.touchcontrol.ClickHandler;

import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.LayoutSetItemNavigationLineBinding;
import com.galtavo.transaient.ui.base.BaseViewHolder;
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbView;
import com.zenderex.atmosphere.headset.bean.SideControlVm;

/**
 * 侧配快捷方式绑定器.
 */
public final class SideControlBinder extends ItemViewBinder<SideControlVm, BaseViewHolder<LayoutSetItemNavigationLineBinding>> {

    public final SideBySideActivity activity;

    public SideControlBinder(SideBySideActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills the title, icon and option text, then sets the divider visibility from the row's
     * position.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder<LayoutSetItemNavigationLineBinding> holder, SideControlVm item) {
        LayoutSetItemNavigationLineBinding binding = holder.getBinding();
        SetItemView setItemView = binding.itemNavigation;
        setItemView.setTitleTv(item.getName());
        setItemView.setIcon(item.getIcon());
        setItemView.setOptionTv(item.getOptionName());
        DbView layoutSetItemNavigationLine = binding.layoutSetItemNavigationLine;
        // Visibility is computed only at bind time. A row keeps its divider state until it is
        // bound again, for example after notifyDataSetChanged().
        int position = getPosition(holder);
        // With a single item, position 0 equals itemCount - 1, so that item's divider is hidden.
        int itemCount = getAdapter().getItems().size();
        // 最后一项不显示分隔线
        boolean visible = position != itemCount - 1;
        ViewExtensionsKt.setViewVisible(layoutSetItemNavigationLine, visible);
    }

    /**
     * The view is inflated with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    @Override
    public final BaseViewHolder<LayoutSetItemNavigationLineBinding> onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View inflate = inflater.inflate(R.layout.layout_set_item_navigation_line, viewGroup, false);
        BaseViewHolder<LayoutSetItemNavigationLineBinding> holder = new BaseViewHolder<>(LayoutSetItemNavigationLineBinding.bind(inflate));
        View holderView = holder.itemView;
        // Clicks within 200 ms of each other are dropped, so a double tap does not trigger the
        // handler twice.
        ViewExtensionsKt.setThrottledClickListener(
                holderView,
                200L,
                new ClickHandler(
                        activity,
                        this,
                        holder,
                        5
                )
        );
        return holder;
    }
}
