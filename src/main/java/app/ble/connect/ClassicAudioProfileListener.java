/*
 * Listens for a Bluetooth profile proxy. Once the proxy for the wanted profile arrives, it uses
 * reflection to call setPriority with 100 and then connect on the stored device. Errors from
 * either call are caught and only logged, so the attempt never throws back to the Bluetooth
 * callback. After a matching proxy, the finally block closes the proxy on the adapter and resumes
 * the stored continuation with Unit if it is still active. A suspended caller therefore wakes
 * whether or not the calls succeeded.
 */
package app.ble.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import kotlin.Unit;
import app.beauty.ResultKt;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

/**
 * Profile 代理就绪后，通过隐藏方法 setPriority / connect 连接经典音频设备，随后关闭代理并恢复协程
 */
public final class ClassicAudioProfileListener implements BluetoothProfile.ServiceListener {

    /**
     * The profile constant this listener waits for; callbacks for any other profile are ignored.
     */
    public final int profileId;
    public final String tag;
    public final String deviceName;
    /**
     * Resumed only with Unit once the connection attempt ends, never with an error.
     */
    public final CancellableContinuation continuation;
    public final BluetoothDevice device;
    public final BluetoothAdapter adapter;

    public ClassicAudioProfileListener(int profileId, String tag, String deviceName, CancellableContinuation continuation, BluetoothDevice device, BluetoothAdapter adapter) {
        this.profileId = profileId;
        this.tag = tag;
        this.deviceName = deviceName;
        this.continuation = continuation;
        this.device = device;
        this.adapter = adapter;
    }

    @Override
    public final void onServiceConnected(int profile, BluetoothProfile proxy) {
        int profileId = this.profileId;
        String tag = this.tag;
        String deviceName = this.deviceName;
        CancellableContinuation continuation = this.continuation;
        BluetoothDevice device = this.device;
        BluetoothAdapter adapter = this.adapter;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(proxy, "proxy");
        // A proxy for a different profile returns here, before the finally block, so that proxy is
        // not closed and the continuation is not resumed.
        if (profile != profileId) {
            return;
        }
        try {
            Object priorityResult;
            try {
                // setPriority is looked up at run time on the proxy's concrete class, with 100 as
                // the priority for the device.
                priorityResult = proxy.getClass().getMethod("setPriority", BluetoothDevice.class, int.class).invoke(proxy, device, 100);
            } catch (Throwable t) {
                priorityResult = ResultKt.createFailure(t);
            }
            // A failed setPriority only logs its message; the connect call below still runs.
            Throwable priorityError = priorityResult instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) priorityResult).exception : null;
            if (priorityError != null) {
                Log.d(tag, "[ClassicAudioProfile] " + deviceName + " setPriority: " + priorityError.getMessage());
            }
            Object connectResult;
            try {
                Object invoked = proxy.getClass().getMethod("connect", BluetoothDevice.class).invoke(proxy, device);
                // Any non-Boolean return value from connect is recorded as null.
                connectResult = invoked instanceof Boolean ? (Boolean) invoked : null;
            } catch (Throwable t) {
                connectResult = ResultKt.createFailure(t);
            }
            // A failed connect logs result=null, the same as a non-Boolean return.
            Log.d(tag, "[ClassicAudioProfile] " + deviceName + " connect invoked result=" + (connectResult instanceof kotlin.Result.Failure ? null : connectResult));
        } catch (Exception e) {
            Log.w(tag, "[ClassicAudioProfile] " + deviceName + " connect error: " + e.getMessage());
        } finally {
            try {
                // Errors from closing are swallowed so that the continuation below is still
                // resumed.
                adapter.closeProfileProxy(profileId, proxy);
            } catch (Throwable t) {
                ResultKt.createFailure(t);
            }
            // A cancelled or already resumed continuation is not active, so it is never resumed
            // twice.
            if (continuation.isActive()) {
                continuation.resumeWith(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final void onServiceDisconnected(int profile) {
    }
}
