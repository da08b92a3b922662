/*
 * Keeps a single TwsDeviceState in a LiveData for the current set of earbuds: its classic
 * Bluetooth (BT) link, the earphone BLE link and the charging case BLE link. Scans, the listener
 * callbacks and the disconnect helpers all change that one object in place and then set it back
 * into the LiveData. An observer registered in init answers each later change with
 * notifyTwsStateChanged, which picks BLE addresses to reconnect and saves the ones that worked.
 * loadDevices and notifyTwsStateChanged each cancel their previous job and run under a mutex, so
 * only the latest request goes on. mTempEarphoneBleMac and mTempCaseBleMac hold the BLE addresses
 * being aimed for; incoming devices are matched against them.
 */
package com.galtavo.transaient.funs.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ThreadUtils
import com.clj.fastble.BleManager as FastBleManager
import com.clj.fastble.data.BleDevice
import bluetooth3.BluetoothUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.error.ErrorCoroutineExceptionHandler
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.utils.DeviceColorManager
import com.zenderex.atmosphere.base.ui.base.CustomMutableLiveData
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Controller, retry and connect behaviour is delegated to fresh BleController, BleRetry and
 * BleConnect instances, so calls such as stopRetry, getConnectedBluetooth and
 * tryConnectEarphoneBle resolve to those objects.
 */
object BleManager  : IBleController by BleController() ,
    IBleRetry by BleRetry(), IBleConnect by BleConnect(),
    BleListener {

    private const val TAG ="BleManager"

    /**
     * Starts with an empty TwsDeviceState, never null, which twsDevice relies on. Later updates
     * change this same instance and set it back rather than building new states.
     */
    private val _currentTwsState : CustomMutableLiveData<TwsDeviceState> = CustomMutableLiveData(TwsDeviceState())
    /**
     * Another name for the same LiveData instance, so observers registered through it see every
     * update made through _currentTwsState.
     */
    private val LIVE_TWS_DEVICE_STATE : CustomMutableLiveData<TwsDeviceState> = _currentTwsState

    /**
     * Holds the latest notifyTwsStateChanged run so a newer call can cancel it.
     */
    private var notifyTwsStateJob: Job? = null

    /**
     * Observation tied to the owner's lifecycle, so it stops when the owner is destroyed.
     */
    fun registerTwsService(owner: LifecycleOwner, observer: Observer<TwsDeviceState>){
        LIVE_TWS_DEVICE_STATE.observe(owner,observer)
    }

    /**
     * Observation without a lifecycle; it stays registered until removed from the LiveData.
     */
    fun registerTwsService(observer : Observer<TwsDeviceState>){
        LIVE_TWS_DEVICE_STATE.observeForever(observer)
    }

    /**
     * Returns the shared state only when the given MAC belongs to one of its links, else null.
     */
    fun getTwsStateByMac(mac: String): TwsDeviceState? {
        val currentTws = LIVE_TWS_DEVICE_STATE.value
        return if (currentTws?.isPartOfTws(mac) == true) {
            LIVE_TWS_DEVICE_STATE.value
        } else {
            null
        }
    }

    /**
     * Assumes the LiveData value is non-null, which holds from the initial TwsDeviceState() as
     * long as null is never set.
     */
    val twsDevice: TwsDeviceState
        get() = LIVE_TWS_DEVICE_STATE.value!!


    val currentTwsState: TwsDeviceState?
        get() = LIVE_TWS_DEVICE_STATE.value



    /**
     * Skips the first observer callback, which LiveData delivers right away with the current value
     * on registration.
     */
    private var isFistLoad = true

    /**
     * Registers this object with its controller and listener delegates, then wires the reactions
     * to state changes.
     */
    init {
        iniIBleController(this)
        addListener(this)

        // LiveData only accepts observeForever on the main thread, so it is posted there. After
        // the first call, every later set of the state starts notifyTwsStateChanged.
        ThreadUtils.runOnUiThread {
            // 首次回调只做标记，之后每次状态变化都通知
            _currentTwsState.observeForever(Observer { twsState ->
                if(isFistLoad){
                    isFistLoad = false
                    return@Observer
                }
                notifyTwsStateChanged()
            })
        }

        // On global connect or disconnect events the current state is posted back unchanged, so
        // observers get it again and the reconnect logic runs once more.
        IDeviceManager.get().registerCmdBle(object : IBluetoothGlobalConnectChangedListener {
            override fun onBluetoothConnect(compat: BluetoothDeviceCompat?) {
                LIVE_TWS_DEVICE_STATE.postValue(_currentTwsState.value)
            }

            override fun onBluetoothDisconnect(compat: BluetoothDeviceCompat?) {
                LIVE_TWS_DEVICE_STATE.postValue(_currentTwsState.value)
            }
        })
    }


    /**
     * Serializes notifyTwsStateChanged bodies: a cancelled run holds the lock until it reaches a
     * suspension point, so the next run waits rather than overlapping it.
     */
    private val mutex = Mutex()
    /**
     * Guards the body of loadDevices so two device loads never run at once.
     */
    internal val mStarrySkyMutex = Mutex()


    /**
     * Pending loadDevices job; each new call cancels it while it is still in its delay.
     */
    private var debounceJob: Job? = null
    private const val DEBOUNCE_DELAY = 300L


    /**
     * Reads the connected devices on IO, then updates the state on Main, because setting LiveData
     * belongs on the main thread.
     */
    private suspend fun findDevices(from: String?) {
        val list = withContext(Dispatchers.IO) {
            val btDevices = getConnectedBluetooth()
            // Removes duplicates by MAC, keeping the first entry and the original order; for
            // example A, B, A gives A, B.
            linkedMapOf<String, DevicesInfoBean>().apply {
                for (device in btDevices) {
                    if (!this.containsKey(device.mac)) {
                        this[device.mac] = device
                    }
                }
            }.values.toList()
        }



        // An empty list clears the BT part of the state. Otherwise the first audio output device
        // wins, and the list's first entry is used when none is an audio output; the list is
        // non-empty here, so that entry exists.
        withContext(Dispatchers.Main) {
            if (list.isEmpty()) {
                disconnectBt()
            } else {
                // 优先查找 isAudioOut 的设备
                val audioOutDevice = list.firstOrNull { it.isAudioOut }

                // 如果没有找到，取列表中的第一个
                val bestDevice = audioOutDevice
                    ?: list.getOrNull(0)!!


                updateTwsStateWithBtDevice(bestDevice)
            }
        }
    }



    /**
     * Debounced entry point for refreshing the BT device. With a 300 ms delay, calls at t=0 and
     * t=100 ms lead to one load at t=400 ms.
     */
    fun loadDevices(from: String? = "") {
        debounceJob?.cancel()
        debounceJob = ServiceHub.appScope.launchTry(Dispatchers.Main + ErrorCoroutineExceptionHandler { _, _ ->
            Log.e(TAG, "loadDevices: $from error")
        }) {
            // Cancellation during this delay is what drops the earlier of two close calls.
            delay(DEBOUNCE_DELAY)
            // Without Bluetooth permission or with Bluetooth off, everything is torn down through
            // noDevices; only with both does a real scan run.
            mStarrySkyMutex.withLock {
                // 真正的加载逻辑
                val hasPermission = checkBluetoothPermission()
                val bluetoothEnabled = isBluetoothEnabled()
                if (hasPermission) {
                    if (!bluetoothEnabled) {
                        noDevices()
                    } else {
                        findDevices(from)
                    }
                } else {
                    noDevices()
                }
            }
        }
    }

    /**
     * Reacts to each state change: refreshes user info, saves the name and color for a connected
     * BT device, and, for a logged-in user with Bluetooth usable, decides which earphone and case
     * BLE links to reconnect. type is passed through to every connect attempt.
     */
    internal fun notifyTwsStateChanged(type: Int = 0) {
        notifyTwsStateJob?.cancel()
        notifyTwsStateJob = ServiceHub.appScope.launchTry {
            mutex.withLock {
                // Runs as a child coroutine, so the refresh goes on alongside the rest of this
                // block instead of holding it up.
                async {
                    if (twsDevice.isBtConnected || twsDevice.isCaseBleConnected()) {
                        ServiceHub.getUser().refreshUserInfo()
                    }
                }
                // Once BT, earphone BLE and case BLE are all complete, there is nothing left to
                // retry.
                if (twsDevice.isCompleteTwsDevice()) {
                    stopRetry()
                }
                val state = _currentTwsState.value
                // With no BT link the device manager is cleared; with one, its MAC and name are
                // recorded.
                if (state == null || !state.isBtConnected) {
                    IDeviceManager.get().clear()
                } else {
                    DeviceColorManager.connectDevice(state.btMac)
                    ServiceHub.getCacheInterface().saveLastDeviceName(state.name)
                }
                val btConnected = state?.isBtConnected ?: false
                val earphoneBleConnected = state?.isEarphoneBleConnected() ?: false
                val caseBleConnected = state?.isCaseBleConnected() ?: false

                if (ServiceHub.getUser().isLogin) {
                    if (checkBluetoothPermission() && isBluetoothEnabled()) {
                        if (btConnected) {
                            // The earphone BLE address is derived from the BT MAC. A connected
                            // earphone BLE that does not match it is dropped together with any
                            // connected case BLE, so the pair cannot stay split across two
                            // devices.
                            val earphoneBleMacAddress = BluetoothDataUtil.getEarphoneBleMacAddress(state!!.btMac)
                            if (earphoneBleConnected && !TextUtils.equals(earphoneBleMacAddress, twsDevice.earphoneBleMac)) {
                                disconnectEarphoneBle(twsDevice.earphoneBleMac)
                                if (caseBleConnected) {
                                    disconnectCaseBle(twsDevice.caseBleMac)
                                }
                            }
                            // The target earphone BLE address follows whatever the current BT link
                            // maps to.
                            if (!TextUtils.equals(mTempEarphoneBleMac, earphoneBleMacAddress)) {
                                Log.e(TAG, "TWS设备状态变化 当前记录的耳机BLE和实际连接的BT对应BLE不一致  mTempEarphoneBleMac=$mTempEarphoneBleMac")
                                mTempEarphoneBleMac = earphoneBleMacAddress
                            }
                        }

                        val lastBtMac = ServiceHub.getCacheInterface().getLastBtMac()

                        // 耳机BLE：已记录但未连接，或记录的连接已断开时重连
                        val needConnectEarphoneBle = if (!earphoneBleConnected) {
                            !TextUtils.isEmpty(mTempEarphoneBleMac)
                        } else {
                            !FastBleManager.getInstance().isConnected(mTempEarphoneBleMac?.let(BluetoothUtils::getBluetoothDevice))
                        }
                        // Reconnects the earphone BLE to the target address when it is marked
                        // disconnected but a target exists, or marked connected while FastBle does
                        // not see that device connected. With no target and no BT link, the
                        // earphone address cached under the last BT MAC is tried instead.
                        if (needConnectEarphoneBle) {
                            if (!mTempEarphoneBleMac.isNullOrEmpty()) {
                                tryConnectEarphoneBle(type, "耳机BLE类型1连接", mTempEarphoneBleMac!!)
                            }
                        } else if (mTempEarphoneBleMac.isNullOrEmpty() && !btConnected && !TextUtils.isEmpty(lastBtMac)) {
                            val first = ServiceHub.getCacheInterface().getBleData(lastBtMac!!)?.first ?: ""
                            if (!TextUtils.isEmpty(first)) {
                                tryConnectEarphoneBle(type, "耳机BLE类型2连接", first)
                            }
                        }

                        // 仓BLE：同样的重连规则
                        val skipCaseBleReconnect = if (!caseBleConnected) {
                            TextUtils.isEmpty(mTempCaseBleMac)
                        } else {
                            FastBleManager.getInstance().isConnected(mTempCaseBleMac?.let(BluetoothUtils::getBluetoothDevice))
                        }
                        // The flag is inverted compared with the earphone case: reconnect unless
                        // the case is disconnected with no target, or connected and confirmed by
                        // FastBle. The fallback to the cache reads the second value saved under
                        // the last BT MAC.
                        if (!skipCaseBleReconnect) {
                            if (!mTempCaseBleMac.isNullOrEmpty()) {
                                tryConnectEarphoneBle(type, "仓BLE类型1连接", mTempCaseBleMac!!)
                            }
                        } else if (mTempCaseBleMac.isNullOrEmpty() && !btConnected && !TextUtils.isEmpty(lastBtMac)) {
                            val second = ServiceHub.getCacheInterface().getBleData(lastBtMac)?.second ?: ""
                            if (!TextUtils.isEmpty(second)) {
                                tryConnectEarphoneBle(type, "仓BLE类型2连接", second)
                            }
                        }

                        // Only a complete set of three links is written to the cache, so cached
                        // entries always hold both BLE addresses.
                        if (state != null) {
                            if (state.isCompleteTwsDevice()) {
                                ServiceHub.getCacheInterface().saveBleData(state.btMac, state.earphoneBleMac, state.caseBleMac, state.name)
                            }
                            // A failed cast or any exception while reading the earphone info gives
                            // an empty case address.
                            val cabMac = try {
                                (IDeviceManager.get().getEarphoneStateInfo() as EarphoneDeviceInfoPackInfo).cabMac ?: ""
                            } catch (e: Exception) {
                                ""
                            }
                            // An empty or all-zero address counts as no case address.
                            val isValidCabMac = !TextUtils.isEmpty(cabMac) && !TextUtils.equals(cabMac, "00:00:00:00:00:00")
                            if (isValidCabMac) {
                                // A connected case whose address differs from the one the earphone
                                // reports is disconnected, so the reported case can take its
                                // place.
                                if (!TextUtils.equals(twsDevice.caseBleMac, cabMac) && caseBleConnected) {
                                    disconnectCaseBle(twsDevice.caseBleMac)
                                }
                            }
                            // Calls isCaseBleConnected() again instead of using the flag read
                            // earlier, so a case link dropped just above on this same state object
                            // counts as not connected.
                            if (earphoneBleConnected && !state.isCaseBleConnected()) {
                                if (isValidCabMac) {
                                    mTempCaseBleMac = cabMac
                                    if (!TextUtils.isEmpty(cabMac)) {
                                        tryConnectEarphoneBle(type, "仓BLE类型3连接", cabMac)
                                    }
                                } else {
                                    // Without a case address from the earphone, the case address
                                    // cached under the last BT MAC is tried.
                                    val bleData = ServiceHub.getCacheInterface().getBleData(ServiceHub.getCacheInterface().getLastBtMac())
                                    if (!TextUtils.isEmpty(bleData?.second)) {
                                        tryConnectEarphoneBle(type, "仓BLE类型4连接", bleData?.second!!)
                                    } else {
                                        // 最多轮询3次耳机信息获取仓mac
                                        var retryCount = 0
                                        // Polls the earphone info once a second, up to three
                                        // times, about 3 s at most while holding the mutex. A
                                        // newer notify call can cancel it during the delay.
                                        while (retryCount < 3) {
                                            delay(1000)
                                            val polledCabMac = try {
                                                (IDeviceManager.get().getEarphoneStateInfo() as EarphoneDeviceInfoPackInfo).cabMac ?: ""
                                            } catch (e: Exception) {
                                                ""
                                            }
                                            if (!TextUtils.isEmpty(polledCabMac) && !TextUtils.equals(polledCabMac, "00:00:00:00:00:00")) {
                                                tryConnectEarphoneBle(type, "仓BLE类型5连接", polledCabMac)
                                                // Setting the count past 3 ends the loop after the
                                                // first valid address.
                                                retryCount = 4
                                            } else {
                                                retryCount++
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Without permission or with Bluetooth off, pending retries and pairing
                        // work are stopped instead of reconnecting.
                        stopRetry()
                        stopPairingQueue()
                    }
                }
            }
        }
    }

    /**
     * Every listener update goes through the same debounced load.
     */
    override fun update() = loadDevices("update")


    /**
     * Bluetooth turned off leads to a full teardown; turned on, to a debounced reload.
     */
    override fun bleStateChange(isOpen: Boolean) {
        if (isOpen) {
            loadDevices("bleStateChange")
        } else {
            noDevices()
        }
    }

    override fun batteryLevelChanged(device: DevicesInfoBean, level: Int) {
    }

    /**
     * Acts only when the renamed device is the current BT device and its alias really changed; the
     * alias is changed in place and the state set again so observers see it.
     */
    override fun changeDeviceAlisa(device: DevicesInfoBean) {
        val btDevice = twsDevice.btDevice
        if (btDevice != null && btDevice.mac == device.mac && !TextUtils.equals(btDevice.alias, device.alias)) {
            btDevice.alias = device.alias
            updateTwsStateWithBtDevice(btDevice)
        }
    }

    /**
     * Having no devices is handled as a full disconnect.
     */
    fun noDevices() {
        disConnect()
    }

    /**
     * Full teardown. Clearing both target BLE addresses first stops the reconnect logic from
     * reaching for them again. Failures in FastBle disconnect or destroy are ignored so the state
     * cleanup still runs.
     */
    fun disConnect(){
        mTempEarphoneBleMac = null
        mTempCaseBleMac = null
        try {
            FastBleManager.getInstance().disconnectAllDevice()
        } catch (e: Exception) {
        }
        try {
            FastBleManager.getInstance().destroy()
        } catch (e: Exception) {
        }
        IDeviceManager.get().destroy()
        var changed = false

        // When the LiveData holds a value, old is that same object, so the disconnect calls below
        // also change old.
        val old = _currentTwsState.value ?: TwsDeviceState()

        // 1) BT
        old.btDevice?.bluetoothDevice?.let {
            // Each device is read from old before the matching disconnect call on the same object,
            // then its bond is removed.
            unpairDevice(it)//主动清空设备bond绑定
            changed = true
        }
        _currentTwsState.value?.disconnectBt()

        // 2) 耳机 BLE
        old.getEarphoneBleDevice()?.bluetoothDevice?.let {
            unpairDevice(it)//主动清空设备bond绑定
            changed = true
        }
        _currentTwsState.value?.disconnectEarphoneBle()

        // 3) 仓盒 BLE
        old.getCaseDevice()?.bluetoothDevice?.let {
            unpairDevice(it)//主动清空设备bond绑定
            changed = true
        }
        _currentTwsState.value?.disconnectCaseBle()



        _currentTwsState.value?.setCurrentName("")

        // Only when at least one device was present is the value set again; otherwise observers
        // are not notified and notifyTwsStateChanged does not run.
        if (changed) {
            // 用同一个实例 set 回去
            _currentTwsState.setOrPostValue(old)
        }

        // Event registrations and retry work are dropped after the state is cleared.
        IDeviceManager.get().onUnRegisterEarphoneEvent()
        IDeviceManager.get().onUnRegisterCabEvent()
        stopRetry()
        stopPairingQueue()
    }

    /**
     * Same teardown as disConnect, except that the BT device is not unpaired, so changed only
     * reflects the earphone and case BLE devices, and the current name is not cleared.
     */
    fun disconnectBle() {
        mTempEarphoneBleMac = null
        mTempCaseBleMac = null
        try {
            FastBleManager.getInstance().disconnectAllDevice()
        } catch (e: Exception) {
        }
        try {
            FastBleManager.getInstance().destroy()
        } catch (e: Exception) {
        }
        IDeviceManager.get().destroy()
        var changed = false

        val old = _currentTwsState.value ?: TwsDeviceState()

        // 1) BT
        _currentTwsState.value?.disconnectBt()

        // 2) 耳机 BLE
        old.getEarphoneBleDevice()?.bluetoothDevice?.let {
            unpairDevice(it)//主动ble设备清空bond绑定
            changed = true
        }
        _currentTwsState.value?.disconnectEarphoneBle()

        // 3) 仓盒 BLE
        old.getCaseDevice()?.bluetoothDevice?.let {
            unpairDevice(it)//主动ble设备清空bond绑定
            changed = true
        }
        _currentTwsState.value?.disconnectCaseBle()

        if (changed) {
            // 用同一个实例 set 回去
            _currentTwsState.setOrPostValue(old)
        }

        IDeviceManager.get().onUnRegisterEarphoneEvent()
        IDeviceManager.get().onUnRegisterCabEvent()
        stopRetry()
        stopPairingQueue()
    }


    /**
     * Clears only the BT part and always sets the value again; when the LiveData held null, a
     * fresh empty state is set.
     */
    fun disconnectBt() {
        val old = _currentTwsState.value ?: TwsDeviceState()
        _currentTwsState.value?.disconnectBt()
        _currentTwsState.setOrPostValue(old)
    }

    /**
     * Does nothing unless mac is the current earphone BLE MAC. On a match it disconnects, removes
     * the bond, clears the target address so it is not reconnected, sets the state again and stops
     * earphone events.
     */
    fun disconnectEarphoneBle(mac: String) {
        val currentTws = _currentTwsState.value
        if (currentTws != null && currentTws.earphoneBleMac == mac) {
            currentTws.getEarphoneBleDevice()?.bluetoothDevice?.let {
                FastBleManager.getInstance().disconnect(BleDevice(it))
                unpairDevice(it)//主动ble设备清空bond绑定
            }
            currentTws.disconnectEarphoneBle()
            mTempEarphoneBleMac = null
            _currentTwsState.setOrPostValue(currentTws)
            IDeviceManager.get().onUnRegisterEarphoneEvent()
        }
    }

    /**
     * Case counterpart of disconnectEarphoneBle with the same rule: a MAC that is not the current
     * case BLE MAC does nothing.
     */
    fun disconnectCaseBle(mac: String) {
        val currentTws = _currentTwsState.value
        if (currentTws != null && currentTws.caseBleMac == mac) {
            currentTws.getCaseDevice()?.bluetoothDevice?.let {
                FastBleManager.getInstance().disconnect(BleDevice(it))
                unpairDevice(it)//主动ble设备清空bond绑定
            }
            currentTws.disconnectCaseBle()
            mTempCaseBleMac = null
            _currentTwsState.setOrPostValue(currentTws)
            IDeviceManager.get().onUnRegisterCabEvent()
        }
    }

    /**
     * Target earphone BLE address: notifyTwsStateChanged reconnects to it, addDevices(d, gatt)
     * matches incoming devices against it, and the disconnect helpers clear it.
     */
    internal var mTempEarphoneBleMac : String? = null
    /**
     * Target case BLE address, used the same way as the earphone one.
     */
    internal var mTempCaseBleMac : String? = null

    /**
     * Puts the BT device into the shared state, creating a state when none exists, and sets it
     * again so observers react.
     */
    fun updateTwsStateWithBtDevice(device: DevicesInfoBean) {
        var _currentTwsStateStateTemp = _currentTwsState.value ?: TwsDeviceState()
        _currentTwsStateStateTemp.setCurrentBtDevice(device)
        _currentTwsState.setOrPostValue(_currentTwsStateStateTemp)
    }

    /**
     * Stores the earphone BLE device and its GATT, makes its MAC the earphone target, and starts
     * earphone events.
     */
    @SuppressLint("MissingPermission")
    private fun updateTwsStateWithEarphoneBleDevice(device: DevicesInfoBean,gatt: BluetoothGatt?) {
        var _currentTwsStateStateTemp = _currentTwsState.value ?: TwsDeviceState()
        _currentTwsStateStateTemp.setCurrentEarphoneBleDevice(device,gatt)

        _currentTwsState.setOrPostValue(_currentTwsStateStateTemp)
        if (!TextUtils.equals(mTempEarphoneBleMac,device.mac)){
            mTempEarphoneBleMac = device.mac
        }
        IDeviceManager.get().onRegisterEarphoneEvent()
    }

    /**
     * Stores the case BLE device and its GATT, makes its MAC the case target, and starts case
     * events.
     */
    @SuppressLint("MissingPermission")
    fun updateTwsStateWithCaseBleDevice(caseDevice: DevicesInfoBean,gatt: BluetoothGatt?) {
        var _currentTwsStateStateTemp = _currentTwsState.value ?: TwsDeviceState()
        _currentTwsStateStateTemp.setCurrentCaseBleDevice(caseDevice,gatt)

        _currentTwsState.setOrPostValue(_currentTwsStateStateTemp)
        mTempCaseBleMac = caseDevice.mac
        IDeviceManager.get().onRegisterCabEvent()
  
        // Syncs the case time 3 s after connecting; errors in this coroutine are ignored.
        ServiceHub.appScope.launchTry(ErrorCoroutineExceptionHandler { _, _ ->
        }){
            delay(3000)
            IDeviceManager.get().syncCabTime()
        }
    }

    /**
     * A single shared runnable holding only the last device given to it, so removing it from the
     * handler cancels any pending batch. It passes a null GATT.
     */
    private val refreshRunnable = object : Runnable {
        var d: DevicesInfoBean? = null
        override fun run() {
            var itemDeviceInfo = d
            if (itemDeviceInfo != null) {
                addDevices(itemDeviceInfo, null)
            }
        }
    }

    /**
     * Ignores devices that are not part of the current state. A classic device leads to a reload
     * that reads the system's connected list again; a BLE device is handed to both BLE
     * disconnects, of which only the one with a matching MAC acts.
     */
    override fun disDevices(d: DevicesInfoBean) {

        // --- 快速失败检查：如果不是当前连接的设备，直接返回 ---
        val currentWrapper = _currentTwsState.value
        if (currentWrapper == null || !currentWrapper.isPartOfTws(d)) {
            Log.e(TAG, "disDevices 不是当前连接的设备不处理 name=: ${d.name} ${d.mac}")
            return
        }



        // 对于经典蓝牙设备，统一触发一次加载，让 findDevices 从系统中找到最新的设备列表。
        if (BluetoothUtils.isClassicDevice(d.bluetoothDevice)) {

            loadDevices("disDevices")
        } else { // 对于BLE设备
            disconnectEarphoneBle(d.mac)
            disconnectCaseBle(d.mac)
        }
    }




    /**
     * A classic device is kept only when it passes isDalsariaDevice and no BT device is recorded
     * yet; it is then stored as the BT device before batching. A BLE device goes straight to
     * batching.
     */
    @SuppressLint("MissingPermission")
    override fun addDevices(d: DevicesInfoBean) {
        val deviceName = d.name
        val deviceMac = d.mac
        val deviceType = d.type

        if (BluetoothUtils.isClassicDevice(d.bluetoothDevice)){//经典设备
            // Classic devices that fail isDalsariaDevice are dropped.
            if (!isDalsariaDevice(d.bluetoothDevice)){
                Log.e(TAG, "addDevices 当前设备不是当贝设备 $deviceName $deviceMac type=$deviceType")
                return
            }
            val currentBtDevice = twsDevice.btDevice
            if (currentBtDevice != null){
                if (!TextUtils.equals(currentBtDevice.mac,d.mac)){
                    Log.e(TAG, "addDevices 当前已经连接上了当贝设备${currentBtDevice.mac} 这个设备先搁置处理 name=$deviceName mac=$deviceMac type=$deviceType")
                }
                // With a BT device already recorded, any classic device, even the same MAC,
                // returns here without being batched.
                return
            }

            if (!twsDevice.isBtConnected){//BT 未连接上时更新BT设备状态
                updateTwsStateWithBtDevice(d)
            }
        }


        // Every device waits 1 s, and a newer one replaces a pending one. Devices added 200 ms
        // apart lead to one run for the last of them, 1 s after it arrived.
        refreshRunnable.d = d
        ThreadUtils.getMainHandler().removeCallbacks(refreshRunnable)
        // 延迟 1 秒批量处理
        ThreadUtils.runOnUiThreadDelayed(refreshRunnable, 1000)
    }


    /**
     * Direct call with a GATT; it first cancels any pending delayed call for the same batch. A
     * device is matched in order against the earphone target, the case target, the BLE data cached
     * under the current BT MAC, then the data cached under the last BT MAC.
     */
    fun addDevices(d: DevicesInfoBean, gatt: BluetoothGatt?) {
        ThreadUtils.getMainHandler().removeCallbacks(refreshRunnable)
        if (TextUtils.equals(d.mac,mTempEarphoneBleMac)){
            updateTwsStateWithEarphoneBleDevice(d,gatt)
        }else if (TextUtils.equals(d.mac,mTempCaseBleMac)){
            Log.e(TAG, "addDevices 当前的设备是仓BLE" )
            updateTwsStateWithCaseBleDevice(d,gatt)
        }else{
            var connectRet = false

            //1/通过btMac匹配
            val triple = ServiceHub.getCacheInterface().getBleData(twsDevice.btMac)
            // Cached entries are read with first as the earphone BLE MAC, second as the case BLE
            // MAC and third as the name; a match also applies that name.
            if(triple != null){
                if (TextUtils.equals(triple.first,d.mac)){
                    updateTwsStateWithEarphoneBleDevice(d,gatt)
                    connectRet = true

                    updateCurrentBleName(triple.third?:"")
                }else if (TextUtils.equals(triple.second,d.mac)){
                    updateTwsStateWithCaseBleDevice(d,gatt)
                    connectRet = true
                    updateCurrentBleName(triple.third?:"")
                }
            }

            //2/通过lastBtMac匹配
            if (!connectRet){
                // The cache may have no entry for the last BT MAC; a null entry then matches
                // neither address.
                val triple = ServiceHub.getCacheInterface().getBleData(ServiceHub.getCacheInterface().getLastBtMac())
                if (TextUtils.equals(triple?.first,d.mac)){
                    updateTwsStateWithEarphoneBleDevice(d,gatt)

                    updateCurrentBleName(triple?.third?:"")
                }else if (TextUtils.equals(triple?.second,d.mac)){
                    updateTwsStateWithCaseBleDevice(d,gatt)
                    updateCurrentBleName(triple?.third?:"")
                }else{
                    Log.e(TAG, "addDevices 没有正确识别仓,耳机, mTempCaseBleMac=$mTempCaseBleMac mTempEarphoneBleMac=$mTempEarphoneBleMac")
                }
            }
        }
    }

    /**
     * The cached BLE name is used only when no classic BT device is recorded.
     */
    fun updateCurrentBleName(name: String){
        val currentBtDevice = twsDevice.btDevice
        if (currentBtDevice != null){//已连接 经典设备
            return
        }
        // Changes the name in place without setting the LiveData again, so observers see it only
        // with the next update.
        _currentTwsState.value?.setCurrentName(name)
    }
}
