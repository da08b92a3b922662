/*
 * Keeps one BleBluetooth per MAC, replacing any earlier one on connect, and runs one scan at a
 * time. Unlike FastBle, it has no read or write calls, so the write settings below change nothing.
 */
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.bluetooth.BleBluetooth;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for FastBle's BleManager (not served by any registry), written from the app's calls: it scans
 * with Android's BluetoothLeScanner under the rule set by initScanRule (MACs to match, timeout), and keeps
 * one {@link BleBluetooth} GATT connection per MAC, with the retry count and timeouts that the app sets.
 */
@SuppressLint("MissingPermission")
public class BleManager {
    private static final String TAG = "FastBle";
    private static final BleManager INSTANCE = new BleManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, BleBluetooth> connections = new LinkedHashMap<>();
    private Application context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback scanner;
    private Runnable scanEnd;
    private String currentConnectingMac;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10_000L;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long intervalMillis) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = intervalMillis;
        return this;
    }

    /** Writes are made by the app's own code on the GATT; the packet size is kept for it. */
    public BleManager setSplitWriteNum(int num) {
        // num is ignored here, while FastBle splits each write into packets of this size.
        return this;
    }

    public BleManager setConnectOverTime(long millis) {
        connectOverTime = millis;
        return this;
    }

    public BleManager setOperateTimeout(int millis) {
        // millis is ignored here. Notify in this stub never times out, whereas FastBle fails an
        // operation that gets no answer within this time.
        return this;
    }

    public BluetoothManager getBluetoothManager() {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    private BluetoothAdapter adapter() {
        return getBluetoothManager().getAdapter();
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /** Reports each device that matches the rule once, then the whole list when the timeout ends the scan. */
    public void scan(BleScanCallback callback) {
        cancelScan();
        BluetoothLeScanner leScanner = adapter() == null ? null : adapter().getBluetoothLeScanner();
        if (leScanner == null) {
            callback.onScanStarted(false);
            return;
        }
        List<BleDevice> found = new ArrayList<>();
        scanner = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                main.post(() -> {
                    String mac = result.getDevice().getAddress();
                    if (!matches(mac)) return;
                    for (BleDevice known : found) if (known.getMac().equals(mac)) return;
                    BleDevice device = new BleDevice(result.getDevice());
                    found.add(device);
                    callback.onScanning(device);
                });
            }

            @Override
            public void onScanFailed(int errorCode) {
                main.post(() -> finishScan(callback, found));
            }
        };
        scanState = BleScanState.STATE_SCANNING;
        leScanner.startScan(scanner);
        callback.onScanStarted(true);
        scanEnd = () -> finishScan(callback, found);
        // The end is posted for any timeout, so zero or less ends the scan almost at once. FastBle
        // only schedules the end for a positive timeout and otherwise scans until cancelled.
        main.postDelayed(scanEnd, scanRule.getScanTimeOut());
    }

    private boolean matches(String mac) {
        if (scanRule.getDeviceMacs().length == 0) return true;
        for (String wanted : scanRule.getDeviceMacs()) if (wanted != null && wanted.equalsIgnoreCase(mac)) return true;
        return false;
    }

    private void finishScan(BleScanCallback callback, List<BleDevice> found) {
        if (scanState != BleScanState.STATE_SCANNING) return;
        stopScanner();
        callback.onScanFinished(found);
    }

    private void stopScanner() {
        if (scanEnd != null) main.removeCallbacks(scanEnd);
        scanEnd = null;
        BluetoothLeScanner leScanner = adapter() == null ? null : adapter().getBluetoothLeScanner();
        if (leScanner != null && scanner != null) leScanner.stopScan(scanner);
        scanner = null;
        scanState = BleScanState.STATE_IDLE;
    }

    public void cancelScan() {
        stopScanner();
    }

    public BleBluetooth connect(String mac, BleGattCallback callback) {
        return connect(new BleDevice(adapter().getRemoteDevice(mac)), callback);
    }

    public BleBluetooth connect(BleDevice device, BleGattCallback callback) {
        String mac = device.getMac();
        BleBluetooth old = connections.remove(mac);
        if (old != null) old.destroy();
        BleBluetooth connection = new BleBluetooth(device, () -> forget(mac));
        connections.put(mac, connection);
        if (log) Log.i(TAG, "connect " + mac);
        connection.connect(context, callback, reConnectCount, reConnectInterval, connectOverTime);
        return connection;
    }

    private void forget(String mac) {
        connections.remove(mac);
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        BleBluetooth connection = getBleBluetooth(device);
        if (connection == null) {
            callback.onNotifyFailure(new com.clj.fastble.exception.BleException(
                    com.clj.fastble.exception.BleException.ERROR_CODE_OTHER, "This device not connect!"));
            return;
        }
        connection.notify(UUID.fromString(serviceUuid), UUID.fromString(characteristicUuid), callback);
    }

    public BleBluetooth getBleBluetooth(BleDevice device) {
        return device == null ? null : connections.get(device.getMac());
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        BleBluetooth connection = getBleBluetooth(device);
        return connection == null ? null : connection.getBluetoothGatt();
    }

    public boolean isConnected(BleDevice device) {
        BleBluetooth connection = getBleBluetooth(device);
        return connection != null && connection.isConnected();
    }

    public boolean isConnected(BluetoothDevice device) {
        return device != null && isConnected(new BleDevice(device));
    }

    public boolean isConnecting(String mac) {
        BleBluetooth connection = mac == null ? null : connections.get(mac);
        return (connection != null && connection.isConnecting()) || (mac != null && mac.equals(currentConnectingMac));
    }

    /** The MAC the app is connecting now (null when none), which isConnecting also answers for. */
    public void setCurrentConnectingMac(String mac) {
        currentConnectingMac = mac;
    }

    public void removeConnectGattCallback(BleDevice device) {
        BleBluetooth connection = getBleBluetooth(device);
        if (connection != null) connection.removeConnectGattCallback();
    }

    public void disconnect(BleDevice device) {
        BleBluetooth connection = getBleBluetooth(device);
        if (connection != null) connection.disconnect();
    }

    public void disconnectAllDevice() {
        for (BleBluetooth connection : new ArrayList<>(connections.values())) connection.disconnect();
    }

    public void destroy() {
        cancelScan();
        for (BleBluetooth connection : new ArrayList<>(connections.values())) connection.destroy();
        connections.clear();
    }
}
