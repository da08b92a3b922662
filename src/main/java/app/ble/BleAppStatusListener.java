/*
 * Pauses and resumes the BLE work of a shared BleConnectManager as the app moves between
 * background and foreground. onBackground records in autoConnect whether a scan was running and in
 * scanning and lastMac the address being connected. It then stops the scan and reports the current
 * connection as cancelled. onForeground reads those same fields to relaunch that connection in a
 * coroutine, or otherwise hands the manager's pending queue to processQueue.
 */
package app.ble;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleScanState;
import com.galtavo.transaient.ServiceHub;

import app.ble.connect.LoadingWithTitle;
import app.error.RequestHelperKt;

/**
 * 应用状态监听器
 */
public final class BleAppStatusListener implements Utils.OnAppStatusChangedListener {
    public final BleConnectManager connectManager;

    public BleAppStatusListener(BleConnectManager connectManager) {
        this.connectManager = connectManager;
    }

    @Override
    public void onForeground(Activity activity) {
        Log.i("BleConnectConnect", "应用回到前台");

        // 切到后台时有进行中的连接，则恢复连接
        if (connectManager.scanning && connectManager.lastMac != null) {
            Log.i("BleConnectConnect", "恢复连接操作: " + connectManager.lastMac);

            RequestHelperKt.launchDefault(ServiceHub.getCoroutineScope(),new ConnectionRecoveryCoroutine(connectManager, null));
            return;
        }

        // 处理等待中的连接队列
        if (!connectManager.pendingQueue.isEmpty()) {
            Log.i("BleConnectConnect", "应用回到前台，处理 pending 连接队列");
            connectManager.processQueue();
        }
    }



    @Override
    public void onBackground(Activity activity) {
        Log.i("BleConnectConnect", "应用切换到后台");

        // 记录并停止扫描
        connectManager.autoConnect =
                BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING;
        // Despite its name, scanning here records whether a connection target was set, not whether
        // a scan ran; onForeground checks it together with lastMac.
        connectManager.scanning = connectManager.currentMac.get() != null;
        connectManager.lastMac = (String) connectManager.currentMac.get();
        // Only a scan that was actually running is stopped, both through the manager's scanner and
        // through FastBle.
        if (connectManager.autoConnect) {
            Log.i("BleConnectConnect", "停止扫描操作");
            connectManager.scanner.stop();
            BleManager.getInstance().cancelScan();
        }


        // 停止当前连接
        if (connectManager.scanning && connectManager.lastMac != null) {
            Log.i("BleConnectConnect", "停止连接操作: " + connectManager.lastMac);
            String mac = connectManager.lastMac;
            kotlin.jvm.internal.Intrinsics.checkNotNull(mac);
            connectManager.updatePhase(mac,
                    connectManager.connectType, "background",
                    LoadingWithTitle.CANCELLED, connectManager.activeSession.get());
            // Clearing currentMac and the phase tracker after the cancelled phase is reported
            // leaves lastMac as the only record of the target.
            connectManager.currentMac.set(null);
            connectManager.phaseTracker.current.set(null);
        }
    }
}
