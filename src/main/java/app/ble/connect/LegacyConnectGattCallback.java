/*
 * Handles FastBle GATT events for one connect attempt, reporting to owner.host, which each handler
 * casts to BleConnectManager. Start records mac as connecting in BleManager and sets
 * FASTBLE_CONNECTING; failure, success and disconnect each clear that record. Failure and success
 * pass a Pair to callback, holding the device with null or with its BluetoothGatt, and set FAILED
 * or CONNECTED. A disconnect only logs and sets CANCELLED or FAILED.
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

/**
 * GATT 连接回调：连接阶段日志（gatt_connect_*、gatt_disconnected）与连接阶段（setConnectPhase）更新。
 */
public final class LegacyConnectGattCallback extends BleGattCallback {

    /**
     * Its host receives every phase update and log.
     */
    public final GattConnector owner;
    /**
     * Tags every phase update and log from this attempt.
     */
    public final int requestId;
    /**
     * The address given by the caller. It is used for the start phase and log, the connecting
     * marker and the GATT close, while the other phases use the device's own MAC.
     */
    public final String mac;
    public final String tag;
    public final kotlinx.coroutines.CancellableContinuation callback;

    /**
     * cb is declared kotlinx.coroutines.CancellableContinuation but is cast to fj.p_2 when completing, so it must be an fj.p_2
     * instance.
     */
    public LegacyConnectGattCallback(GattConnector owner, int requestId, String mac, String tag, kotlinx.coroutines.CancellableContinuation cb) {
        this.owner = owner;
        this.requestId = requestId;
        this.mac = mac;
        this.tag = tag;
        this.callback = cb;
    }

    @Override
    public void onStartConnect() {

        ((BleConnectManager) owner.host).setConnectPhase(requestId, mac, LoadingWithTitle.FASTBLE_CONNECTING);
        ((BleConnectManager) owner.host).logEventExtras("gatt_connect_start", "start", requestId, "connect", mac, new kotlin.Pair[0]);

        Log.i("BleConnectConnect", tag + " onStartConnect被调用，当前线程: " + Thread.currentThread().getName());
        // Set last, after the phase and the log; every other handler resets it to null.
        BleManager.getInstance().setCurrentConnectingMac(mac);

    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleDevice, "bleDevice");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");

        // The phase and the log use the MAC the device reports, which comes from the device rather
        // than from the constructor's mac used for the close below.
        String mac = bleDevice.getMac();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mac, "getMac(...)");

        ((BleConnectManager) owner.host).setConnectPhase(requestId, mac, LoadingWithTitle.FAILED);
        ((BleConnectManager) owner.host).logEventWithError("gatt_connect_result", "fail", requestId, "connect", bleDevice.getMac(), null, null, new kotlin.Pair[]{new kotlin.Pair("exception", exception.getDescription())});

        Log.e("BleConnectConnect", tag + " 连接失败 exception=" + exception + "，当前线程: " + Thread.currentThread().getName());
        // 连接失败时立即释放当前 GATT 连接，不在此处做重试
        IDeviceManager.Companion.get().closeGattWhenConnectFail(this.mac);
        // Reset after the close and before callback gets the device paired with null.
        BleManager.getInstance().setCurrentConnectingMac(null);

        ((fj.p_2) callback).V(new kotlin.Pair(bleDevice, null));
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleDevice, "bleDevice");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gatt, "gatt");
        String mac = bleDevice.getMac();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mac, "getMac(...)");

        ((BleConnectManager) owner.host).setConnectPhase(requestId, mac, LoadingWithTitle.CONNECTED);
        ((BleConnectManager) owner.host).logEventWithError("gatt_connect_result", "success", requestId, "connect", bleDevice.getMac(), gatt, null, new kotlin.Pair[]{new kotlin.Pair("status", status)});
        Log.i("BleConnectConnect", tag + " 连接成功 当前线程: " + Thread.currentThread().getName());
        // 记录最近一次连接成功的 MAC 与时间
        String connectedMac = bleDevice.getMac();
        BleConnectManager manager = (BleConnectManager) owner.host;
        // Stored only when the MAC is non-null and dj.o_2.E0 returns false; otherwise
        // lastConnectedMac and lastConnectedTime keep their earlier values.
        if (connectedMac != null && !dj.o_2.E0(connectedMac)) {
            manager.lastConnectedMac = connectedMac;
            manager.lastConnectedTime = System.currentTimeMillis();
        }
        // Cleared before callback gets the device with its BluetoothGatt.
        BleManager.getInstance().setCurrentConnectingMac(null);
        ((fj.p_2) callback).V(new kotlin.Pair(bleDevice, gatt));
    }

    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bleDevice, "bleDevice");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gatt, "gatt");
        ((BleConnectManager) owner.host).logEventWithError("gatt_disconnected", isActiveDisConnected ? "active" : "passive", requestId, "connect", bleDevice.getMac(), gatt, null, new kotlin.Pair[]{new kotlin.Pair("status", status)});
        // An active disconnect gives CANCELLED and a passive one gives FAILED. For example,
        // isActiveDisConnected false logs "passive" and sets FAILED.
        String mac = bleDevice.getMac();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mac, "getMac(...)");
        ((BleConnectManager) owner.host).setConnectPhase(requestId, mac, isActiveDisConnected ? LoadingWithTitle.CANCELLED : LoadingWithTitle.FAILED);
        Log.i("BleConnectConnect", tag + " onDisConnected被调用，isActiveDisConnected: " + isActiveDisConnected + ", bleDevice: " + bleDevice.getMac());
        BleManager.getInstance().setCurrentConnectingMac(null);
    }

}
