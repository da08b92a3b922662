/*
 * Applies androidx lifecycle Observer updates to the activity, with one class serving four
 * observers chosen by index: device state, spatial-audio list, low-latency status and EQ report.
 * The device-state branch derives the cab connection state and schedules a delayed sync. It then
 * updates the cab and earphone items, stops an active PrireRia and finally asks the activity to
 * refresh. Each of the three payload branches acts only on its own pack type and ignores any other
 * payload.
 */
package app.headset.set;

import androidx.lifecycle.Observer;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.databinding.ActivityHeadsetSetBinding;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.base.BaseDialog;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity.EarphoneEQEntityInfo;
import com.zenderex.atmosphere.headset.IDeviceManager;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm;
import com.zenderex.atmosphere.headset.server.EarphoneDeviceSnapshotStore;
import com.zenderex.atmosphere.headset.server.EarphoneEqSnapshotStore;
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger;
import kotlin.jvm.internal.Intrinsics;
import app.lifecycle.LifecycleScopes;
import app.error.RequestHelper;

import java.util.ArrayList;

public final class HeadsetStateObserver<T> implements Observer<T> {
    // Selects which of the activity's observers this instance acts as.
    public final int caseIndex;
    /**
     * Activity whose binding and fields the branches update directly.
     */
    public final HeadsetSetActivity activity;

    public HeadsetStateObserver(HeadsetSetActivity headsetSetActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = headsetSetActivity;
    }

    @Override
    public final void onChanged(T value) {
        int index = this.caseIndex;
        HeadsetSetActivity headsetSetActivity = this.activity;
        // Each branch casts the value and null-checks it outside any try block, so a value of the
        // wrong type, or a null, throws to the caller instead of being swallowed.
        switch (index) {
            case 0: {
                TwsDeviceState twsDeviceState = (TwsDeviceState) value;
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                Intrinsics.checkNotNullParameter(twsDeviceState, "it");
                // A dropped Bluetooth link calls stopPrireRia first, before any other state is
                // read.
                if (!twsDeviceState.isBtConnected()) {
                    headsetSetActivity.stopPrireRia();
                }
                // The cab state changes only when some link exists and at least one side has
                // passed its command check. For example, an earphone that is connected but not
                // passing, with a cab that is not passing either, updates nothing and leaves the
                // previous state.
                if (IDeviceManager.Companion.get().isEarphoneConnected() || IDeviceManager.Companion.get().isCabConnected()) {
                    // Order matters here: both sides passing must be tested before either side
                    // alone, or BothConnected could never be chosen.
                    if (IDeviceManager.Companion.get().isEarphoneConnectedAndCmdPass() && IDeviceManager.Companion.get().isCabConnectedAndCmdPass()) {
                        headsetSetActivity.updateCabState(CabConnectionState.BothConnected);
                    } else if (IDeviceManager.Companion.get().isEarphoneConnectedAndCmdPass()) {
                        headsetSetActivity.updateCabState(CabConnectionState.EarphoneConnected);
                    } else if (IDeviceManager.Companion.get().isCabConnectedAndCmdPass()) {
                        headsetSetActivity.updateCabState(CabConnectionState.CabConnected);
                    }
                    // Once the earphone passes, retryDelayMs resets to 1200 and a sync is
                    // scheduled. The delay is 300 ms when BLE is down or SPP is up, and 1200 ms
                    // otherwise. So BLE up with SPP down waits 1200 ms, while BLE up with SPP also
                    // up waits 300 ms.
                    if (IDeviceManager.Companion.get().isEarphoneConnectedAndCmdPass()) {
                        headsetSetActivity.retryDelayMs = 1200L;
                        headsetSetActivity.scheduleDelayedSync((!twsDeviceState.isEarphoneBleConnected() || twsDeviceState.getEarphoneSppConnected()) ? 300L : 1200L);
                    }
                }
                BleTraceLogger.INSTANCE.ensureSession("headset_set", "earphone", twsDeviceState.getEarphoneBleMac());
                ((ActivityHeadsetSetBinding) headsetSetActivity.getBinding()).itemCab.updateState(twsDeviceState);
                ((ActivityHeadsetSetBinding) headsetSetActivity.getBinding()).itemEarphone.updateState(twsDeviceState);
                // This second teardown reads the OTA helper's state rather than the incoming one,
                // and it also fires when the manager reports no earphone. It stops the PrireRia
                // and dismisses any sound-effect dialog only when a PrireRia is active.
                if (!HeadsetOtaHelper.INSTANCE.currentTwsState().isBtConnected() || !IDeviceManager.Companion.get().isEarphoneConnected()) {
                    if (headsetSetActivity.currentPrireRia != null) {
                        headsetSetActivity.stopPrireRia();
                        BaseDialog baseDialog = headsetSetActivity.getSoundEffectDialog();
                        if (baseDialog != null) {
                            baseDialog.dismiss();
                        }
                    }
                }
                // Refresh runs last, after the cab state, the item views and the teardown have
                // been applied.
                headsetSetActivity.refreshDeviceState(twsDeviceState);
                return;
            }
            case 1: {
                BasePayloadPackInfo basePayloadPackInfo = (BasePayloadPackInfo) value;
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                Intrinsics.checkNotNullParameter(basePayloadPackInfo, "it");
                // Packs that are not spatial-audio packs fall through untouched. A null item makes
                // checkNotNull throw; the catch below logs it, and the view keeps its old data.
                try {
                    if (basePayloadPackInfo instanceof EarphoneSpatialAudioPackInfo) {
                        Iterable spatialAudioInfos = ((EarphoneSpatialAudioPackInfo) basePayloadPackInfo).getSpatialAudioInfos();
                        ArrayList<SpatialAudioInfoVm> list = new ArrayList<>();
                        for (SelectionItemInfo selectionItemInfo : (Iterable<SelectionItemInfo>) spatialAudioInfos) {
                            Intrinsics.checkNotNull(selectionItemInfo);
                            list.add(new SpatialAudioInfoVm(selectionItemInfo));
                        }
                        // The size and each item's model value are gathered only for the debug
                        // log; the view receives the list built above.
                        int size = list.size();
                        ArrayList<Integer> values = new ArrayList<>();
                        for (SpatialAudioInfoVm spatialAudioInfoVm : list) {
                            values.add(Integer.valueOf(spatialAudioInfoVm.getModel().getValue()));
                        }
                        Log.d("HeadsetSetActivity", "onSubscribe GET_SPATIAL_AUDIO: setData size=" + size + ", values=" + values);
                        ((ActivityHeadsetSetBinding) headsetSetActivity.getBinding()).flSpatialAudioContent.setData(list);
                    }
                } catch (Exception e) {
                    Log.e("HeadsetSetActivity", "onSubscribe GET_SPATIAL_AUDIO error", e);
                }
                return;
            }
            case 2: {
                BasePayloadPackInfo basePayloadPackInfo = (BasePayloadPackInfo) value;
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                Intrinsics.checkNotNullParameter(basePayloadPackInfo, "it");
                try {
                    if (basePayloadPackInfo instanceof EarphoneLowLatencyPackInfo) {
                        // The snapshot store is updated before the switch, so the stored value
                        // changes even if setting the switch then fails. Any failure in this
                        // branch is dropped without a log.
                        boolean isOpen = ((EarphoneLowLatencyPackInfo) basePayloadPackInfo).isOpen();
                        EarphoneDeviceSnapshotStore.INSTANCE.updateLowLatency(isOpen);
                        ((ActivityHeadsetSetBinding) headsetSetActivity.getBinding()).switchSmartLowLatency.setSelectState(isOpen);
                    }
                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                BasePayloadPackInfo basePayloadPackInfo = (BasePayloadPackInfo) value;
                int mode = HeadsetSetActivity.defaultMode;
                Intrinsics.checkNotNullParameter(headsetSetActivity, "this$0");
                Intrinsics.checkNotNullParameter(basePayloadPackInfo, "it");
                try {
                    if (basePayloadPackInfo instanceof EarphoneEqPackInfo) {
                        EarphoneEQEntityInfo currentEarphoneEQInfo = ((EarphoneEqPackInfo) basePayloadPackInfo).getCurrentEarphoneEQInfo();
                        EarphoneEQEntityInfoVm currentEq = new EarphoneEQEntityInfoVm(currentEarphoneEQInfo);
                        // The reported EQ is resolved against the snapshot store, and the resolved
                        // value, not the raw report, is saved in the activity's lifecycle scope.
                        EarphoneEQEntityInfoVm resolvedEq = EarphoneEqSnapshotStore.INSTANCE.resolveCurrentEq(currentEq);
                        RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(headsetSetActivity), (scope, continuation) -> SaveEqCoroutineKt.saveEqCoroutine(headsetSetActivity, resolvedEq, continuation));
                    }
                } catch (Exception ignored) {
                }
                return;
            }
        }
    }
}
