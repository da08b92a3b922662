/*
 * Links one FastBle GATT connect attempt to a waiting continuation and to owner.host. Every
 * handler casts owner.host to BleConnectManager, so the host must be one. Each event sets a
 * connect phase for requestId and logs an event. onStartConnect also marks mac as the connecting
 * address in BleManager, and the other three handlers clear that mark. Only failure and success
 * pass a Pair to callback, holding the device with null or with its BluetoothGatt; a disconnect
 * just logs and sets the phase.
 */
package app.ble.connect;

import android.bluetooth.BluetoothGatt;
import android.util.Log;

import app.ble.BleConnectManager;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.zenderex.atmosphere.headset.IDeviceManager;

public final class ConnectGattCallback extends BleGattCallback {
    /**
     * Receives the connect result Pair through V; it is declared as CancellableContinuation,
     * though the constructor only accepts an fj.p_2.
     */
    public final kotlinx.coroutines.CancellableContinuation callback;
    public final String mac;
    public final GattConnector owner;
    /**
     * The same requestId tags every phase update and log from this attempt.
     */
    public final int requestId;
    public final String tag;

    public ConnectGattCallback(GattConnector owner, int requestId, String mac, String tag, fj.p_2 callback) {
        this.owner = owner;
        this.requestId = requestId;
        this.mac = mac;
        this.tag = tag;
        this.callback = callback;
    }

    /**
     * Runs before the link is up; the mac set here as connecting is cleared by every later
     * handler.
     */
    @Override // com.clj.fastble.callback.BleGattCallback
    public void onStartConnect() {
        ((BleConnectManager) this.owner.host).setConnectPhase(this.requestId, this.mac, LoadingWithTitle.FASTBLE_CONNECTING);
        ((BleConnectManager) this.owner.host).logEventExtras("gatt_connect_start", "start", this.requestId, "connect", this.mac, new kotlin.Pair[0]);
        Log.i("BleConnectConnect", this.tag + " onStartConnect被调用，当前线程: " + Thread.currentThread().getName());
        BleManager.getInstance().setCurrentConnectingMac(this.mac);
    }

    @Override // com.clj.fastble.callback.BleGattCallback
    public void onConnectFail(BleDevice bleDevice, BleException bleException) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleDevice, "bleDevice");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleException, "exception");
        // The phase and the log use the MAC the device reports, while the close below uses the mac
        // given to the constructor.
        DeviceSeenEvent deviceSeenEvent = this.owner.host;
        String mac = bleDevice.getMac();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mac, "getMac(...)");
        ((BleConnectManager) deviceSeenEvent).setConnectPhase(this.requestId, mac, LoadingWithTitle.FAILED);
        int i = this.requestId;
        String mac2 = bleDevice.getMac();
        String description = bleException.getDescription();
        ((BleConnectManager) this.owner.host).logEventWithError("gatt_connect_result", "fail", i, "connect", mac2, null, null, new kotlin.Pair[]{new kotlin.Pair("exception", description)});
        Log.e("BleConnectConnect", this.tag + " 连接失败 exception=" + bleException + "，当前线程: " + Thread.currentThread().getName());
        // The failed attempt's GATT is handed to IDeviceManager for closing before the connecting
        // marker is reset; no retry is made here.
        IDeviceManager.Companion.get().closeGattWhenConnectFail(this.mac);
        // Reset before callback gets the Pair of the device and null.
        BleManager.getInstance().setCurrentConnectingMac(null);
        ((fj.p_2) this.callback).V(new kotlin.Pair(bleDevice, null));
    }

    @Override // com.clj.fastble.callback.BleGattCallback
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleDevice, "bleDevice");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothGatt, "gatt");
        DeviceSeenEvent deviceSeenEvent = this.owner.host;
        String mac = bleDevice.getMac();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mac, "getMac(...)");
        ((BleConnectManager) deviceSeenEvent).setConnectPhase(this.requestId, mac, LoadingWithTitle.CONNECTED);
        ((BleConnectManager) this.owner.host).logEventWithError("gatt_connect_result", "success", this.requestId, "connect", bleDevice.getMac(), bluetoothGatt, null, new kotlin.Pair[]{new kotlin.Pair("status", Integer.valueOf(status))});
        Log.i("BleConnectConnect", this.tag + " 连接成功 当前线程: " + Thread.currentThread().getName());
        // 记录最近一次连接成功的 MAC 与时间
        String connectedMac = bleDevice.getMac();
        BleConnectManager manager = (BleConnectManager) this.owner.host;
        // Stored only when the MAC is non-null and dj.o_2.E0 returns false; otherwise both fields
        // keep their earlier values.
        if (connectedMac != null && !dj.o_2.E0(connectedMac)) {
            manager.lastConnectedMac = connectedMac;
            manager.lastConnectedTime = System.currentTimeMillis();
        }
        // The marker is cleared before callback gets the device with its BluetoothGatt.
        BleManager.getInstance().setCurrentConnectingMac(null);
        ((fj.p_2) this.callback).V(new kotlin.Pair(bleDevice, bluetoothGatt));
    }

    /**
     * Passes nothing to callback; it only logs with the GATT status, updates the phase and clears
     * the connecting marker.
     */
    @Override // com.clj.fastble.callback.BleGattCallback
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int status) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleDevice, "bleDevice");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bluetoothGatt, "gatt");
        DeviceSeenEvent deviceSeenEvent = this.owner.host;
        String str = isActiveDisConnected ? "active" : "passive";
        int i = this.requestId;
        String mac = bleDevice.getMac();
        ((BleConnectManager) deviceSeenEvent).logEventWithError("gatt_disconnected", str, i, "connect", mac, bluetoothGatt, null, new kotlin.Pair[]{new kotlin.Pair("status", Integer.valueOf(status))});
        DeviceSeenEvent deviceSeenEvent2 = this.owner.host;
        String mac2 = bleDevice.getMac();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mac2, "getMac(...)");
        ((BleConnectManager) deviceSeenEvent2).setConnectPhase(this.requestId, mac2, isActiveDisConnected ? LoadingWithTitle.CANCELLED : LoadingWithTitle.FAILED);
        Log.i("BleConnectConnect", this.tag + " onDisConnected被调用，isActiveDisConnected: " + isActiveDisConnected + ", bleDevice: " + bleDevice.getMac());
        BleManager.getInstance().setCurrentConnectingMac(null);
    }
}
