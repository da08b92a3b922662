/*
 * Handles clicks on the equipment-management settings rows, with the row chosen by the action
 * index fixed at construction. Each click reads the activity's state and either opens a rename
 * dialog, routes to the firmware-update page, or starts a suspending help task. Both firmware
 * branches first check a connection in IDeviceManager and show a bottom tip when it is down. The
 * earphone and cab branches open the same update URI and differ only in the "type" parameter and
 * in how the launch is built.
 */
package app.device.ui;

import android.view.View;

import com.galtavo.entity.devices.HeadsetDeviceInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity;
import com.galtavo.transaient.ui.dialog.EditInfoDialog;
import com.zenderex.atmosphere.headset.IDeviceManager;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;

import app.error.RequestHelperKt;
import app.lifecycle.LifecycleScopes;
import app.player.BluetoothUiHelper;
import app.reflect.CompatUtils;
import kotlin.jvm.internal.Intrinsics;

public final class EquipmentClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 to 3 falls through to the default branch, which handles cab firmware.
     */
    public final int action;
    public final EquipmentManagementActivity activity;

    public EquipmentClickListener(EquipmentManagementActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EquipmentManagementActivity equipmentManagementActivity = this.activity;
        // the action index selects which settings item was clicked
        switch (action) {
            case 0: {
                int defaultCode = EquipmentManagementActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(equipmentManagementActivity, "this$0");
                // The rename dialog appears only when device info has been loaded and the
                // activity's enabled flag is false; in every other state the click does nothing.
                if (equipmentManagementActivity.deviceInfo != null && !equipmentManagementActivity.enabled) {
                    int dialogDefault = EditInfoDialog.defaultValue;
                    String stringRes = CompatUtils.getStringRes(R.string.rename);
                    HeadsetDeviceInfo headsetDeviceInfo = equipmentManagementActivity.deviceInfo;
                    Intrinsics.checkNotNull(headsetDeviceInfo);
                    String deviceName = headsetDeviceInfo.getName();
                    // A null device name becomes an empty string, so the dialog never gets a null
                    // default text; RenameDeviceLambda receives the activity so it can act on the
                    // entered name.
                    BluetoothUiHelper.createEditInfoDialogWithDefaults(equipmentManagementActivity, stringRes, "", deviceName == null ? "" : deviceName, new RenameDeviceLambda(equipmentManagementActivity), 16).show();
                    break;
                }
                break;
            }
            case 1: {
                int defaultCode = EquipmentManagementActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(equipmentManagementActivity, "this$0");
                // The earphone must be connected before its firmware page opens; otherwise the
                // user only sees the disconnect_earphone tip.
                if (!IDeviceManager.Companion.get().isEarphoneConnected()) {
                    equipmentManagementActivity.showBottomTip(equipmentManagementActivity, CompatUtils.getStringRes(R.string.disconnect_earphone), null);
                    break;
                } else {
                    RouterInterceptor router = ServiceHub.getRouter();
                    JumpConfig jumpConfig = new JumpConfig("transaient://com.dalsaria.earphone/firmware_update");
                    // Type "0" goes with the earphone connection check, and the default branch
                    // sends "1" after the cab check.
                    jumpConfig.addParameter("type", "0");
                    router.startLauncher(equipmentManagementActivity, jumpConfig);
                    break;
                }
            }
            case 2: {
                int defaultCode = EquipmentManagementActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(equipmentManagementActivity, "this$0");
                // The help-center call is a suspend function, so it runs as a coroutine launched
                // in the activity's lifecycle scope instead of on the click thread.
                RequestHelperKt.launchDefault(LifecycleScopes.getLifecycleScope(equipmentManagementActivity), (scope, continuation) -> OpenHelpCenterContinuationKt.openHelpCenter(equipmentManagementActivity, continuation));
                break;
            }
            case 3: {
                int defaultCode = EquipmentManagementActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(equipmentManagementActivity, "this$0");
                // This branch has the same shape as the help-center one, but it opens the user
                // manual.
                RequestHelperKt.launchDefault(LifecycleScopes.getLifecycleScope(equipmentManagementActivity), (scope, continuation) -> OpenUserManualContinuationKt.openUserManual(equipmentManagementActivity, continuation));
                break;
            }
            // Any action not matched above reaches this branch.
            default: {
                int defaultCode = EquipmentManagementActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(equipmentManagementActivity, "this$0");
                if (!IDeviceManager.Companion.get().isCabConnected()) {
                    equipmentManagementActivity.showBottomTip(equipmentManagementActivity, CompatUtils.getStringRes(R.string.disconnect_cab), null);
                    break;
                } else {
                    RouterInterceptor router = ServiceHub.getRouter();
                    // Unlike case 1, which passes the activity and config straight to
                    // startLauncher, this branch wraps the config in a LinkBuilder bound to the
                    // activity.
                    LinkBuilder builder = LinkBuilder.builder(equipmentManagementActivity);
                    JumpConfig jumpConfig2 = new JumpConfig("transaient://com.dalsaria.earphone/firmware_update");
                    jumpConfig2.addParameter("type", "1");
                    LinkBuilder jumpConfig3 = builder.setJumpConfig(jumpConfig2);
                    Intrinsics.checkNotNullExpressionValue(jumpConfig3, "setJumpConfig(...)");
                    router.startLauncher(jumpConfig3);
                    break;
                }
            }
        }
    }
}
