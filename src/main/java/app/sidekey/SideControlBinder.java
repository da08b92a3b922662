/*
 * Binds each side-control row of the side-key list and handles taps on it. Binding copies the view
 * model's name, icon and current option into a SetItemView. A tap checks that the charging case is
 * connected and picks the option list that matches the row's key event. It then shows the select
 * dialog in the activity's scope, and the dialog's callback launches SideKeySetCoroutine with the
 * key event and the option it receives.
 */
package app.sidekey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.insets.ViewExtensionsKt;
import app.error.RequestHelper;
import app.lifecycle.LifecycleScopes;
import app.reflect.CompatUtils;

import com.dalsaria.dbadapter.adapter.ItemViewBinder;
import com.galtavo.transaient.R;
import com.galtavo.transaient.databinding.LayoutSetItemNavigationLineBinding;
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder;
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbView;
import com.zenderex.atmosphere.headset.IDeviceManager;
import com.zenderex.atmosphere.headset.bean.SideControlVm;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;

/**
 * 侧配快捷方式绑定器.
 */
public final class SideControlBinder extends ItemViewBinder<SideControlVm, BaseDataBindViewHolder<LayoutSetItemNavigationLineBinding>> {

    public final SideBySideActivity activity;

    public SideControlBinder(SideBySideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBindViewHolder(BaseDataBindViewHolder<LayoutSetItemNavigationLineBinding> holder, SideControlVm item) {
        LayoutSetItemNavigationLineBinding binding = holder.getBind();
        SetItemView setItemView = binding.itemNavigation;
        setItemView.setTitleTv(item.getName());
        setItemView.setIcon(item.getIcon());
        setItemView.setOptionTv(item.getOptionName());
        DbView layoutSetItemNavigationLine = binding.navigationLine;
        // Position and item count are read at bind time; with two rows, position 0 keeps its
        // divider and position 1 hides it.
        int position = getPosition(holder);
        int itemCount = getAdapter().getItems().size();
        // 最后一项不显示分隔线
        boolean visible = position != itemCount - 1;
        ViewExtensionsKt.setViewVisible(layoutSetItemNavigationLine, visible);
    }

    @Override
    public final BaseDataBindViewHolder<LayoutSetItemNavigationLineBinding> onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View inflate = inflater.inflate(R.layout.layout_set_item_navigation_line, viewGroup, false);
        BaseDataBindViewHolder<LayoutSetItemNavigationLineBinding> holder = new BaseDataBindViewHolder<>(LayoutSetItemNavigationLineBinding.bind(inflate));
        View holderView = holder.itemView;
        // The click listener is set once per holder and reads the position only when tapped, so it
        // follows the holder as it is rebound to other rows; 200L is the throttle interval passed
        // to setThrottledClickListener.
        ViewExtensionsKt.setThrottledClickListener(
                holderView,
                200L,
                view -> onItemClick(holder)
        );
        return holder;
    }

    /**
     * Side keys sit on the charging case, so the case must be connected; the row's options open in
     * the select dialog, and the chosen one is saved to the case.
     */
    private void onItemClick(BaseDataBindViewHolder<LayoutSetItemNavigationLineBinding> holder) {
        if (!IDeviceManager.Companion.get().isCabConnected()) {
            activity.showBottomTip(activity, CompatUtils.getStringRes(com.galtavo.string.R.string.disconnect_cab), null);
            return;
        }
        // A negative position, or one at or past the item count, yields null and the tap is
        // dropped.
        Object data = getAdapter().getItems().size() > getPosition(holder) && getPosition(holder) >= 0
                ? getAdapter().getItems().get(getPosition(holder)) : null;
        if (!(data instanceof SideControlVm)) {
            return;
        }
        SideControlVm vm = (SideControlVm) data;
        // The key event is captured for the save step, so the setting written matches the tapped
        // row even if the list changes while the dialog is open.
        EarphoneCustomKeyEventActionValue keyEvent = vm.getMTextOnHeadphones();
        // Ordinal 7 takes the single-click options and 5 the long-press options; any other action,
        // or a missing info object, opens the dialog with an empty list.
        List<SelectionItemInfo> items = Collections.emptyList();
        if (keyEvent.ordinal() == 7 && vm.getMCabSideSingleClickInfoVm() != null) {
            items = vm.getMCabSideSingleClickInfoVm().getAllItem();
        } else if (keyEvent.ordinal() == 5 && vm.getMCabSideLongPressInfoVm() != null) {
            items = vm.getMCabSideLongPressInfoVm().getAllItem();
        }
        // items is reassigned above, so the lambdas need this effectively final copy.
        List<SelectionItemInfo> options = items;
        // The dialog launch and the later save launch both use the activity's scope from
        // LifecycleScopes.scopeOf, and each option the callback receives starts its own
        // SideKeySetCoroutine.
        RequestHelper.INSTANCE.launchDefault(LifecycleScopes.scopeOf(activity), (scope, continuation) ->
                new ShowSideKeyDialogCoroutine2(activity, vm.getName(), options, info -> {
                    RequestHelper.INSTANCE.launchDefault(LifecycleScopes.scopeOf(activity), (setScope, setContinuation) ->
                            new SideKeySetCoroutine(keyEvent, info, activity).run(setScope, setContinuation));
                    return Unit.INSTANCE;
                }).run(continuation));
    }
}
