/*
 * Receives notification events for one earphone subscription attempt, bound to a fixed device,
 * GATT and attempt number. Incoming packets and a successful subscription both report readiness to
 * the shared tracker and pass its result to owner.refreshTwsState. Packets with data are also
 * republished on the event bus. Failures are classified by their description text and either
 * rescheduled through the owner with attempt + 1 or handed to owner.recoverNotify once retries run
 * out.
 */
package app.ble.notify;

import kotlin.Pair;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.dalsaria.aw01.base.event.EventManager;
import com.dalsaria.aw01.base.event.entity.EventPackage;
import com.dalsaria.aw01.services.bluetooth.core.constants.Config;
import com.dalsaria.aw01.services.bluetooth.core.event.eventbean.BluetoothCharacteristicEvent;
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger;


/**
 * 耳机 BLE 通知回调：处理 notify 数据包 / 写 CCCD 失败重试 / success 标记三件事。
 */
public final class EarphoneNotifyCallback extends BleNotifyCallback {

    public final EarphoneGattHandler owner;
    public final BluetoothDevice device;
    public final BluetoothGatt gatt;
    public final int attempt;

    public EarphoneNotifyCallback(BluetoothDevice device,
                                  BluetoothGatt gatt,
                                  EarphoneGattHandler owner,
                                  BleDevice bleDevice,
                                  int attempt) {
        this.device = device;
        this.gatt = gatt;
        this.owner = owner;
        this.attempt = attempt;
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        BleTraceLogger.INSTANCE.markNotifyPacketSeen("earphone", device.getAddress());
        // Readiness is updated before the null check, so even an empty notification counts as
        // proof that the subscription works.
        owner.refreshTwsState(owner.earphoneContext.notifyReadiness.onEarphoneNotifyReady(gatt, "characteristic_changed", device.getAddress()));
        // Only non-null payloads are wrapped with the earphone service and notify characteristic
        // UUIDs and posted as an EventPackage.
        if (data != null) {
            BluetoothCharacteristicEvent bluetoothCharacteristicEvent = new BluetoothCharacteristicEvent(6, device);
            bluetoothCharacteristicEvent.setData(data);
            bluetoothCharacteristicEvent.setGatt(gatt);
            bluetoothCharacteristicEvent.setServiceUUID(Config.Service.UUID_EARPHONE);
            bluetoothCharacteristicEvent.setCharacteristicUUID(Config.Characteristic.UUID_EARPHONE_NOTIFY);
            EventManager.sendEvent(new EventPackage(103, bluetoothCharacteristicEvent));
        }
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        owner.earphoneContext.trace.i("earphone_notify_schedule", "fail", "earphone", device.getAddress(), gatt,
                attempt + 1, null, new Pair[]{new Pair("exception", exception.getDescription())});
        android.util.Log.e(owner.earphoneContext.tag, "earphone notify failure (retry " + attempt + "/" + owner.earphoneContext.notifyReadiness.getWaitRetryCount() + "): " + exception.getDescription());
        String desc = exception.getDescription();
        // A null description becomes empty, which matches none of the retry patterns, so such
        // failures are only logged.
        if (desc == null) desc = "";
        boolean shouldRetry = desc.contains("setCharacteristicNotification")
                || desc.contains("not connect")
                || desc.contains("writeDescriptor");
        BluetoothGatt bluetoothGatt = gatt;
        // Retries continue while attempt is below the wait-retry count minus one. With a count of
        // 3, attempts 0 and 1 reschedule as 1 and 2, and a matching failure on attempt 2 goes to
        // recovery. Non-matching failures do neither.
        if (shouldRetry && attempt < owner.earphoneContext.notifyReadiness.getWaitRetryCount() - 1) {
            android.util.Log.i(owner.earphoneContext.tag, "earphone notify retry scheduled in " + owner.earphoneContext.notifyReadiness.getRetryDelay()
                    + "ms");
            owner.scheduleNotifyRetry(device, bluetoothGatt, attempt + 1);
        } else if (shouldRetry) {
            owner.recoverNotify(bluetoothGatt, device.getAddress(), desc);
        }
    }

    @Override
    public void onNotifySuccess() {
        BleTraceLogger.INSTANCE.markServicesDiscovered("earphone", device.getAddress());
        BleTraceLogger.INSTANCE.markNotifyDescriptorReady("earphone", device.getAddress());
        android.bluetooth.BluetoothGatt gattNow = gatt;
        if (gattNow == null) {
            // gatt 为空时仅记录告警，仍继续标记就绪
            android.util.Log.w(owner.earphoneContext.tag,
                    "[EarphoneNotify] onNotifySuccess but gatt=null mac=" + device.getAddress());
        }
        owner.refreshTwsState(owner.earphoneContext.notifyReadiness.onEarphoneNotifyReady(gattNow, "notify_success", device.getAddress()));
        // A throwing ready callback is caught and logged so it cannot escape onNotifySuccess after
        // readiness was already recorded.
        try {
            owner.earphoneContext.onEarphoneReady.invoke(device.getAddress());
        } catch (Throwable t) {
            android.util.Log.e(owner.earphoneContext.tag,
                    "[EarphoneNotify] onEarphoneReady failed mac=" + device.getAddress(), t);
            app.beauty.ResultKt.createFailure(t);
        }
    }
}
