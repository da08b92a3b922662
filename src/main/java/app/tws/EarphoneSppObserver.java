/*
 * Reacts to the earphone SPP command channel opening or closing by updating the shared TWS state.
 * It reads the current state from the controller's LiveData and does nothing if there is none.
 * Otherwise it flips the SPP flag and manages the controller's single pending reset job. It then
 * republishes the state, syncs the device link, and records a channel-sync event and a trace
 * entry. Connecting cancels any pending reset. Disconnecting while SPP is the effective transport
 * launches a new reset on the IO dispatcher.
 */
package app.tws;

import kotlinx.coroutines.Job;

import android.text.TextUtils;

import com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneSppConnectionObserver;
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.entity.livedata.UnPeekMutableLiveData;
import com.galtavo.transaient.ServiceHub;
import com.zenderex.atmosphere.headset.server.BleImplKt;

import app.device.adaptation.AdaptationManager;
import app.device.adaptation.ConnectionType;
import kotlinx.coroutines.Dispatchers;

import app.error.RequestHelperKt;

public final class EarphoneSppObserver implements EarphoneSppConnectionObserver {
    @Override // com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneSppConnectionObserver
    public final void onEarphoneSppCommandChannelChanged(boolean z, String str) {
        UnPeekMutableLiveData unPeekMutableLiveData = BleController.INSTANCE.getTwsStateLiveData();
        TwsDeviceState twsDeviceState = (TwsDeviceState) unPeekMutableLiveData.getValue();
        if (twsDeviceState != null) {
            if (z) {
                // Connecting cancels any reset scheduled by an earlier disconnect and clears the
                // reference.
                Job coroutineJob = BleController.sppResetJob;
                if (coroutineJob != null) {
                    coroutineJob.cancel(null);
                }
                BleController.sppResetJob = null;
                twsDeviceState.setEarphoneSppConnected(true);
                // Readiness marking and the identity sync happen only for a non-empty id; a null
                // or empty id skips both.
                if (!TextUtils.isEmpty(str) && str != null) {
                    BleTraceLogger.INSTANCE.markEarphoneSppCommandReady(str);
                    BleController.INSTANCE.syncEarphoneIdentity(str);
                }
            } else {
                twsDeviceState.setEarphoneSppConnected(false);
                // When no id is given, the state's Bluetooth MAC is used in its place, here and in
                // the trace below.
                BleTraceLogger.INSTANCE.clearEarphoneSppCommandReady(str == null ? twsDeviceState.getBtMac() : str);
                String btMac = twsDeviceState.getBtMac();
                // A reset is scheduled only if classic Bluetooth is still connected, the MAC is
                // known and SPP is the transport in effect. Otherwise only the flag change is
                // published.
                if (twsDeviceState.isBtConnected() && !TextUtils.isEmpty(btMac) && AdaptationManager.getEffectiveTransport() == ConnectionType.SPP) {
                    if (!TextUtils.isEmpty(btMac)) {
                        Job coroutineJob2 = BleController.sppResetJob;
                        if (coroutineJob2 != null) {
                            coroutineJob2.cancel(null);
                        }
                        // Any earlier job is cancelled before the new one is stored, so at most
                        // one reset is pending at a time.
                        BleController.sppResetJob = RequestHelperKt.launchWithContext(ServiceHub.getCoroutineScope(), Dispatchers.getIO(), new DelayedDeviceReset(btMac)::run);
                    }
                }
            }
            // Both branches reach this point, so the updated state is always republished after the
            // flag changes.
            unPeekMutableLiveData.setOrPostValue(twsDeviceState);
            BleImplKt.syncAw01BluetoothDeviceLinkFrom(twsDeviceState);
            BleController.INSTANCE.getChannelSync().sync(z ? "spp_connected" : "spp_disconnected");
            BleController.INSTANCE.getTracer().trace("earphone_spp_command", z ? "connected" : "disconnected", "earphone", str == null ? twsDeviceState.getBtMac() : str, new kotlin.Pair("uuid", "2023"));
        }
    }
}
