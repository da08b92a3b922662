/*
 * Suspend block that pushes two device lists into the device list screen. For the available list
 * and then the connected list, it shows or hides the recycler view and its title depending on
 * whether the list has entries. It then wraps each bean in a DeviceItem and hands the items to the
 * matching adapter before notifying it. Last, it shows the empty page when both lists are empty,
 * or the success state otherwise. The lists are the ones captured at construction, and the block
 * never suspends.
 */
package app.devicelist;

import app.insets.ViewExtensionsKt;

import kotlin.Unit;

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter;
import com.galtavo.entity.devices.DevicesInfoBean;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivityDevicesListBinding;
import com.galtavo.transaient.ui.device.list.DeviceListActivity;
import com.galtavo.transaient.ui.device.list.adapter.BleListAdapter;
import com.galtavo.transaient.ui.view.DbRecyclerView;
import com.galtavo.transaient.ui.view.DbTextView;

import app.reflect.CompatUtils;

import app.loadstate.EmptyState;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class UpdateDeviceListLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeviceListActivity activity;
    /**
     * Beans for the available section; an empty list hides that section's view and title.
     */
    public final List<DevicesInfoBean> availableDevices;
    /**
     * Beans for the connected section; an empty list hides that section's view and title.
     */
    public final List<DevicesInfoBean> connectedDevices;

    public UpdateDeviceListLambda(DeviceListActivity deviceListActivity, List<DevicesInfoBean> list, List<DevicesInfoBean> list2, Continuation continuation) {
        super(2, continuation);
        this.activity = deviceListActivity;
        this.availableDevices = list;
        this.connectedDevices = list2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The new instance keeps the same activity and the same two list references.
        return new UpdateDeviceListLambda(this.activity, this.availableDevices, this.connectedDevices, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((UpdateDeviceListLambda) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int i = DeviceListActivity.defaultMode;
        DbRecyclerView dbRecyclerView = ((ActivityDevicesListBinding) this.activity.getBinding()).rvAvailableDevices;
        Intrinsics.checkNotNullExpressionValue(dbRecyclerView, "rvAvailableDevices");
        // The list and its title track emptiness together: an empty list hides both, a non-empty
        // one shows both.
        ViewExtensionsKt.setViewVisible(dbRecyclerView, !this.availableDevices.isEmpty());
        DbTextView dbTextView = ((ActivityDevicesListBinding) this.activity.getBinding()).tvAvailableDevicesTitle;
        Intrinsics.checkNotNullExpressionValue(dbTextView, "tvAvailableDevicesTitle");
        ViewExtensionsKt.setViewVisible(dbTextView, true ^ this.availableDevices.isEmpty());
        MultiTypeAdapter availableAdapter = this.activity.getAvailableAdapter();
        // Capacity equals the list's size, since collectionSizeOrDefault returns the size for any
        // Collection; the bean order is kept in the items.
        ArrayList availableItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.availableDevices, 10));
        for (DevicesInfoBean bean : this.availableDevices) {
            availableItems.add(new DeviceItem(bean));
        }
        // The available adapter is handed a newly built list on each run, unlike the connected
        // adapter below.
        availableAdapter.setItems(availableItems);
        this.activity.getAvailableAdapter().notifyDataSetChanged();
        DbRecyclerView dbRecyclerView2 = ((ActivityDevicesListBinding) this.activity.getBinding()).rvConnectedDevices;
        Intrinsics.checkNotNullExpressionValue(dbRecyclerView2, "rvConnectedDevices");
        boolean hasConnectedDevices = false;
        ViewExtensionsKt.setViewVisible(dbRecyclerView2, true ^ this.connectedDevices.isEmpty());
        DbTextView dbTextView2 = ((ActivityDevicesListBinding) this.activity.getBinding()).tvConnectedDevicesTitle;
        Intrinsics.checkNotNullExpressionValue(dbTextView2, "tvConnectedDevicesTitle");
        // Example: one connected bean sets the flag to true, so the title is shown, matching the
        // recycler view above.
        if (!this.connectedDevices.isEmpty()) {
            hasConnectedDevices = true;
        }
        ViewExtensionsKt.setViewVisible(dbTextView2, hasConnectedDevices);
        BleListAdapter connectedAdapter = this.activity.getConnectedAdapter();
        ArrayList connectedItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.connectedDevices, 10));
        for (DevicesInfoBean bean : this.connectedDevices) {
            connectedItems.add(new DeviceItem(bean));
        }
        // The adapter keeps its own backing list; refill it in place
        ArrayList dataList = connectedAdapter.dataList;
        dataList.clear();
        dataList.addAll(connectedItems);
        // Hands the refilled backing list back to the adapter before the full redraw.
        connectedAdapter.setItems(dataList);
        connectedAdapter.notifyDataSetChanged();
        // Example: zero available and zero connected shows the empty page; one device in either
        // list shows the success state instead.
        if (this.availableDevices.size() == 0 && this.connectedDevices.isEmpty()) {
            this.activity.showEmptyPage(new EmptyState(CompatUtils.getStringRes(R.string.no_device_connection_7e9d38), null, 6));
        } else {
            this.activity.showSuccess();
        }
        return Unit.INSTANCE;
    }
}
