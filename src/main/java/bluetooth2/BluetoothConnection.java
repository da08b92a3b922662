/*
 * Adapts the shared core from BluetoothCoreHolder to the BluetoothMode contract, forwarding
 * connect, reconnect, stop, send and UUID calls to that single instance. Connecting halts any
 * running scan, starts the core connection on the device and then installs a ConnectCallback that
 * maps connection events onto the caller's lambdas. Sending first records this instance as the
 * core's owner through its ConnectionRef and writes only while the state is CONNECTED. After a
 * successful write, or when the core has no connection at all, it pauses and asks the registered
 * NextBlockAction for more.
 */
package bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import bluetooth.BluetoothCore;
import bluetooth.BluetoothCoreHolder;
import bluetooth.ColorTemplateTag2;
import bluetooth.ConnectedThread;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.OutputStream;

import app.util.LogUtil;

import scan.DeviceScanner;

import state.ConnectionState;

import app.upgrade.state.NextBlockAction;

import org.dalsaria.android.core.communication.BluetoothMode;
import org.dalsaria.android.core.communication.BluetoothModeRegistry;

/**
 * 蓝牙连接
 */
public final class BluetoothConnection extends BluetoothMode {


    /**
     * One handle per instance, stored into the core by sendData. ConnectionRef does not override
     * equals, so the comparison there is by identity.
     */
    public final ConnectionRef connectionRef = new ConnectionRef(this);

    /**
     * 注册连接状态回调
     *
     * @param it              连接指定设备
     * @param startConnect    开始连接回调
     * @param onConnected     连接成功回调
     * @param onDisconnected  断开连接回调
     * @param onError         连接失败回调
     */
    @Override
    public final void connect(BluetoothDevice it, Function0<Unit> startConnect, Function0<Unit> onConnected, Function0<Unit> onDisconnected, Function0<Unit> onError) {
        // Only startConnect is null-checked, and it is not invoked here; the device and the other
        // three callbacks go into ConnectCallback as given.
        Intrinsics.checkNotNullParameter(startConnect, "startConnect");
        ConnectCallback connectCallback = new ConnectCallback(it, onConnected, onError, onDisconnected);
        BluetoothCore core = BluetoothCoreHolder.instance;
        DeviceScanner scanner = core.scanner;
        // The device list is cleared only when the scanner is flagged as scanning and the adapter
        // still reports discovery. cancelDiscovery runs whenever an adapter exists, scanning or
        // not.
        if (scanner != null) {
            boolean scanning = scanner.scanning;
            BluetoothAdapter adapter = scanner.adapter;
            if (scanning) {
                String tag = scanner.tag;
                Intrinsics.checkNotNull(tag);
                LogUtil.logDebug(tag, "--cancelScan scanning=" + scanner.scanning + "--");
                if (adapter != null && adapter.isDiscovering()) {
                    scanner.getDevices().clear();
                }
            }
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            CollectionsKt.toList((Iterable) scanner.getDevices());
            scanner.scanning = false;
        }
        ColorTemplateTag2 connection = core.connection;
        if (connection != null) {
            connection.connect(it);
        }
        // The callback replaces any earlier one only after connect has been called. With no core
        // connection, neither step happens and this callback is dropped.
        if (connection != null) {
            LogUtil.log(ColorTemplateTag2.TAG, "add connectCallback=" + connectCallback, null);
            connection.connectCallback = connectCallback;
        }
    }

    @Override
    public final void stop() {
        BluetoothCoreHolder.instance.stop();
    }

    @Override
    public final void reconnect() {
        // Reconnects to the device the connection last held. Nothing happens when the core has no
        // connection, and checkNotNull throws when a connection exists without a device.
        ColorTemplateTag2 colorTemplateTag2 = BluetoothCoreHolder.instance.connection;
        if (colorTemplateTag2 != null) {
            BluetoothDevice bluetoothDevice = colorTemplateTag2.device;
            Intrinsics.checkNotNull(bluetoothDevice);
            colorTemplateTag2.connect(bluetoothDevice);
        }
    }

    /**
     * 指令发送
     */
    @Override
    public final void sendData(byte[] bArr) {
        try {
            // The check sits inside the try, so a null array is rethrown unchanged through
            // sneakyThrow like any other failure.
            Intrinsics.checkNotNullParameter(bArr, "data");
            BluetoothCore core = BluetoothCoreHolder.instance;
            ConnectionRef currentRef = core.connectionRef;
            ConnectionRef connectionRef = this.connectionRef;
            if (!Intrinsics.areEqual(currentRef, connectionRef)) {
                core.connectionRef = connectionRef;
            }
            ColorTemplateTag2 connection = core.connection;
            write:
            {
                if (connection != null) {
                    ConnectedThread connectedThread;
                    // The state check and the thread lookup share one lock on the connection, so
                    // they reflect the same moment; the write itself runs after the lock is
                    // released.
                    synchronized (connection) {
                        if (!Intrinsics.areEqual(connection.state, ConnectionState.CONNECTED)) {
                            // When not connected, nothing is written and no next block is
                            // triggered.
                            return;
                        }
                        connectedThread = connection.connectedThread;
                    }
                    Intrinsics.checkNotNull(connectedThread);
                    Object outputStream = connectedThread.outputStream;
                    try {
                        OutputStream stream = (OutputStream) outputStream;
                        Intrinsics.checkNotNull(stream);
                        stream.write(bArr);
                        ((OutputStream) outputStream).flush();
                    } catch (IOException e) {
                        // A failed write ends the call, so no pause follows and no next block is
                        // requested.
                        LogUtil.log(ColorTemplateTag2.TAG, "Exception during write", e);
                        return;
                    }
                }
            }
            // Every completed send waits 3 ms and then triggers the next block when one is
            // registered.
            Thread.sleep(3L);
            NextBlockAction nextBlockAction = BluetoothModeRegistry.nextBlockAction;
            if (nextBlockAction != null) {
                nextBlockAction.sendNextBlock();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally, so every throwable from the body, including
            // InterruptedException from the sleep, leaves as itself.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void setUuids(String... strArr) {
        Intrinsics.checkNotNullParameter(strArr, "uuid");
        // Exactly two strings are applied, first and second in order; any other count only
        // null-checks TAG and leaves the core's UUIDs as they were.
        if (strArr.length == 2) {
            BluetoothCoreHolder.instance.applyUuids(strArr[0], strArr[1]);
        }
        else {
            Intrinsics.checkNotNullExpressionValue(TAG, "<get-TAG>(...)");
        }
    }

    @Override
    public final void useDefaultUuids() {
        BluetoothCoreHolder.instance.applyUuids("00002024-0000-1000-8000-00805F9B34FB", "00002024-0000-1000-8000-00805F9B34FB");
    }

    // rethrows checked exceptions such as InterruptedException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure removes any runtime check from the cast to T, so the throwable is thrown as
        // is and never wrapped.
        throw (T) thrown;
    }
}
