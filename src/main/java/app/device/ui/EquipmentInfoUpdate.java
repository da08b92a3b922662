/*
 * Fills the device-information rows of the equipment-management screen from one HeadsetDeviceInfo
 * snapshot and AdaptationManager values. The body runs straight through without suspending: it
 * writes the display title, model, MAC and the two firmware versions in turn. All writes go
 * through the activity's binding, so the activity must have its views bound before this runs.
 */
package app.device.ui;

import com.galtavo.entity.devices.HeadsetDeviceInfo;
import com.galtavo.transaient.databinding.ActivityEquipmentManagementBinding;
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity;
import com.galtavo.transaient.ui.set.view.SetItemView;

import app.device.adaptation.AdaptationManager;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.Arrays;

public final class EquipmentInfoUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EquipmentManagementActivity activity;
    public final HeadsetDeviceInfo info;

    public EquipmentInfoUpdate(EquipmentManagementActivity equipmentManagementActivity, HeadsetDeviceInfo headsetDeviceInfo, Continuation continuation) {
        super(2, continuation);
        this.activity = equipmentManagementActivity;
        this.info = headsetDeviceInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EquipmentInfoUpdate(this.activity, this.info, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation makes a fresh instance tied to the given continuation and runs the body
        // at once; the caller always receives Unit.
        EquipmentInfoUpdate equipmentInfoUpdate = (EquipmentInfoUpdate) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        equipmentInfoUpdate.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(result);
        int defaultCode = EquipmentManagementActivity.DEFAULT_CODE;
        EquipmentManagementActivity equipmentManagementActivity = this.activity;
        ((ActivityEquipmentManagementBinding) equipmentManagementActivity.getBinding()).setItemDeviceName.setOptionTv(AdaptationManager.getDisplayTitle());
        String currentName = AdaptationManager.getCurrentName();
        // A blank current name counts as absent, so a value of "  " falls back to info.getModel().
        if (kotlin.text.StringsKt.isBlank(currentName)) {
            currentName = null;
        }
        String model = currentName == null ? this.info.getModel() : currentName;
        ((ActivityEquipmentManagementBinding) equipmentManagementActivity.getBinding()).setItemDeviceModel.setOptionTv(model);
        SetItemView setItemView = ((ActivityEquipmentManagementBinding) equipmentManagementActivity.getBinding()).setItemMacAddress;
        String cabMac = this.info.getCabMac();
        // A null cab MAC is shown as empty text, not as the word "null".
        if (cabMac == null) {
            cabMac = "";
        }
        setItemView.setOptionTv(cabMac);
        // An earphone version code of 0 clears the row. Any other code shows "V" plus the version
        // name, so "1.2.3" becomes "V1.2.3".
        if (this.info.getEarphoneVersionCode() == 0) {
            ((ActivityEquipmentManagementBinding) equipmentManagementActivity.getBinding()).setItemFirmwareEarphone.setOptionTv("");
        } else {
            SetItemView setItemView2 = ((ActivityEquipmentManagementBinding) equipmentManagementActivity.getBinding()).setItemFirmwareEarphone;
            String format = String.format("%s%s", Arrays.copyOf(new Object[]{"V", this.info.getEarphoneVersionName()}, 2));
            Intrinsics.checkNotNullExpressionValue(format, "format(...)");
            setItemView2.setOptionTv(format);
        }
        ((ActivityEquipmentManagementBinding) equipmentManagementActivity.getBinding()).setItemFirmwareCab.setOptionTv(this.info.getCabVersion());
        return Unit.INSTANCE;
    }
}
