/*
 * Coroutine body that shows the headset's current firmware version on the update screen and
 * records its numeric code in activity.otaVersion, which ShowUpdateInfo later compares against the
 * server's version code. The activity's cockpitMode decides whether the cab or the earphone
 * version is used. create rebinds the captured activity and device info to a new completion.
 */
package app.firmware;

import com.galtavo.entity.devices.HeadsetDeviceInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivityFirmwareUpBinding;
import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity;

import app.reflect.CompatUtils;

public final class ShowHeadsetVersion extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetDeviceInfo headsetInfo;

    public final FirmwareUpdateActivity activity;

    public ShowHeadsetVersion(FirmwareUpdateActivity firmwareUpdateActivity, HeadsetDeviceInfo headsetDeviceInfo,
                       kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.activity = firmwareUpdateActivity;
        headsetInfo = headsetDeviceInfo;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new ShowHeadsetVersion(this.activity, this.headsetInfo, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowHeadsetVersion) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        boolean isCockpit = activity.cockpitMode;
        // Cockpit mode shows the cab version text as returned, while the earphone branch adds a V
        // prefix before the version name.
        if (isCockpit) {
            ((ActivityFirmwareUpBinding) activity.getBinding()).tvCurrentVersionValue.setText(CompatUtils.getStringRes(R.string.firmware_version_2e7523) + this.headsetInfo.getCabVersion());
            // The code stored here must match the branch taken, since it is the baseline for the
            // new-version check.
            activity.otaVersion = this.headsetInfo.getCabVersionCode();
        } else {
            ((ActivityFirmwareUpBinding) activity.getBinding()).tvCurrentVersionValue.setText(CompatUtils.getStringRes(R.string.firmware_version_2e7523) + "V" + this.headsetInfo.getEarphoneVersionName());
            activity.otaVersion = this.headsetInfo.getEarphoneVersionCode();
        }
        return kotlin.Unit.INSTANCE;
    }
}
