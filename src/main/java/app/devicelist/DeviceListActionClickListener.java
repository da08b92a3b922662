/*
 * Click handler for the device list screen that runs one of two actions, chosen by the id fixed at
 * construction. A non-zero id flips the activity's scanning flag, tells both device adapters to
 * rebind, and swaps the toolbar edit label to match. Id zero starts the Bluetooth LE permission
 * flow as a coroutine in the activity's lifecycle scope.
 */
package app.devicelist;

import android.view.View;

import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivityDevicesListBinding;
import com.galtavo.transaient.ui.device.list.DeviceListActivity;

import app.error.RequestHelperKt;

import app.reflect.CompatUtils;

import kotlin.jvm.internal.Intrinsics;

import app.lifecycle.LifecycleScopes;

public final class DeviceListActionClickListener implements View.OnClickListener {
    public final int id;
    public final DeviceListActivity activity;

    public DeviceListActionClickListener(DeviceListActivity deviceListActivity, int id) {
        this.id = id;
        this.activity = deviceListActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any id other than 0 takes this branch, so 1 and 5 behave the same.
        if (this.id != 0) {
            DeviceListActivity this_apply = this.activity;
            int i = DeviceListActivity.defaultMode;
            Intrinsics.checkNotNullParameter(this_apply, "this$0");
            // The flag is flipped before the adapters are notified, so any rebinding they trigger
            // sees the new value.
            this_apply.scanning = !this_apply.scanning;
            this_apply.getConnectedAdapter().notifyDataSetChanged();
            this_apply.getAvailableAdapter().notifyDataSetChanged();
            // The label follows the new value: true picks the first string resource, false the
            // edit string.
            if (this_apply.scanning) {
                ((ActivityDevicesListBinding) this_apply.getBinding()).tvToolbarEdit.setText(CompatUtils.getStringRes(R.string.no_device_connection_769d88));
            } else {
                ((ActivityDevicesListBinding) this_apply.getBinding()).tvToolbarEdit.setText(CompatUtils.getStringRes(R.string.edit));
            }
        } else {
            DeviceListActivity this_apply = this.activity;
            int i = DeviceListActivity.defaultMode;
            Intrinsics.checkNotNullParameter(this_apply, "this$0");
            // Hands the suspend permission flow to launchDefault in the scope obtained for this
            // activity; the click returns without waiting for that flow to finish.
            RequestHelperKt.launchDefault(LifecycleScopes.scopeOf(this_apply), (scope, continuation) -> BlePermissionCoroutineKt.blePermissionCoroutine(this_apply, continuation));
        }
    }
}
