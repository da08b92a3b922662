/*
 * Coroutine body that copies a headset's reported state into the settings screen's views. The
 * constructor captures the activity, device info and EQ list; create copies them into a fresh
 * instance for each run, and invoke chains create with invokeSuspend(Unit). invokeSuspend sets the
 * toggle switches and the spatial audio content, picks the audio mode label, then stores a copy of
 * the current EQ on the activity and saves it through the snapshot store. It never suspends, so
 * each run finishes in one pass.
 */
package app.headset.set;

import com.dalsaria.aw01.base.util.TextUtil;
import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.atmosphere.headset.bean.EarphoneDeviceInfoPackInfoVm;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore;

import java.util.List;

public final class HeadsetSetRefreshJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetSetActivity activity;
    public final EarphoneDeviceInfoPackInfoVm deviceInfo;
    public final List eqList;

    public HeadsetSetRefreshJob(HeadsetSetActivity act, EarphoneDeviceInfoPackInfoVm device,
            List eqs, kotlin.coroutines.Continuation cont) {
        super(2, cont);
        activity = act;
        deviceInfo = device;
        eqList = eqs;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation cont) {
        return new HeadsetSetRefreshJob(activity, deviceInfo, eqList, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((HeadsetSetRefreshJob) create(scope, (kotlin.coroutines.Continuation) cont)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows when resumed with a failure, so no view is touched in that case.
        kotlin.ResultKt.throwOnFailure(result);

        int private_LOW_LATENCY_GAME = HeadsetSetActivity.defaultMode;

        activity.getBinding().switchSmartLowLatency.setSelectState(deviceInfo.isLowLatencyOpen());
        activity.getBinding().switchDrop.setSelectState(deviceInfo.isDropOpen());
        activity.getBinding().switchCervical.setSelectState(deviceInfo.isCervicalOpen());
        activity.getBinding().flSpatialAudioContent.setData(eqList);

        EarphoneEQEntityInfoVm currentEq = deviceInfo.currentEq();
        // The current EQ rides on the item as a tag under note_update_id, so code reading that tag
        // later gets this same object.
        activity.getBinding().itemAudioMode.setTag(R.id.note_update_id, currentEq);
        if (currentEq.isCustomizeEq()) {
            // A custom EQ shows the name stored with its snapshot, if any
            EarphoneEQEntityInfoVm resolved = EarphoneEqSnapshotStore.INSTANCE.resolveCurrentEq(currentEq);
            String changeName = resolved.getChangeName();
            if (changeName == null) {
                changeName = "";
            }
            if (changeName == null) {
                changeName = "";
            }
            // An empty stored name falls back to the EQ's display title. A non-empty one, say
            // "Bass+", is shown and also written onto currentEq, so the copy and save below carry
            // "Bass+".
            if (TextUtil.isEmpty(changeName)) {
                activity.getBinding().itemAudioMode.setOptionTv(currentEq.displayTitle());
            } else {
                currentEq.changeName(changeName);
                activity.getBinding().itemAudioMode.setOptionTv(changeName);
            }
        } else {
            activity.getBinding().itemAudioMode.setOptionTv(currentEq.displayTitle());
        }

        // Runs after the rename above, so both the activity's copy and the saved snapshot hold the
        // resolved name.
        activity.currentEqVm = HeadsetSetActivity.copyEqVm(currentEq);
        EarphoneEqSnapshotStore.INSTANCE.saveCurrentEq(currentEq);
        activity.getBinding().itemControlMedia.setSelectState(deviceInfo.isControlMediaOpen());
        return kotlin.Unit.INSTANCE;
    }
}
