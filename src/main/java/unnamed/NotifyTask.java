/*
 * Runs one of three deferred jobs picked by kind. It either delivers a recognition result to an
 * AudioRecognitionManager's listener or enables BLE notifications on the case side (kind 1) or the
 * earphone side (any other kind). The three Object fields hold different types per job, and run
 * casts them back. Both BLE paths subscribe through FastBle's BleManager when it reports the
 * device connected; otherwise they call NotifyEnabler.enableNotify on the raw BluetoothGatt. On
 * failure they either schedule another run with attempt plus one or hand over to recovery once the
 * retry limit is reached.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.util.Log;

import app.ble.notify.CaseConnector;
import app.ble.notify.CaseContext;
import app.ble.notify.CaseNotifyCallback;
import app.ble.notify.EarphoneContext;
import app.ble.notify.EarphoneGattHandler;
import app.ble.notify.EarphoneNotifyCallback;
import app.ble.notify.NotifyEnabler;
import app.ble.notify.ResumeLambda;
import app.earphone.NotifyStateTracker;
import app.offline.ResultCallback;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dalsaria.aw01.services.bluetooth.core.constants.Config;
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger;

import base.NamedValue;

public final class NotifyTask implements Runnable {
    /**
     * 0 selects result delivery, 1 the case notify path and any other value the earphone path.
     */
    public final int kind;
    /**
     * Retry counter for the BLE paths; for kind 0 it picks a full result (1) or a partial result
     * (anything else).
     */
    public final int attempt;
    public final Object target;
    public final Object extra;
    public final Object payload;

    /**
     * Always builds a kind 0 task; attempt 1 later delivers voiceRes and translateRes as a full
     * result.
     */
    public NotifyTask(int attempt, AudioRecognitionManager audioRecognitionManager, String voiceRes, String translateRes) {
        this.kind = 0;
        this.attempt = attempt;
        this.target = audioRecognitionManager;
        this.extra = voiceRes;
        this.payload = translateRes;
    }

    /**
     * owner must be a CaseConnector when kind is 1 and an EarphoneGattHandler for other nonzero
     * kinds. Otherwise the cast in run throws ClassCastException.
     */
    public NotifyTask(BluetoothDevice bluetoothDevice, Object owner, BluetoothGatt bluetoothGatt, int attempt, int kind) {
        this.kind = kind;
        this.target = bluetoothDevice;
        this.extra = owner;
        this.payload = bluetoothGatt;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int attempt = this.attempt;

        switch (kind) {
            case 0: {
                AudioRecognitionManager manager = (AudioRecognitionManager) this.target;
                String voiceRes = (String) this.extra;
                String translateRes = (String) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(manager, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(voiceRes, "$voiceRes");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(translateRes, "$translateRes");
                // Both branches read manager.errorListener when the task runs and skip delivery
                // when it is null.
                if (attempt == 1) {
                    ResultCallback fullCallback = manager.errorListener;
                    if (fullCallback != null) {
                        fullCallback.onFullResult(voiceRes, translateRes);
                    }
                } else {
                    ResultCallback partialCallback = manager.errorListener;
                    if (partialCallback != null) {
                        partialCallback.onPartialResult(voiceRes, translateRes);
                    }
                }
                return;
            }
            case 1: {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) this.target;
                CaseConnector caseConnector = (CaseConnector) this.extra;
                BluetoothGatt bluetoothGatt = (BluetoothGatt) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothDevice, "$btDevice");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(caseConnector, "this$0");
                CaseContext caseContext = caseConnector.ctx;
                try {
                    BleDevice bleDevice = new BleDevice(bluetoothDevice);
                    // When BleManager reports the device connected, the subscription goes through
                    // it with a callback that carries attempt. This run then ends without checking
                    // the outcome.
                    if (BleManager.getInstance().isConnected(bluetoothDevice)) {
                        BleManager.getInstance().notify(bleDevice, Config.Service.UUID_CAB, Config.Characteristic.UUID_CAB_NOTIFY, new CaseNotifyCallback(attempt, bluetoothDevice, bluetoothGatt, caseConnector));
                        return;
                    }
                    // Otherwise the notify is enabled directly on the given gatt. On success the
                    // trace logger marks the descriptor ready, and the tracker's onCaseNotifyReady
                    // result goes to repostState.
                    boolean caseEnabled = NotifyEnabler.enableNotify(caseContext.trace, "case", bluetoothDevice, bluetoothGatt, Config.Service.UUID_CAB, Config.Characteristic.UUID_CAB_NOTIFY);
                    NotifyStateTracker tracker = caseContext.notifyReadiness;
                    if (caseEnabled) {
                        BleTraceLogger.INSTANCE.markNotifyDescriptorReady("case", bluetoothDevice.getAddress());
                        caseConnector.repostState(tracker.onCaseNotifyReady(bluetoothGatt, "gatt_direct_notify", bluetoothDevice.getAddress()));
                        return;
                    }
                    // Retries while attempt is below the limit minus one: with a limit of 3,
                    // attempt 1 schedules attempt 2, and attempt 2 goes to recovery.
                    if (attempt < tracker.getWaitRetryLimit() - 1) {
                        caseConnector.scheduleCaseNotify(bluetoothDevice, bluetoothGatt, attempt + 1);
                        return;
                    }
                    String addr = bluetoothDevice.getAddress();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addr, "getAddress(...)");
                    // Recovery gets the address, the gatt, a reason text and a ResumeLambda over
                    // the connector tagged 1; the exception path below uses tag 2.
                    tracker.recoverCaseNotify(addr, bluetoothGatt, "gatt_direct_notify_failed", new ResumeLambda(caseConnector, 1));
                    return;
                } catch (Exception e) {
                    // Any exception, including one from the BleDevice constructor or a BleManager
                    // call, is logged with the next attempt number. It then follows the same
                    // retry-or-recover rule, with the exception message as the reason, or
                    // notify_schedule_error when there is none.
                    int nextAttempt = attempt + 1;
                    caseContext.trace.i("case_notify_schedule", "error", "case", bluetoothDevice.getAddress(), bluetoothGatt, nextAttempt, e, new NamedValue[0]);
                    Log.e(caseContext.tag, "enable case notify bridge failed", e);
                    NotifyStateTracker tracker = caseContext.notifyReadiness;
                    if (attempt < tracker.getWaitRetryLimit() - 1) {
                        caseConnector.scheduleCaseNotify(bluetoothDevice, bluetoothGatt, nextAttempt);
                    } else {
                        String addr2 = bluetoothDevice.getAddress();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addr2, "getAddress(...)");
                        String message = e.getMessage();
                        tracker.recoverCaseNotify(addr2, bluetoothGatt, message == null ? "notify_schedule_error" : message, new ResumeLambda(caseConnector, 2));
                    }
                    return;
                }
            }
            default: {
                BluetoothDevice bluetoothDevice2 = (BluetoothDevice) this.target;
                EarphoneGattHandler earphoneWrapper = (EarphoneGattHandler) this.extra;
                BluetoothGatt bluetoothGatt2 = (BluetoothGatt) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothDevice2, "$btDevice");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneWrapper, "this$0");
                EarphoneContext earphoneContext = earphoneWrapper.connection;
                try {
                    BleDevice bleDevice2 = new BleDevice(bluetoothDevice2);
                    // Mirrors the case path with the earphone service and characteristic. Here the
                    // limit comes from getWaitRetryCount, and recovery goes through
                    // earphoneWrapper.recoverNotify without a resume callback.
                    if (BleManager.getInstance().isConnected(bluetoothDevice2)) {
                        EarphoneNotifyCallback callback = new EarphoneNotifyCallback(bluetoothDevice2, bluetoothGatt2, earphoneWrapper, bleDevice2, attempt);
                        BleManager.getInstance().notify(bleDevice2, Config.Service.UUID_EARPHONE, Config.Characteristic.UUID_EARPHONE_NOTIFY, callback);
                        return;
                    }
                    boolean rawEnabled = NotifyEnabler.enableNotify(earphoneContext.trace, "earphone", bluetoothDevice2, bluetoothGatt2, Config.Service.UUID_EARPHONE, Config.Characteristic.UUID_EARPHONE_NOTIFY);
                    NotifyStateTracker notifyState = earphoneContext.notifyReadiness;
                    if (rawEnabled) {
                        BleTraceLogger.INSTANCE.markNotifyDescriptorReady("earphone", bluetoothDevice2.getAddress());
                        earphoneWrapper.refreshTwsState(notifyState.onEarphoneNotifyReady(bluetoothGatt2, "gatt_direct_notify", bluetoothDevice2.getAddress()));
                        return;
                    }
                    if (attempt < notifyState.getWaitRetryCount() - 1) {
                        earphoneWrapper.scheduleNotifyRetry(bluetoothDevice2, bluetoothGatt2, attempt + 1);
                        return;
                    }
                    String addr3 = bluetoothDevice2.getAddress();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addr3, "getAddress(...)");
                    earphoneWrapper.recoverNotify(bluetoothGatt2, addr3, "gatt_direct_notify_failed");
                    return;
                } catch (Exception ex) {
                    // Same retry-or-recover handling as the case exception branch, using the
                    // earphone handler's scheduleNotifyRetry and recoverNotify.
                    int nextAttempt = attempt + 1;
                    earphoneContext.trace.i("earphone_notify_schedule", "error", "earphone", bluetoothDevice2.getAddress(), bluetoothGatt2, nextAttempt, ex, new NamedValue[0]);
                    Log.e(earphoneContext.tag, "enable earphone notify bridge failed", ex);
                    if (attempt < earphoneContext.notifyReadiness.getWaitRetryCount() - 1) {
                        earphoneWrapper.scheduleNotifyRetry(bluetoothDevice2, bluetoothGatt2, nextAttempt);
                    } else {
                        String addr4 = bluetoothDevice2.getAddress();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addr4, "getAddress(...)");
                        String errMessage = ex.getMessage();
                        earphoneWrapper.recoverNotify(bluetoothGatt2, addr4, errMessage == null ? "notify_schedule_error" : errMessage);
                    }
                    return;
                }
            }
        }
    }
}
