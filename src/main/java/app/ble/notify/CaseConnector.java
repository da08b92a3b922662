/*
 * Handles a charging-case BLE connection. onCaseConnected merges the new GATT into the shared
 * TwsDeviceState in ctx.liveTws, and a second GATT for the same MAC is either ignored or replaces
 * the old one. It then fires the context callbacks and schedules notification subscription.
 * scheduleCaseNotify posts a CaseNotifyRunnable carrying this connector to the UI thread, after a
 * delay chosen by attempt number. lastCaseGattTimeMillis makes duplicate handling time-based and
 * advances only when a non-null GATT is accepted.
 */
package app.ble.notify;

import kotlin.Pair;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger;
import com.galtavo.entity.devices.DevicesInfoBean;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ServiceHub;

import launch.TaskLauncher;
import tasks.CaseNotifyRunnable;

/**
 * 充电盒 BLE 连接处理：连接回调、GATT 替换、通知订阅调度。
 */
public final class CaseConnector {

    public final CaseContext ctx;

    /** 上次接受充电盒 GATT 的时间戳（ms） */
    public long lastCaseGattTimeMillis = 0L;

    public CaseConnector(CaseContext ctx) {
        this.ctx = ctx;
    }

    /**
     * shouldEmit 为 true 时重新推送最新的 liveTws 值，以触发最新数据。
     */
    public void repostState(boolean shouldEmit) {
        // Reposting the same object lets observers receive it again; with no current value nothing
        // is posted.
        if (!shouldEmit) return;
        TwsDeviceState state = ctx.liveTws.getValue();
        if (state != null) {
            ctx.liveTws.setOrPostValue(state);
        }
    }

    /**
     * 延迟调度充电盒通知订阅：首次按 800/250ms 延迟，之后使用重试延迟。
     */
    public void scheduleCaseNotify(BluetoothDevice btDevice,
                                   BluetoothGatt gatt,
                                   int attempt) {
        // Attempt 0 waits 800 ms when longInitialDelay returns true, else 250 ms; any later
        // attempt waits the tracker's retry base delay.
        long delay = attempt == 0
                ? (((Boolean) ctx.notifyReadiness.longInitialDelay.invoke()) ? 800L : 250L)
                : ctx.notifyReadiness.getRetryDelayBase();
        // The trace gets a one-based attempt count, so attempt 0 is reported as 1.
        ctx.trace.i("case_notify_schedule", "start", "case", btDevice.getAddress(), gatt, attempt + 1,
                null,
                new Pair[]{new Pair("delayMs", delay)});
        ThreadUtils.runOnUiThreadDelayed(new CaseNotifyRunnable(btDevice, this, gatt, attempt, 1), delay);
    }

    /**
     * BLE 连接成功后的处理：更新 GATT、推送状态、调度通知。
     */
    public void onCaseConnected(DevicesInfoBean devicesInfoBean,
                                BluetoothGatt gatt) {
        TwsDeviceState current = ctx.liveTws.getValue();
        // An existing state object is modified in place and reposted; only when none exists is a
        // fresh one created.
        TwsDeviceState nextState = current != null
                ? current
                : new TwsDeviceState();
        BluetoothGatt existingGatt = nextState.getCaseBleGatt();
        String existingMac = nextState.getCaseBleMac();
        long connectStartedAt = System.currentTimeMillis();
        // A duplicate needs both GATTs non-null, different instances, and the stored MAC equal to
        // the incoming one.
        boolean isDuplicateConnect = gatt != null
                && existingGatt != null
                && existingGatt != gatt
                && TextUtils.equals(existingMac, devicesInfoBean.getMac());
        if (isDuplicateConnect) {
            long acceptedAgo = connectStartedAt - lastCaseGattTimeMillis;
            boolean hasCaseDomainInFlight = BleTraceLogger.INSTANCE.isCaseNotifyReady(devicesInfoBean.getMac())
                    || BleTraceLogger.INSTANCE.isCaseCommandReady(devicesInfoBean.getMac());
            // A second GATT within 1500 ms of the last accepted one is dropped with no state
            // change. For example, if the last GATT was accepted at 10000, one arriving at 10900
            // gives 900 and returns here, while one at 12000 gives 2000 and replaces the old. A
            // negative gap, or the initial 0 timestamp, also falls through to replacement.
            if (acceptedAgo >= 0 && acceptedAgo < 1500L) {
                ctx.trace.i("case_ble_connected", "skip", "case", devicesInfoBean.getMac(), gatt, null, null,
                        new Pair[]{
                                new Pair("reason", "duplicate_gatt"),
                                new Pair("keptGattHash", Integer.toHexString(System.identityHashCode(existingGatt))),
                                new Pair("ignoredGattHash", Integer.toHexString(System.identityHashCode(gatt))),
                                new Pair("acceptedAgoMs", acceptedAgo),
                                new Pair("existingReady", hasCaseDomainInFlight)});
                return;
            }
            ctx.trace.i("case_ble_connected", "pending", "case", devicesInfoBean.getMac(), gatt, null, null,
                    new Pair[]{
                            new Pair("reason", "replace_stale_gatt"),
                            new Pair("oldGattHash", Integer.toHexString(System.identityHashCode(existingGatt))),
                            new Pair("newGattHash", Integer.toHexString(System.identityHashCode(gatt))),
                            new Pair("acceptedAgoMs", acceptedAgo),
                            new Pair("existingReady", hasCaseDomainInFlight)});
            // Errors while tearing down the stale GATT are swallowed so the new connection is
            // still recorded.
            try {
                existingGatt.disconnect();
                existingGatt.close();
            } catch (Throwable ignored) {
            }
        }
        nextState.setCurrentCaseBleDevice(devicesInfoBean, gatt);
        // Only a real GATT refreshes the timestamp that opens the 1500 ms skip window.
        if (gatt != null) {
            lastCaseGattTimeMillis = connectStartedAt;
        }
        ctx.liveTws.setOrPostValue(nextState);
        ctx.notifyReadiness.markCaseNotifyPending("ble_connected", devicesInfoBean.getMac());
        if (gatt != null) {
            BleTraceLogger.INSTANCE.markServicesDiscovered("case", devicesInfoBean.getMac());
        }
        ctx.trace.i("case_ble_connected", "success", "case", devicesInfoBean.getMac(), gatt, null, null,
                new Pair[0]);
        ctx.onBleConnected.invoke(devicesInfoBean.getMac());

        String sessionSource = "case_ble_session_started";
        ctx.onSessionStarted.invoke(sessionSource);

        BluetoothDevice device = devicesInfoBean.getBluetoothDevice();
        // Without a BluetoothDevice no subscription is scheduled, although state and callbacks
        // were already updated.
        if (device != null) {
            scheduleCaseNotify(device, gatt, 0);
        }
        TaskLauncher.launch(ServiceHub.scope(), new LaunchCallback(0), new CaseConnectedJob(this, null));
    }
}
