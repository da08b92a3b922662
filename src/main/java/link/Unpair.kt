/*
 * Carries out unpair steps one per call, tracing each step first. A step disconnects one link,
 * removes bonds, closes every connection the managers hold, or wipes the stored TWS state,
 * unregisters device events and stops the retry scheduler. Steps that change the state read it
 * through the actions, change it and write it back.
 */
package link

import android.bluetooth.BluetoothDevice
import android.util.Log
import app.tws.BleController
import app.tws.BleEventTracer
import com.clj.fastble.BleManager
import com.galtavo.entity.devices.TwsDeviceState
import com.zenderex.atmosphere.headset.IDeviceManager
import config.UnpairActions
import plan.UnpairStep

/**
 * Carries out one unpair step on the TWS state through [actions].
 */
class UnpairExecutor(val tracer: BleEventTracer, val actions: UnpairActions) {

    fun execute(step: UnpairStep, state: TwsDeviceState) {
        tracer.trace("unpair", "start", "tws", state.btMac, "step" to step.name)
        when (step) {
            UnpairStep.DISCONNECT_CLASSIC_BT -> {
                // The state is read through actions instead of taken from the argument, and it is
                // written back after the change.
                val current = actions.stateReader()
                current.disconnectBt()
                actions.stateWriter(current)
            }
            UnpairStep.DISCONNECT_CASE_BLE -> actions.disconnectCase(state.caseBleMac)
            UnpairStep.DISCONNECT_EARPHONE_BLE -> actions.disconnectEarphone(state.earphoneBleMac)
            UnpairStep.REMOVE_BONDS -> {
                // Any of the three devices may be absent; removeBond skips a null one, so the
                // others are still tried.
                removeBond(state.btDevice?.bluetoothDevice)
                removeBond(state.getEarphoneBleDevice()?.bluetoothDevice)
                removeBond(state.getCaseDevice()?.bluetoothDevice)
            }
            UnpairStep.CLOSE_LINKS -> {
                // A failing teardown does not stop the rest.
                runCatching { BleManager.getInstance().disconnectAllDevice() }
                runCatching { IDeviceManager.get().destroy() }
            }
            UnpairStep.CLEAR_STATE -> {
                // This wipes every link, the identity and the name at once, and it also clears the
                // temporary BLE addresses so they do not outlive the state.
                val current = actions.stateReader()
                current.disconnectBt()
                current.disconnectEarphoneBle()
                current.disconnectCaseBle()
                current.clearEarphoneIdentity()
                current.setCurrentName("")
                BleController.tempEarphoneBleMac = null
                BleController.tempCaseBleMac = null
                actions.stateWriter(current)
                IDeviceManager.get().onUnRegisterEarphoneEvent()
                IDeviceManager.get().onUnRegisterCabEvent()
                BleController.retryScheduler.stopRetry()
            }
        }
    }

    private fun removeBond(device: BluetoothDevice?) {
        if (device == null) return
        try {
            // BluetoothDevice does not expose removeBond in its public API, so it is called by
            // reflection. Any exception, such as a missing method, is only logged, and the step
            // goes on.
            device.javaClass.getMethod("removeBond").invoke(device)
        } catch (e: Exception) {
            Log.w(tracer.tag, "removeBond failed ${device.address}", e)
        }
    }
}
