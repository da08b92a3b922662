/*
 * Declares the full device manager contract by combining IBle, IDeviceManagerV2 and many feature
 * interfaces, and redeclares many inherited members as overrides alongside members of its own.
 * Callers get an implementation from IDeviceManager.get(), which prefers the instance registered
 * with TheRouter and keeps it, then falls back to the kept one or a new EmptyDeviceManager. Most
 * device queries are suspend functions returning Any? or nullable values, so callers must cast the
 * result and handle null. createNoDeviceError gives one shared way to abort with error code
 * 200000.
 */
package com.zenderex.atmosphere.headset

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.error.AppException
import app.error.ErrorMsgException
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.TheMovementOfHeadphones
import com.galtavo.entity.devices.HeadsetFunctionBean
import com.galtavo.entity.devices.TwsDeviceState
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm
import com.zenderex.atmosphere.headset.bean.SideControlVm
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import com.zenderex.atmosphere.headset.bean.TouchControlVm
import com.zenderex.atmosphere.headset.server.IBle
import com.zenderex.atmosphere.headset.server.errorToString
import com.zenderex.therouter.TheRouter
import java.io.IOException
import kotlinx.coroutines.flow.Flow

/**
 * 抛出「无设备」错误（错误码 200000）；[msg] 为空时使用该错误码的默认文案，[from] 记录调用来源。
 */
fun createNoDeviceError(from: String, msg: String? = ""): Nothing {
    // Both null and empty msg fall back to the default text for code 200000, so the !! below
    // cannot fail.
    var message = msg
    if (TextUtils.isEmpty(message)) {
        message = 200000.errorToString()
    }
    val error: AppException = ErrorMsgException(
        "200000",
        message!!
    )
    // The caller tag travels with the exception in its source field.
    error.source = from
    // Declared to return Nothing, so it never returns normally and can be used as an elvis
    // fallback or as a branch value of any type.
    throw error
}

/**
 * 设备管理器.
 */
interface IDeviceManager : IBle, IDeviceManagerV2,
    HeadsetStatusApi,
    SoundEffectSupportQuery,
    EarphoneEqSettings,
    EarphoneStateProvider,
    CabStateProvider,
    CabRomProvider,
    EarphoneFeatureApi,
    EarphoneInstructionCallbacks,
    EarphoneConnectionController,
    BluetoothConnectionManager,
    CabAiTranslateController,
    DeviceFunctionStore,
    EarphoneAppModeSetter,
    CabGattRecovery,
    RecordingSceneCallbacks
    {

    companion object {

        /**
         * Volatile, so a manager stored on one thread is seen by get() on other threads; only a
         * router-provided instance is ever stored, never the EmptyDeviceManager fallback.
         */
        @Volatile
        private var cachedManager: IDeviceManager? = null

        /**
         * TheRouter is asked on every call and a fresh result replaces the cache. Example: the
         * router returned a manager earlier and returns null now, so the kept manager is returned;
         * the router has never returned one, so each call builds a separate new
         * EmptyDeviceManager.
         */
        fun get(): IDeviceManager {
            val fromDi = TheRouter.get(IDeviceManager::class.java)
            if (fromDi != null) {
                cachedManager = fromDi
                return fromDi
            }
            return cachedManager ?: EmptyDeviceManager()
        }
    }

    /**
     * 连接耳机设备.
     *
     * @param context 上下文.
     * @param device 耳机设备信息.
     */
    override fun connectEarphone(
        context: Context,
        device: BluetoothDeviceCompat
    ): Flow<Any>

    /**
     * 绑定耳机.
     *
     * @param context 上下文.
     * @param device 耳机设备信息.
     */
    override fun bindEarphone(context: Context, device: BluetoothDeviceCompat): Flow<Any>

    /**
     * Gatt 连接失败时需要关闭 Gatt 连接.
     *
     * @param macAddress Mac 地址.
     */
    override fun closeGattWhenConnectFail(macAddress: String)

    /**
     * 停止连接耳机设备.
     *
     * @param reason 停止原因.
     */
    override fun stopEarphone(reason: Int)

    /** 搜索耳机外设列表. */
    override fun searchEarphone(context: Context, duration: Int): Flow<Any>

    /**
     * 耳机灯升级（OTA）.
     */
    override fun syncStartOTA(type: Int, path: String, port: Int): Flow<Any>


    /** 耳机灯升级中断. */
    override fun cancelOta(type: Int)

    /** 继续升级耳机灯（OTA）. */
    override fun resumeOta(type: Int)

    /**
     * 耳机指令通道是否已连接.
     */
    override fun isEarphoneConnected(): Boolean

    /** Whether a Bluetooth name is one of the maker's earphones: it holds "Dalsaria" (case-sensitive). */
    fun isDalsariaDeviceByName(name: String?): Boolean = !name.isNullOrEmpty() && name.contains("Dalsaria")

    override fun transmitGatt(
        device: BluetoothDevice,
        gatt: BluetoothGatt,
        uuid: Int
    )

    // Receives parsed instruction payloads; the getInstructionInfo and observer methods below read
    // the same payload type by IBaseID.
    override fun onNotifyDataChanged(bluetoothInstructionResult: BluetoothInstructionResult<BasePayloadPackInfo>)
    override fun registerCmdBle(listener: IBluetoothGlobalConnectChangedListener)

    /** 开启指令通知监听. **/
    override fun onRegisterEarphoneEvent()

    /** 关闭指令通知监听. **/
    override fun onUnRegisterEarphoneEvent()
    override fun onRegisterCabEvent()

    /** 关闭指令通知监听. **/
    override fun onUnRegisterCabEvent()


    /**
     * 是否已连接耳机灯指令通道.
     */
    override fun isCabConnected(): Boolean

    /**
     * 是否已连接并完作业务所需协商.
     */
    override fun isCabConnectedAndCmdPass(): Boolean

    // Earphone counterpart of isCabConnectedAndCmdPass.
    override fun isEarphoneConnectedAndCmdPass(): Boolean

    override fun isCabConnecting(): Boolean

    override fun isEarphoneConnecting(): Boolean

    // Declared by this interface itself rather than inherited like destroy below, so every
    // IDeviceManager implementation must provide it.
    fun clear()

    override fun destroy()

    override fun retryCabGattConnectAfterCabOta()

    override fun retryCabGattConnect(btDelayMs: Long)

    override fun getInstructionInfo(id: IBaseID): BasePayloadPackInfo?

    override fun onObserveInstructionInfoForever(id: IBaseID, observer: Observer<BasePayloadPackInfo>)

    override fun onSubscribeInstructionInfos(
        id: IBaseID,
        lifecycleOwner: LifecycleOwner,
        observer: Observer<BasePayloadPackInfo>
    )

    // Observers added through onObserveInstructionInfoForever take no LifecycleOwner; this method
    // is the one offered here to detach them by id.
    override fun onRemoveInstructionInfoObserver(
        id: IBaseID,
        observer: Observer<BasePayloadPackInfo>
    )

    // @Throws only adds a Java throws clause for IOException; Kotlin callers are not forced to
    // catch it, and the same holds for the @Throws(Exception::class) members below.
    @Throws(IOException::class)
    override fun onStarryState(state: Any)

    // Like most queries below, this is suspend, so it must be called from a coroutine, and it
    // returns Any?, so the caller must cast the result and handle null.
    override suspend fun getDeviceInfo(isThroughCab: Boolean): Any?

    @Throws(Exception::class)
    override suspend fun syncCabTime(): Any?

    @Throws(Exception::class)
    override suspend fun setCabTime(timeMills: Long, zoneOffsetMinutes: Int): Any?


    override suspend fun syncAppState(): Any?


    override suspend fun getEarphoneStateInfo(): Any?

    @Throws(Exception::class)
    override suspend fun getEarphoneStateInfoFromCab(): Any?

    override suspend fun getEarphoneSpatialAudioInfoList(): Any?

    override suspend fun getEarphoneEqCustomInfo(): Any?

    /**
     * 通过光控来获取耳机状态数据.
     */
    @Throws(Exception::class)
    override suspend fun getCabEarphoneStateCombine(): Any?

    /**
     * 获取耳机固件信息.
     */
    override suspend fun getEarphoneFirmwareVersion(): Any?

    @Throws(Exception::class)
    override suspend fun getCabStateInfo(): Any?

    override suspend fun getCabMac(): Any?

    override suspend fun getSpatialAudioType(): Any?

    override suspend fun getSmartLowDelay(): Any?

    override suspend fun getEarphoneEqCustomInfo(earphoneEQEntityInfoVM: EarphoneEQEntityInfoVm): Any?

    override suspend fun setEarphoneEqCustomInfo(earphoneEQEntityInfoVM: EarphoneEQEntityInfoVm): Any?

    override suspend fun getCustomizeEqualizerName(earphoneEQEntityInfoVM: EarphoneEQEntityInfoVm): Any?

    override suspend fun saveCustomizeEqualizerName(earphoneEQEntityInfoVM: EarphoneEQEntityInfoVm): Any?

    override suspend fun deleteCustomizeSoundEffect(earphoneEQEntityInfoVM: EarphoneEQEntityInfoVm): Any?

    override suspend fun setCurrentSoundEffect(earphoneEQEntityInfoVM: EarphoneEQEntityInfoVm): Any?

    override suspend fun getCurrentSoundEffect(): Any?

    override suspend fun setEarphoneControlMediaOpen(open: Boolean): Any?

    override suspend fun isEarphoneControlMediaOpen(): Any?

    override suspend fun supportedSoundEffect(): Any?

    override suspend fun saveSmartLowDelay(open: Boolean): Any?

    override suspend fun getDeviceApproximatelyInfo(): Any?

    override suspend fun setEarphoneAppState(state: AppStateValue): Any?

    override fun setEarphoneAppMode(appMode: AppModeValue)

    // Declared here rather than inherited, like the find, touch-lock, custom-key, drop, neck,
    // adaptive and cab side-key methods below, so only IDeviceManager implementations must provide
    // them.
    suspend fun setWallpaper(index: Int): Boolean

    // Suspending query; getCachedCabRomInfo beside it is not suspending and returns a nullable
    // typed value.
    override suspend fun getCabRom(): Any?

    override fun getCachedCabRomInfo(): CabDevicePackInfo?

    suspend fun getFindHeadphones(): EarphoneFindStatePackInfoVm?

    suspend fun setFindHeadphones(left: Boolean, right: Boolean): Boolean?

    suspend fun closeFindHeadphones(left: Boolean, right: Boolean): Boolean?

    suspend fun getTouchLock(): EarphoneKeyeventStatePackInfo?

    suspend fun setTouchLock(selected: Boolean): Boolean?

    suspend fun getCorrespondingToCallEvent(left: Boolean = true): List<TouchControlVm>?

    suspend fun setEarphoneCallingCustomKeyEvent(e: EarphoneCustomKeyEventPackInfo): Boolean?

    suspend fun getKeyToCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo>?

    suspend fun getCorrespondingToNoCallEvent(left: Boolean = true): List<TouchControlVm>

    // Unlike getCorrespondingToNoCallEvent above, which returns a non-null list, this one may
    // return null.
    suspend fun getKeyToNoCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo>?

    suspend fun setEarphoneNoCallCustomKeyEvent(e: EarphoneNoCallCustomKeyEventPackInfo): Boolean?

    suspend fun uploadCustomizeWallpaper(imagePath: String): Flow<Any>?

    suspend fun uploadCabTodoList(todoList: List<CabTodoListPackInfo.TodoItemInfo>): Boolean?

    override fun saveDeviceName(name: String): Boolean

    // These get and save pairs return Boolean?, so null is a third outcome, separate from false,
    // that callers must handle.
    suspend fun getHeadsetDropDetection(): Boolean?

    suspend fun saveHeadsetDropDetection(selected: Boolean): Boolean?

    suspend fun getNeckFatigueReminder(): Boolean?

    suspend fun saveNeckFatigueReminder(selected: Boolean): Boolean?

    suspend fun getLeftRightAdaptive(): Boolean?

    suspend fun saveLeftRightAdaptive(selected: Boolean): Boolean?

    suspend fun getCabSideKey(): List<SideControlVm>?

    suspend fun setCabSideKey(action: EarphoneCustomKeyEventActionValue, value: Int): Boolean?

    override fun getDefaultPresetSoundEffect(): List<EarphoneEQEntityInfoVm>

    override fun getDeviceFunction(): List<HeadsetFunctionBean>

    override fun saveDeviceFunction(deviceFunction: List<HeadsetFunctionBean>)

    override fun getCurrentAiOriginLang(): Int

    override fun getCurrentAiTargetLang(): Int

    override fun getCurrentRecordSceneType(): SceneType

    override fun isRecording(): Boolean

    override fun supportedSideAction(): List<TheMovementOfHeadphones>

    /** 由光上设置 AI 翻译档位。 */
    override fun notifyCabAiOpen(aiOpen: CabAiOpenValue): Boolean

    // Save counterpart of getSpatialAudioType, and like it returns Any?.
    override suspend fun saveSpatialAudioType(bean: SpatialAudioInfoVm): Any?

    fun getTwsInfo(): TwsDeviceState

    override fun sendVoiceTranslateEndFromUI()

    fun switchLog(enable: Boolean)

    /** 默认不做任何处理. */
    fun requestRefreshZhuoyiGattRecordNotifyForAudioCapture() {}
}
