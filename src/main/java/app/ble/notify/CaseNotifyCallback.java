/*
 * Handles notification callbacks for the charging case link. On subscription success it records
 * trace markers, reports readiness to the owner's readiness tracker and reposts the resulting
 * state through the owner. On failure, a description mentioning notification setup, descriptor
 * writing or "not connect" makes the owner schedule another attempt until the retry limit is
 * reached; any other failure is handed to the tracker for recovery. Each incoming packet also
 * counts as readiness and, when it carries data, is wrapped in a characteristic event and
 * published on the event bus.
 */
package app.ble.notify;

import kotlin.Pair;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.exception.BleException;
import com.dalsaria.aw01.base.event.EventManager;
import com.dalsaria.aw01.base.event.entity.EventPackage;
import com.dalsaria.aw01.services.bluetooth.core.constants.Config;
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothCharacteristicEvent;
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.blankj.utilcode.util.StringUtils;

/**
 * 充电盒 notify 回调。
 */
public final class CaseNotifyCallback extends BleNotifyCallback {

    public final BluetoothDevice device;
    public final BluetoothGatt gatt;
    /**
     * Supplies the context used here (log tag, trace, readiness tracker) and the state-repost and
     * retry-scheduling calls.
     */
    public final CaseConnector owner;

    /** 当前已重试的次数 */
    public final int retryCount;

    public CaseNotifyCallback(int retryCount, @NotNull BluetoothDevice device, BluetoothGatt gatt, @NotNull CaseConnector owner) {
        this.device = device;
        this.gatt   = gatt;
        this.owner  = owner;
        this.retryCount = retryCount;
    }

    @Override public void onNotifySuccess() {
        BleTraceLogger.INSTANCE.markServicesDiscovered("case", device.getAddress());
        BleTraceLogger.INSTANCE.markNotifyDescriptorReady("case", device.getAddress());
        if (gatt == null) Log.w(owner.ctx.tag, "[CaseNotify] onNotifySuccess but gatt=null mac=" + device.getAddress());
        // The tracker receives the gatt even when it is null; the warning above only logs that
        // case.
        owner.repostState(owner.ctx.notifyReadiness.onCaseNotifyReady(gatt, "notify_success", device.getAddress()));
    }

    @Override public void onNotifyFailure(@NotNull BleException exception) {
        // The trace records the attempt number as retryCount + 1, so the first failure (retryCount
        // 0) is logged as attempt 1.
        owner.ctx.trace.i("case_notify_schedule", "fail", "case", device.getAddress(), gatt, retryCount + 1, null,
                new Pair[]{new Pair("exception", exception.getDescription())});
        Log.e(owner.ctx.tag, "case notify failure (retry " + retryCount + "/" + owner.ctx.notifyReadiness.getWaitRetryLimit() + "): " + exception.getDescription());
        String raw = exception.getDescription();
        // A null description becomes empty, so the substring checks do not see null and recovery
        // falls back to the "notify_failure" reason.
        if (raw == null) raw = "";
        // Retries need a matching description and retryCount below limit - 1; with a limit of 3,
        // failures at retryCount 0 and 1 retry, while retryCount 2 goes to recovery.
        if ((StringUtils.contains(raw, "setCharacteristicNotification", false) || StringUtils.contains(raw, "not connect", false) || StringUtils.contains(raw, "writeDescriptor", false))
                && retryCount < owner.ctx.notifyReadiness.getWaitRetryLimit() - 1) {
            Log.i(owner.ctx.tag, "case notify retry scheduled in " + owner.ctx.notifyReadiness.getRetryDelayBase() + "ms");
            owner.scheduleCaseNotify(device, gatt, retryCount + 1);
        } else {
            owner.ctx.notifyReadiness.recoverCaseNotify(device.getAddress(), gatt, StringUtils.isBlankOrEmpty(raw) ? "notify_failure" : raw, new ResumeLambda(owner, 0));
        }
    }

    @Override public void onCharacteristicChanged(@Nullable final byte[] data) {
        BleTraceLogger.INSTANCE.markNotifyPacketSeen("case", device.getAddress());
        // Every packet re-reports readiness, so the tracker sees the link as ready even if no
        // success callback arrived first.
        owner.repostState(owner.ctx.notifyReadiness.onCaseNotifyReady(gatt, "characteristic_changed", device.getAddress()));
        // A null payload still marks readiness above but publishes no event.
        if (data != null) {
            BluetoothCharacteristicEvent event =
                    new BluetoothCharacteristicEvent(6, device);
            event.setData(data);
            event.setGatt(gatt);
            event.setServiceUUID(Config.Service.UUID_CAB);
            event.setCharacteristicUUID(Config.Characteristic.UUID_CAB_NOTIFY);
            EventManager.sendEvent(new EventPackage(103, event));
        }
    }
}
