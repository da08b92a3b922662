/*
 * Drives one GATT write through the connect callbacks. Once a connection is available, it checks
 * whether notifications on the notify characteristic are already on and enables them if not. After
 * that, it posts the characteristic write to the UI thread, delayed by the service's
 * postNotifyDelayMs. Each path that ends the connect step cancels the connect timeout, clears
 * isTaskConnectingLock and releases the connect task. onConnectSuccess does none of this and only
 * stores the gatt, so the flow continues in onDiscoverServices.
 */
package com.dalsaria.aw01.services.bluetooth.core

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

import androidx.annotation.RequiresPermission

import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateErrValue
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.listener.IBleBluetoothConnectListener
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.dalsaria.aw01.services.bluetooth.core.util.ThreadSecheme

/**
 * Keeps the full write request so that any callback can resume it. The property device is the
 * stored target; several callbacks take a parameter with the same name that shadows it.
 */
class WriteCharacteristicConnectListener(
    private val service: CommonBluetoothService,
    private val serviceUUID: String,
    private val writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>?,
    private val characteristicUUID: String,
    private val characteristicNotifyUUID: String,
    private val characteristicNotifyDescriptorUUID: String,
    private val data: ByteArray,
    private val device: BluetoothDeviceCompat
) : IBleBluetoothConnectListener {

    override fun onConnectStart(device: BluetoothDeviceCompat) {
        service.trace("gatt_connect", "start", device, serviceUUID, device.gatt)
    }

    @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
    override fun onConnectFail(operateDevice: BluetoothDeviceCompat, errMsg: String) {
        service.trace("gatt_connect", "fail", operateDevice, serviceUUID, operateDevice.gatt, null, "errMsg" to errMsg)
        service.logD("=gatt onConnectFail= $errMsg")
        // Connection failed: cancel the timeout, report DEVICE_UNCONNECTED if a callback was
        // given, then free the lock so another connect task can run.
        service.cancelConnectTimeout()
        if (writeResult != null) {
            val res = BluetoothOperateResult<BluetoothGattCharacteristic>(false, null)
            res.errCode = BluetoothOperateErrValue.DEVICE_UNCONNECTED.code
            res.errMsg = BluetoothOperateErrValue.DEVICE_UNCONNECTED.msg
            writeResult.call(res)
        }
        service.isTaskConnectingLock = false
        service.releaseConnectTask()
    }

    override fun onConnectSuccess(operateDevice: BluetoothDeviceCompat, bluetoothGatt: BluetoothGatt) {
        service.trace("gatt_connect", "success", operateDevice, serviceUUID, bluetoothGatt)
        service.logD("=gatt onConnectSuccess=")
        // Stores the gatt on the constructor's device, not on operateDevice; no notify or write
        // step starts here.
        device.gatt = bluetoothGatt
    }

    @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
    override fun onAlreadyConnected(device: BluetoothDeviceCompat, bluetoothGatt: BluetoothGatt) {
        service.trace("gatt_connect", "skip", device, serviceUUID, bluetoothGatt, null, "reason" to "already_connected")
        service.logD("=gatt onAlreadyConnected=")
        // Here device is the callback parameter, which shadows the property, so the gatt is stored
        // on the device passed in.
        device.gatt = bluetoothGatt
        // Services are marked discovered directly, without waiting for onDiscoverServices.
        BleTraceLogger.markServicesDiscovered(service.traceRole(serviceUUID), device.deviceAddress)
        // If the notify descriptor is already on, enabling is skipped. The lock is released here
        // rather than in onDescriptorWrite, because no descriptor write is issued on this path.
        if (service.isNotifyEnabled(bluetoothGatt, serviceUUID, characteristicNotifyUUID, characteristicNotifyDescriptorUUID)) {
            BleTraceLogger.markNotifyDescriptorReady(service.traceRole(serviceUUID), device.deviceAddress)
            service.trace("enable_notify", "skip", device, serviceUUID, bluetoothGatt, null, "reason" to "already_enabled")
            service.logD("notify already enabled (e.g. by FastBle), skip enableNotify, delay 220ms before write")
            service.cancelConnectTimeout()
            // The write runs later on the UI thread, after releaseConnectTask below has already
            // returned.
            ThreadSecheme.runUITask(
                Runnable {
                    service.writeCharacteristic(
                        device, serviceUUID, characteristicUUID,
                        characteristicNotifyUUID, characteristicNotifyDescriptorUUID, data, writeResult
                    )
                },
                service.postNotifyDelayMs()
            )
            service.isTaskConnectingLock = false
            service.releaseConnectTask()
            return
        }
        // Otherwise enableNotify starts the descriptor write, and the lock and connect task stay
        // held until onDescriptorWrite reports back.
        service.enableNotify(bluetoothGatt, serviceUUID, characteristicNotifyUUID, characteristicNotifyDescriptorUUID)
    }

    @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
    override fun onDiscoverServices(device: BluetoothDeviceCompat, success: Boolean, gatt: BluetoothGatt) {
        service.trace("gatt_discover_services", if (success) "success" else "fail", device, serviceUUID, gatt)
        service.logD("onDiscoverServices isSuccess=" + success)
        // Same branch logic as onAlreadyConnected, but reached after a fresh service discovery;
        // device is again the callback parameter.
        if (success) {
            BleTraceLogger.markServicesDiscovered(service.traceRole(serviceUUID), device.deviceAddress)
            device.gatt = gatt
            if (service.isNotifyEnabled(gatt, serviceUUID, characteristicNotifyUUID, characteristicNotifyDescriptorUUID)) {
                BleTraceLogger.markNotifyDescriptorReady(service.traceRole(serviceUUID), device.deviceAddress)
                service.trace("enable_notify", "skip", device, serviceUUID, gatt, null, "reason" to "already_enabled")
                service.logD("notify already enabled, skip enableNotify, delay 220ms before write")
                service.cancelConnectTimeout()
                ThreadSecheme.runUITask(
                    Runnable {
                        service.writeCharacteristic(
                            device, serviceUUID, characteristicUUID,
                            characteristicNotifyUUID, characteristicNotifyDescriptorUUID, data, writeResult
                        )
                    },
                    service.postNotifyDelayMs()
                )
                service.isTaskConnectingLock = false
                service.releaseConnectTask()
                return
            }
            service.enableNotify(gatt, serviceUUID, characteristicNotifyUUID, characteristicNotifyDescriptorUUID)
        } else {
            // A discovery failure is reported as ON_HANDLER_CHARACTERISTIC_WRITE_ERR, not
            // DEVICE_UNCONNECTED, and it ends the task.
            service.cancelConnectTimeout()
            if (writeResult != null) {
                val res = BluetoothOperateResult<BluetoothGattCharacteristic>(false, null)
                res.errCode = BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR.code
                res.errMsg = BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR.msg
                writeResult.call(res)
            }
            service.isTaskConnectingLock = false
            service.releaseConnectTask()
        }
    }

    @RequiresPermission(android.Manifest.permission.BLUETOOTH_CONNECT)
    override fun onDescriptorWrite(device: BluetoothDeviceCompat, success: Boolean, gatt: BluetoothGatt) {
        service.trace("gatt_descriptor_write", if (success) "success" else "fail", device, serviceUUID, gatt)
        service.logD("=onDescriptorWrite=$success")
        // The timeout is cancelled on both outcomes, since this callback ends the notify step
        // either way.
        service.cancelConnectTimeout()
        if (success) {
            BleTraceLogger.markNotifyDescriptorReady(service.traceRole(serviceUUID), device.deviceAddress)
            device.gatt = gatt
            // The write is delayed by postNotifyDelayMs after notify is enabled; writeResult is
            // handed to writeCharacteristic to report its outcome.
            ThreadSecheme.runUITask(
                Runnable {
                    service.writeCharacteristic(
                        device, serviceUUID, characteristicUUID,
                        characteristicNotifyUUID, characteristicNotifyDescriptorUUID, data, writeResult
                    )
                },
                service.postNotifyDelayMs()
            )
        } else if (writeResult != null) {
            // A failed descriptor write is reported only when a callback exists; otherwise only
            // the trace and log record it.
            val res = BluetoothOperateResult<BluetoothGattCharacteristic>(false, null)
            res.errCode = BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR.code
            res.errMsg = BluetoothOperateErrValue.ON_HANDLER_CHARACTERISTIC_WRITE_ERR.msg
            writeResult.call(res)
        }
        // Released on both outcomes, even though the posted write has not run yet.
        service.isTaskConnectingLock = false
        service.releaseConnectTask()
    }
}
