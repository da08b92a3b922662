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

import core.NamedValue;

public final class EarphoneSppObserver implements EarphoneSppConnectionObserver {
    /**
     * Updates the shared TWS state when the earphone SPP command channel opens or closes. Without
     * a current state the event is ignored, including all tracing.
     */
    @Override // com.dalsaria.aw01.services.bluetooth.core.spp.EarphoneSppConnectionObserver
    public final void onEarphoneSppCommandChannelChanged(boolean z, String str) {
        UnPeekMutableLiveData unPeekMutableLiveData = DeviceManager.twsStateLiveData;
        TwsDeviceState twsDeviceState = (TwsDeviceState) unPeekMutableLiveData.getValue();
        if (twsDeviceState != null) {
            if (z) {
                // A reconnect cancels any pending delayed reset, so a reset scheduled by an
                // earlier disconnect cannot act on the restored link.
                Job coroutineJob = DeviceManager.sppResetJob;
                if (coroutineJob != null) {
                    coroutineJob.cancel(null);
                }
                DeviceManager.sppResetJob = null;
                twsDeviceState.setEarphoneSppConnected(true);
                if (!TextUtils.isEmpty(str) && str != null) {
                    BleTraceLogger.INSTANCE.markEarphoneSppCommandReady(str);
                    DeviceManager.INSTANCE.getClass();
                    DeviceManager.syncEarphoneBleMac(str);
                }
            } else {
                twsDeviceState.setEarphoneSppConnected(false);
                BleTraceLogger.INSTANCE.clearEarphoneSppCommandReady(str == null ? twsDeviceState.getBtMac() : str);
                String btMac = twsDeviceState.getBtMac();
                // A reset is scheduled only while classic Bluetooth is still up with a known
                // address and SPP is the effective transport. Any earlier job is cancelled first,
                // so at most one is pending.
                if (twsDeviceState.isBtConnected() && !TextUtils.isEmpty(btMac) && AdaptationManager.getEffectiveTransport() == ConnectionType.SPP) {
                    DeviceManager.INSTANCE.getClass();
                    if (!TextUtils.isEmpty(btMac)) {
                        Job coroutineJob2 = DeviceManager.sppResetJob;
                        if (coroutineJob2 != null) {
                            coroutineJob2.cancel(null);
                        }
                        DeviceManager.sppResetJob = com.bumptech.glide.f_2.n0(ServiceHub.getCoroutineScope(), Dispatchers.IO, 0, new DelayedDeviceReset(btMac, null), 2);
                    }
                }
            }
            // The same mutated state object is republished so observers see the new SPP flag.
            // Trace records fall back to the classic address when no address was given.
            unPeekMutableLiveData.setOrPostValue(twsDeviceState);
            BleImplKt.syncAw01BluetoothDeviceLinkFrom(twsDeviceState);
            DeviceManager.INSTANCE.getClass();
            DeviceManager.getTraceReporter().report(z ? "spp_connected" : "spp_disconnected");
            DeviceManager.linkTracer.record("earphone_spp_command", z ? "connected" : "disconnected", "earphone", str == null ? twsDeviceState.getBtMac() : str, new NamedValue("uuid", "2023"));
        }
    }
}
