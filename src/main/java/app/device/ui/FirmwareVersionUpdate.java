/*
 * Compares a fetched update result with the installed firmware version and refreshes either the
 * cab or the earphone firmware row. The result is a kotlin Result value, and a Failure is treated
 * like an empty answer. isCab picks which installed version code is compared and which row is
 * bound. Display text and the update flag are passed together to
 * EquipmentManagementActivity.bindFirmwareItem.
 */
package app.device.ui;

import com.galtavo.entity.devices.HeadsetDeviceInfo;
import com.galtavo.entity.general.UpdateBean;
import com.galtavo.transaient.databinding.ActivityEquipmentManagementBinding;
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity;
import com.galtavo.transaient.ui.set.view.SetItemView;

import kotlin.Result.Failure;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class FirmwareVersionUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Object result;
    public final boolean isCab;
    public final HeadsetDeviceInfo info;
    public final EquipmentManagementActivity activity;

    public FirmwareVersionUpdate(Object result, boolean isCab, HeadsetDeviceInfo headsetDeviceInfo, EquipmentManagementActivity equipmentManagementActivity, Continuation continuation) {
        super(2, continuation);
        this.result = result;
        this.isCab = isCab;
        this.info = headsetDeviceInfo;
        this.activity = equipmentManagementActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FirmwareVersionUpdate(this.result, this.isCab, this.info, this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        FirmwareVersionUpdate update = (FirmwareVersionUpdate) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        update.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        Object result = this.result;
        // On Failure both the bean lookups yield null, so the latest code falls back to 0 and the
        // name to "".
        boolean isFailure = result instanceof Failure;
        UpdateBean updateBean = (UpdateBean) (isFailure ? null : result);
        String vcode;
        Integer parsedCode;
        int latestVersionCode;
        // A missing bean, a null vcode or a non-numeric vcode such as "1.2" all leave
        // latestVersionCode at 0.
        if (updateBean != null && (vcode = updateBean.getVcode()) != null && (parsedCode = kotlin.text.StringsKt.toIntOrNull(vcode)) != null) {
            latestVersionCode = parsedCode;
        } else {
            latestVersionCode = 0;
        }
        UpdateBean updateBean2 = (UpdateBean) (isFailure ? null : result);
        String vname;
        if (updateBean2 == null || (vname = updateBean2.getVname()) == null) {
            vname = "";
        }
        boolean isCab = this.isCab;
        HeadsetDeviceInfo headsetDeviceInfo = this.info;
        // The comparison is strict, so equal codes mean no update: for example, latest 12 against
        // installed 11 is an update, but 12 against 12 is not.
        boolean hasUpdate = latestVersionCode > (isCab ? headsetDeviceInfo.getCabVersionCode() : headsetDeviceInfo.getEarphoneVersionCode());
        EquipmentManagementActivity equipmentManagementActivity = this.activity;
        if (isCab) {
            // With an update the cab row shows "V" plus the new name, so "2.0" becomes "V2.0";
            // without one it shows the installed cab version unchanged.
            String version = hasUpdate ? "V".concat(vname) : headsetDeviceInfo.getCabVersion();
            int defaultCode = EquipmentManagementActivity.DEFAULT_CODE;
            SetItemView setItemView = ((ActivityEquipmentManagementBinding) equipmentManagementActivity.getBinding()).setItemFirmwareCab;
            Intrinsics.checkNotNullExpressionValue(setItemView, "setItemFirmwareCab");
            EquipmentManagementActivity.bindFirmwareItem(setItemView, hasUpdate, version);
        } else {
            // The earphone row always gets a "V" prefix. The name is the installed one when no
            // update exists and the fetched one otherwise.
            String version = String.format("%s%s", "V", !hasUpdate ? headsetDeviceInfo.getEarphoneVersionName() : vname);
            int defaultCode = EquipmentManagementActivity.DEFAULT_CODE;
            SetItemView setItemView2 = ((ActivityEquipmentManagementBinding) equipmentManagementActivity.getBinding()).setItemFirmwareEarphone;
            Intrinsics.checkNotNullExpressionValue(setItemView2, "setItemFirmwareEarphone");
            EquipmentManagementActivity.bindFirmwareItem(setItemView2, hasUpdate, version);
        }
        return Unit.INSTANCE;
    }
}
