/*
 * Turns FastBle scan events for one scan session into a result list for a waiting continuation.
 * Each handler first compares scanId with the owner's scanCounter and returns at once if a newer
 * scan has begun, so a stale session neither logs nor passes anything on. A target match seen
 * while scanning is kept in foundDevice and passed to callback straight away. At scan end the full
 * list is searched again, falling back to foundDevice, and the chosen result is passed on unless
 * callback's k check blocks it.
 */
package app.ble.connect;

import android.util.Log;

import app.ble.BleConnectManager;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 蓝牙扫描回调：扫描开始/结束/单条扫描到设备时的处理与日志上报。
 * onScanFinished 用 scanCounter 确认本轮为最新扫描；单条扫描到设备时通过 owner 做 MAC 比较。
 *
 */
public final class BleScanResultCallback extends BleScanCallback {

    /**
     * Session number captured when this scan began; every handler compares it with
     * owner.scanCounter.
     */
    public final int scanId;
    public final GattConnector owner;
    public final int requestId;
    public final String targetMac;
    public final String tag;
    /**
     * Holds the device matched in onScanning, so onScanFinished can fall back to it if the final
     * list lacks the target.
     */
    public final AtomicReference<BleDevice> foundDevice;
    public final kotlinx.coroutines.CancellableContinuation callback;

    public BleScanResultCallback(int scanId, GattConnector owner, int requestId, String targetMac, String tag, AtomicReference<BleDevice> foundDeviceRef, fj.p_2 completionCallback) {
        this.scanId = scanId;
        this.owner = owner;
        this.requestId = requestId;
        this.targetMac = targetMac;
        this.tag = tag;
        this.foundDevice = foundDeviceRef;
        this.callback = completionCallback;
    }

    @Override
    public void onScanStarted(boolean success) {

        // A newer scan has moved scanCounter on, so this session's events are dropped.
        if (scanId != owner.scanCounter.get()) {
            return;
        }

        ((BleConnectManager) owner.host).logEventExtras("scan_started", success ? "success" : "fail", requestId, "scan", targetMac, new kotlin.Pair[0]);
        Log.i("BleConnectConnect", tag + " 扫描开始 success=" + success);
    }

    @Override
    public void onScanning(BleDevice result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "bleDevice");
        if (scanId != owner.scanCounter.get()) {
            return;
        }

        Log.e("BleConnectConnect", tag + " 扫描到设备 " + result.getMac());
        String foundMac = result.getMac();
        if (GattConnector.isSameMac(targetMac, foundMac)) {

            ((BleConnectManager) owner.host).logEventExtras("scan_match", "success", requestId, "scan", result.getMac(), new kotlin.Pair[0]);
            Log.d("BleConnectConnect", "search found device. " + result.getMac());
            foundDevice.set(result);

            // callback 仅在扫描会话仍有效且尚未完成时回写结果。
            List list = yc.a_2.M(result);
            if (scanId == owner.scanCounter.get() && !((fj.p1_2) callback).k()) {
                ((fj.p_2) callback).V(list);
            }
        }
    }

    @Override
    public void onScanFinished(List scanResultList) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanResultList, "scanResultList");
        if (scanId != owner.scanCounter.get()) {
            return;
        }

        ((BleConnectManager) owner.host).logEventExtras("scan_finish", "done", requestId, "scan", targetMac, new kotlin.Pair[]{new kotlin.Pair("count", scanResultList.size())});
        Log.e("BleConnectConnect", tag + " 扫描结束,扫描到的设备 " + scanResultList.size());

        Object obj;
        Iterator it = scanResultList.iterator();// 遍历扫描到的所有设备
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            Object next = it.next();
            if (GattConnector.isSameMac(targetMac, ((BleDevice) next).getMac())) {
                obj = next;
                break;
            }
        }
        // The first match in the final list wins; if there is none, the device matched during
        // onScanning is used.
        BleDevice foundByMac = (BleDevice) obj;
        if (foundByMac == null) {
            foundByMac = foundDevice.get();
        }

        List scanResult = foundByMac != null ? yc.a_2.M(foundByMac) : null;
        // Reached when no device was chosen; the filter then finds nothing, so callback gets an
        // empty list rather than null.
        if (scanResult == null) {
            List results = new ArrayList();
            for (Object item : scanResultList) {
                if (GattConnector.isSameMac(targetMac, ((BleDevice) item).getMac())) {
                    results.add(item);
                }
            }
            scanResult = results;
        }

        // scanCounter is read again because a new scan may have started while the list was being
        // searched.
        if (scanId == owner.scanCounter.get() && !((fj.p1_2) callback).k()) {
            ((fj.p_2) callback).V(scanResult);
        }
    }
}
