/*
 * Shows the audio devices in a list, ordered and named for display, and finishes itself on certain
 * Bluetooth adapter state broadcasts. setListener wires the row click, registers two receivers and
 * takes the shared AudioDeviceDetect, building one when instance is null, to obtain
 * mAudioManagerApi. loadData then copies the device list into devices, sorts it with sortDevices
 * and names entries with labelDevices before handing it to the recycler view. Both helpers edit
 * the same AudioDevice objects in place, and labelDevices also writes the detector's static
 * initialized field.
 */
package com.galtavo.transaient.ui.test


import app.reflect.getStringRes
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import app.debug.logcat.AudioDeviceDetect
import app.debug.logcat.InputOutputListUpdater
import app.utils.AppUtils2
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityInputOutputSwitchBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import java.util.LinkedList
import mediaroute.AudioRouteResolver

@SuppressLint("WrongConstant")
class InputOutputSwitchActivity :
    BaseDataBindActivity<ActivityInputOutputSwitchBinding>(ActivityInputOutputSwitchBinding::inflate) {

    lateinit var mAudioDeviceDetect: AudioDeviceDetect
    lateinit var mAudioManagerApi: AudioManagerApi
    @Volatile
    var devices: ArrayList<AudioDevice> = arrayListOf()
    private val detectCallback = InputOutputListUpdater(this)

    companion object {
        // Renames devices in place: type 2 gets the this-phone string, and types 3 and 4 the
        // wired-earphone string, remembering the last such device. Each type 11 or 22 device then
        // gets the plain wired-earphone string, unless the detector also reports a type 3 or 4
        // device and this list held one, in which case both are numbered. Example: list [4, 11]
        // with the detector seeing a 3 gives the type-4 device the first-earphone text formatted
        // with 1 and the type-11 device the second-earphone text formatted with 2.
        @JvmStatic
        fun labelDevices(list: ArrayList<AudioDevice>) {
            var wiredDevice: AudioDevice? = null
            for (device in list) {
                if (device.deviceType == 2) {
                    device.deviceName = getStringRes(R.string.this_phone)
                }
                if (device.deviceType == 4 || device.deviceType == 3) {
                    device.deviceName = getStringRes(R.string.wired_earphone)
                    wiredDevice = device
                }
            }
            for (usbDevice in list) {
                val type = usbDevice.deviceType
                if (type != 11 && type != 22) {
                    continue
                }
                // Check whether the shared detector currently sees a wired headset as well
                run {
                    // initialized is reset, then left true if any device the detector reports has
                    // type 3 or 4; the value stays in that static field after this method.
                    // instance must be non-null here or the !! throws.
                    AudioDeviceDetect.initialized = false
                    val iter1: Iterator<AudioDevice> =
                        AudioDeviceDetect.instance!!.devices.iterator()
                    while (iter1.hasNext()) {
                        val device = iter1.next()
                        val detectedType = device.deviceType
                        if (detectedType != 4 && detectedType != 3) {
                            continue
                        }
                        AudioDeviceDetect.initialized = true
                    }
                }
                // Both are needed: the detector must see a wired device, and this list must hold
                // one to renumber.
                if (AudioDeviceDetect.initialized && wiredDevice != null) {
                    usbDevice.deviceName = String.format(getStringRes(R.string.wired_earphone_second), 2)
                    wiredDevice.deviceName = String.format(getStringRes(R.string.wired_earphone_first), 1)
                    continue
                }
                usbDevice.deviceName = getStringRes(R.string.wired_earphone)
            }
        }

        // Appends every device of targetType in input order and never clears outputList, so
        // successive calls with different types build one list grouped by type.
        fun filterDevicesByType(
            inputList: ArrayList<AudioDevice>,
            outputList: ArrayList<AudioDevice>,
            targetType: Int
        ) {
            for (device in inputList) {
                if (device.deviceType == targetType) {
                    outputList.add(device)
                }
            }
        }
    }
    override fun initView() {}

    override fun loadData() {
        super.loadData()
        // mAudioManagerApi is lateinit and assigned in setListener, so this relies on setListener
        // having run first.
        val list = this.mAudioManagerApi.getDeviceList()
        devices.clear()
        devices.addAll(list)
        // Sorting and labeling happen only when getCurrentDevice() is non-null; otherwise the raw list is shown
        // unsorted and the notification is cancelled.
        if (mAudioManagerApi.getCurrentDevice() != null) {
            sortDevices(devices)

            labelDevices(devices)
        } else {
            Log.e("AudioDeviceActivity:currentDevice is null")
            AudioDeviceDetect.forceCancelNotification()
        }
        binding.audioRecyclerView.setData(devices)
        val selectedAudioDevice: AudioDeviceInfo? = AudioRouteResolver.instance.getSelectedDevice(this)
        // With no selected device the safe call yields null and toString turns it into the text
        // "null", so the log line is still written.
        val selectedAudioName: String? = selectedAudioDevice?.productName.toString()
        val selectedAudioMac: String? = selectedAudioDevice?.address
        Log.e("MediaRoutes", "selectedAudioDevice==>$selectedAudioName   $selectedAudioMac")
    }

    override fun setListener() {
        super.setListener()
        // Tapping a device of type 8, 3 or 4 opens the system Bluetooth settings screen; other
        // types do nothing.
        binding.audioRecyclerView.click = {
            if (it.deviceType == 8
                || it.deviceType == 3
                || it.deviceType == 4
            ) {
                this.startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
            }
        }
        // Both receivers go through the app's manager on the application context; onDestroy
        // unregisters the same objects.
        BroadcastReceiverManager.getInstance(applicationContext).registerReceiver(
            this.mBluetoothBroadcastReceiver,
            IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
        )
        BroadcastReceiverManager.getInstance(applicationContext).registerReceiver(
            this.mSharedBtStateChangeReceiver,
            IntentFilter("android.media.action.ACTION_DUAL_BLUETOOTH_DEVICE_MAY_CHANGED")
        )
        // Reusing an existing detector keeps its device state shared; otherwise a new one is built
        // from a fresh BluetoothProfileManager and AudioManagerApi.
        val detect = AudioDeviceDetect.instance
        if (detect == null) {
            val profileManager = BluetoothProfileManager(this)
            val helper = AudioManagerApi(applicationContext, profileManager)
            this.mAudioDeviceDetect = AudioDeviceDetect(this, helper)
        } else {
            this.mAudioDeviceDetect = detect
        }
        mAudioDeviceDetect.audioDetectListener = detectCallback
        // Taken from the detector class rather than from helper, so the activity uses whatever API
        // object the detector exposes.
        this.mAudioManagerApi = AudioDeviceDetect.getAudioManagerApi()
    }

    override fun onDestroy() {
        // The receivers and the shared detector's listener hold this activity, so they are let go
        // with it.
        BroadcastReceiverManager.getInstance(applicationContext).unRegisterReceiver(this.mBluetoothBroadcastReceiver)
        BroadcastReceiverManager.getInstance(applicationContext).unRegisterReceiver(this.mSharedBtStateChangeReceiver)
        mAudioDeviceDetect.audioDetectListener = null
        super.onDestroy()
    }

    /**
     * Rebuilds devices in the fixed type order 2, 3, 4, 11, 22, 8, 23, 99, 26, dropping any other
     * type. Example: types [8, 5, 2, 4] become [2, 4, 8]. Type 8 entries take their Bluetooth
     * alias whenever AppUtils2 returns one.
     */
    fun sortDevices(list: ArrayList<AudioDevice>) {
        Log.i("AudioDeviceActivity:sort the audio device list")
        val outputList = arrayListOf<AudioDevice>()
        filterDevicesByType(list, outputList, 2)
        filterDevicesByType(list, outputList, 3)
        filterDevicesByType(list, outputList, 4)
        filterDevicesByType(list, outputList, 11)
        filterDevicesByType(list, outputList, 22)
        filterDevicesByType(list, outputList, 8)
        filterDevicesByType(list, outputList, 23)
        filterDevicesByType(list, outputList, 99)
        filterDevicesByType(list, outputList, 26)
        for (device in outputList) {
            if (device.deviceType == 8) {
                val bluetoothDeviceAlias = AppUtils2.getBluetoothDeviceAlias(device.deviceId)
                if (bluetoothDeviceAlias != null) {
                    device.deviceName = bluetoothDeviceAlias
                }
            }
        }

        // The result goes into the devices field, not the list argument; clearing first is fine
        // because outputList is a separate list even when list is devices.
        devices.clear()
        devices.addAll(outputList)
    }

    /**
     * Only redraws the current rows, and only when a current device exists; the list itself is not
     * reloaded.
     */
    private val mSharedBtStateChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("AudioDeviceActivity:receive shared bluetooth state change broadcast")
            if (mAudioManagerApi.getCurrentDevice() != null) {
                binding.audioRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    private val mBluetoothBroadcastReceiver = object : BroadcastReceiver() {

        // Stops state 10 from finishing more than once; state 13 finishes on every broadcast.
        private var hasFinished = false

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                Log.e("AudioDeviceActivity:invaild intent")
            } else {
                // A missing state extra defaults to 12, which matches neither finishing case.
                val state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 12)
                if (state == 13 || (state == 10 && !this.hasFinished)) {
                    Log.e("AudioDeviceActivity:finish Audio Device Activity when bluetooth is turning OFF")
                    this@InputOutputSwitchActivity.finish()
                    this.hasFinished = true
                }
                // The action is only logged and does not affect the finish decision above.
                val action = intent.action
                if (action == null) {
                    Log.e("AudioDeviceActivity:invaild action")
                } else if (action == "action_dismiss_dialog") {
                    Log.e("AudioDeviceActivity:dismiss device switcher dialog")
                }
            }
        }
    }
}
