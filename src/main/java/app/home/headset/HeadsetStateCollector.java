/*
 * Collects device state payloads and hands them to lifecycle-bound coroutines. observer feeds
 * onPayload, which keeps the latest DeviceStateInfoCom in deviceState, merges cab and earphone
 * packets into it, and launches a DeviceStateCollector on the main dispatcher for each update.
 * launchStateRefresh instead starts a DeviceStateFetcherJob on the IO dispatcher after cancelling
 * the previous fetch held in job. Both paths do nothing when ownerProvider yields null or an owner
 * whose lifecycle is destroyed.
 */
package app.home.headset;

import kotlinx.coroutines.Job;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.error.RequestHelper;
import kotlinx.coroutines.Dispatchers;

import androidx.lifecycle.Observer;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo;
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.gson.GsonHelper;
import com.zenderex.atmosphere.headset.bean.CabStateInfoVm;
import com.zenderex.atmosphere.headset.bean.EarphoneStateInfoVm;
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.lifecycle.LifecycleScopes;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HeadsetStateCollector {

    /**
     * Only the latest refresh job is kept; a new refresh cancels this one before replacing it.
     */
    public Job job;

    /**
     * Base that partial cab and earphone packets are merged into; null until updateDeviceState
     * first runs.
     */
    public DeviceStateInfoCom deviceState;

    /**
     * Invoked on every update and refresh, so the owner is looked up fresh each time instead of
     * being held.
     */
    public final Function0 ownerProvider;

    public Function1 onStateChanged;

    public Function0 onConnected;

    public Function0 onDisconnected;

    public Function2 onRefresh;

    public Function0 onComplete;

    public Function1 onError;

    public final Observer<BasePayloadPackInfo> observer;


    public HeadsetStateCollector(BleConnectAction ownerProvider) {
        this.ownerProvider = ownerProvider;
        // A single Observer instance is created here and kept for the collector's life.
        this.observer = this::onPayload;
    }

    private void onPayload(BasePayloadPackInfo it) {
        Log.d("DeviceStateFetcher", "stateObserver it=" + it);
        Log.d("DeviceStateFetcher", "stateObserver json=" + GsonHelper.INSTANCE.getGson().toJson(it));
        // A full state replaces deviceState outright, while the two packet kinds below only update
        // one part of it.
        if (it instanceof DeviceStateInfoCom) {
            updateDeviceState(this, (DeviceStateInfoCom) it);
        } else if (it instanceof CabStatePackInfo) {
            // Cab or earphone packets that arrive before any full state are dropped, since there
            // is nothing to merge them into.
            if (deviceState != null) {
                deviceState.setCabState(new CabStateInfoVm((CabStatePackInfo) it));
                updateDeviceState(this, deviceState);
            }
        } else if (it instanceof CabEarphoneStatePackInfo) {
            if (deviceState != null) {
                deviceState.setEarphoneState(new EarphoneStateInfoVm((CabEarphoneStatePackInfo) it));
                updateDeviceState(this, deviceState);
            }
        }
    }

    public static final void updateDeviceState(HeadsetStateCollector collector, DeviceStateInfoCom deviceState) {
        // The state is stored before the owner check, so it is kept for later merges even when no
        // coroutine is launched.
        collector.deviceState = deviceState;
        LifecycleOwner owner = (LifecycleOwner) collector.ownerProvider.invoke();
        if (owner != null) {
            Lifecycle.State currentState = owner.getLifecycle().getCurrentState();
            if (currentState != Lifecycle.State.DESTROYED) {
                LifecycleCoroutineScope scope = LifecycleScopes.getLifecycleScope(owner);
                BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new DeviceStateCollector(
                        owner, collector, deviceState, null));
            }
        }
    }

    /**
     * Bit 1 of mask discards the given state, so mask 1 refreshes with a null state; forceRefresh
     * is always false on this path.
     */
    public static void launchStateRefreshDefault(HeadsetStateCollector collector, DeviceStateInfoCom deviceState, int mask) {
        if ((mask & 1) != 0) {
            deviceState = null;
        }
        collector.launchStateRefresh(deviceState, false);
    }

    public final void launchStateRefresh(DeviceStateInfoCom deviceState, boolean forceRefresh) {
        LifecycleOwner owner = (LifecycleOwner) this.ownerProvider.invoke();
        if (owner != null) {
            Lifecycle.State currentState = owner.getLifecycle().getCurrentState();
            if (currentState != Lifecycle.State.DESTROYED) {
                Job currentJob = this.job;
                // An older fetch is cancelled before a newer one starts, so overlapping refresh
                // calls do not leave a stale fetcher referenced in job.
                if (currentJob != null) {
                    currentJob.cancel(null);
                }

                LifecycleCoroutineScope coroutineScope = LifecycleScopes.getLifecycleScope(owner);
                DeviceStateFetcherJob fetcher = new DeviceStateFetcherJob(
                        owner, this, deviceState, forceRefresh);

                // The returned job is stored so the next refresh can cancel it.
                this.job = RequestHelper.launchWithContext(coroutineScope, Dispatchers.getIO(), fetcher);
            }
        }
    }
}
