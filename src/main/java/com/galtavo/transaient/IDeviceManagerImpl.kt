/*
 * Implements IDeviceManager by routing each call to one of sixteen lazily built services. It also
 * listens to StarrySky recording events and feeds transcribed or translated text to aiService.
 * Most calls first ask generalService whether the headset or the case is connected, and if not
 * they throw a HeadsetException through createNoDeviceError. EQ writes that succeed push a locally
 * built GET_EQ_STATE result through onNotifyDataChanged so instruction subscribers see the change.
 * Background work such as app-mode sending, scene setup and GATT retries runs on
 * ModelManager.getCScope() with errorCoroutineExceptionHandler, and cabRomInfo, lastAppMode, the
 * app-mode deque and curUnPartialSpeechBean carry state between calls.
 */
package com.galtavo.transaient

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.os.RemoteException
import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.base.util.TextUtil
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.CabService
import com.dalsaria.aw01.services.bluetooth.core.EarphoneService
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.TheMovementOfHeadphones
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.entity.devices.HeadsetFunctionBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R
import com.galtavo.transaient.error.launchTry
import com.galtavo.transaient.error.ProjectApiException
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.getTimeZoneOffsetIn24
import com.galtavo.transaient.funs.ble.BleController
import com.galtavo.transaient.funs.ble.BleManager
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener
import com.galtavo.transaient.proider.net.websockt.bean.StreamSpeechBean
import com.galtavo.transaient.utils.ByteArrayHelper
import com.galtavo.transaient.utils.CommonUtil
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.CabSideLongPressInfoVm
import com.zenderex.atmosphere.headset.bean.CabSideSingleClickInfoVm
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom
import com.zenderex.atmosphere.headset.bean.EarphoneDeviceInfoPackInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm
import com.zenderex.atmosphere.headset.bean.SideControlVm
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import com.zenderex.atmosphere.headset.bean.TouchControlVm
import com.zenderex.atmosphere.headset.server.AIServiceImpl
import com.zenderex.atmosphere.headset.server.AiData
import com.zenderex.atmosphere.headset.server.BleImpl
import com.zenderex.atmosphere.headset.server.CabTodoListService
import com.zenderex.atmosphere.headset.server.CervicalService
import com.zenderex.atmosphere.headset.server.ChannelAdapterService
import com.zenderex.atmosphere.headset.server.ConnectService
import com.zenderex.atmosphere.headset.server.CustomKeyService
import com.zenderex.atmosphere.headset.server.CustomWallpaperState
import com.zenderex.atmosphere.headset.server.DropService
import com.zenderex.atmosphere.headset.server.errorToString
import com.zenderex.atmosphere.headset.server.FindHeadphonesService
import com.zenderex.atmosphere.headset.server.GeneralService
import com.zenderex.atmosphere.headset.server.IBle
import com.zenderex.atmosphere.headset.server.InstructionService
import com.zenderex.atmosphere.headset.server.LowLatencyService
import com.zenderex.atmosphere.headset.server.OtaService
import com.zenderex.atmosphere.headset.server.SideKeyboardService
import com.zenderex.atmosphere.headset.server.SoundEffectService
import com.zenderex.atmosphere.headset.server.SpatialAudioService
import com.zenderex.atmosphere.headset.server.WallpaperService

import java.io.IOException
import java.util.concurrent.ConcurrentLinkedDeque

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Within this class, the ble argument is used only by init(), which forwards to ble.init(); all
 * other device work goes through the service fields below.
 */
class IDeviceManagerImpl(val ble: BleImpl = BleImpl()) : IDeviceManager, StarrySkyListener, IBle {
    /**
     * Only getEarphoneStateInfo takes this lock. It therefore orders overlapping calls to that one
     * method and no others; every other service call here runs without it.
     */
    private val mutex = Mutex()
    /**
     * Each service below is built on first use by its lazy delegate, so a feature that is never
     * touched never creates its service.
     */
    private val spatialAudioService: SpatialAudioService by lazy { SpatialAudioService() }
    private val lowLatencyService: LowLatencyService by lazy { LowLatencyService() }
    private val soundEffectService: SoundEffectService by lazy { SoundEffectService() }
    private val customKeyService: CustomKeyService by lazy { CustomKeyService() }
    private val findHeadphonesService: FindHeadphonesService by lazy { FindHeadphonesService() }
    private val wallpaperService: WallpaperService by lazy { WallpaperService() }
    private val otaService: OtaService by lazy { OtaService() }
    internal val generalService: GeneralService by lazy { GeneralService() }
    private val sideKeyboardService: SideKeyboardService by lazy { SideKeyboardService() }
    private val instructionService: InstructionService by lazy { InstructionService() }
    internal val aiService: AIServiceImpl by lazy { AIServiceImpl() }
    private val cabTodoListService: CabTodoListService by lazy { CabTodoListService() }
    private val connectService: ConnectService by lazy { ConnectService() }
    private val dropService: DropService by lazy { DropService() }
    private val channelAdapterService: ChannelAdapterService by lazy { ChannelAdapterService() }
    private val cervicalService: CervicalService by lazy { CervicalService() }

    init {
        // The constructor registers this instance with StarrySky, and nothing in this class
        // removes it, so every instance created keeps receiving onStarryState callbacks.
        StarrySky.addListener(this)
    }

    // Handler for the background device jobs launched from this manager.
    private val errorCoroutineExceptionHandler: CoroutineExceptionHandler
        get() = CoroutineExceptionHandler { _, _ -> }

    /**
     * Never returns; it always throws HeadsetException with code "200000". An empty customMsg
     * falls back to errorToString(200000), and setFrom tags the exception with the caller's name,
     * such as "getCabSideKey".
     */
    private fun createNoDeviceError(from: String, customMsg: String = ""): Nothing {
        val msg =
            if (TextUtils.isEmpty(customMsg)) errorToString(200000) else customMsg
        throw ProjectApiException.HeadsetException("200000", msg).apply {
            setFrom(from)
        }
    }

    private fun createDeviceError(from: String): Nothing {
        throw ProjectApiException.HeadsetException(TranslateExt.getTranslate(R.string.thread_blocking_091b1e))
            .apply {
                setFrom(from)
            }
    }

    override fun bindEarphone(
        context: Context,
        deviceCompat: BluetoothDeviceCompat
    ): Flow<Any> {
        return connectService.startBindDevice(context, deviceCompat)
    }

    override fun cancelOta(type: Int) {
        otaService.cancelOta(type)
    }

    override fun clear() {

    }

    override fun clearInfo(command: IBaseID) {
        return instructionService.clearInfo(command)
    }

    override suspend fun closeFindHeadphones(left: Boolean, right: Boolean): Boolean {
        return findHeadphonesService.closeFindHeadphones(left, right)
    }

    /**
     * Checks the case service first, then the earphone service. At the first service where the MAC
     * resolves to a device that is not GATT-connected, it disposes that service's connected GATT
     * and stops. If the MAC resolves on the case and is connected, the earphone service is still
     * checked; if neither matches, nothing is done.
     */
    override fun closeGattWhenConnectFail(mac: String) {
        var dev = (BluetoothServiceManager.getInstance().cabService as CabService).getRemoteDevice(mac)
        if (dev != null &&
            !(BluetoothServiceManager.getInstance().cabService as CabService).isDeviceConnectedGatt(
                Utils.getApp(),
                dev
            )
        ) {
            (BluetoothServiceManager.getInstance().cabService as CabService).disposeConnectedBluetoothGatt()
            return
        }
        // Reached when the case rule did not apply; the same resolve-then-check rule is repeated
        // for the earphone service.
        dev = (BluetoothServiceManager.getInstance().earphoneService as EarphoneService).getRemoteDevice(mac)
        if (dev != null &&
            !(BluetoothServiceManager.getInstance().earphoneService as EarphoneService).isDeviceConnectedGatt(
                Utils.getApp(),
                dev
            )
        ) {
            (BluetoothServiceManager.getInstance().earphoneService as EarphoneService).disposeConnectedBluetoothGatt()
            return
        }
    }

    override fun connectEarphone(
        context: Context,
        deviceCompat: BluetoothDeviceCompat
    ): Flow<Any> {
        return connectService.connectEarphone(context, deviceCompat)
    }

    /**
     * Unlike the other EQ writes below, a successful delete pushes no GET_EQ_STATE update to
     * subscribers.
     */
    override suspend fun deleteCustomizeSoundEffect(soundEffectType: EarphoneEQEntityInfoVm): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("deleteCustomizeSoundEffect")
        }
        return soundEffectService.deleteEarphoneEqCustomName(
            soundEffectType
        )
    }

    /**
     * Each dispose has its own try, so a failure on the case service still lets the earphone GATT
     * be released; exceptions from both are dropped.
     */
    override fun destroy() {
        try {
            (BluetoothServiceManager.getInstance().cabService as CabService).disposeConnectedBluetoothGatt()
        } catch (e: Exception) {

        }
        try {
            (BluetoothServiceManager.getInstance().earphoneService as EarphoneService).disposeConnectedBluetoothGatt()
        } catch (e: Exception) {

        }
    }

    /**
     * Copies the stored gain list for vm's custom slot (0, 1 or 2) into vm and returns the same
     * mutated object. A null reply gives an empty list, and a vm that is in no custom slot comes
     * back unchanged. The inner call throws when no headset is connected.
     */
    override suspend fun getEarphoneEqCustomInfo(vm: EarphoneEQEntityInfoVm): EarphoneEQEntityInfoVm {
        val r = this.getEarphoneEqCustomInfo()
        if (vm.isCustomize0()) {
            vm.model.gainList = r?.custom0GainInfo ?: listOf()
        }
        if (vm.isCustomize1()) {
            vm.model.gainList =
                r?.custom1GainInfo ?: listOf()
        }
        if (vm.isCustomize2()) {
            vm.model.gainList =
                r?.custom2GainInfo ?: listOf()
        }
        return vm
    }

    override suspend fun getCabEarphoneStateCombine(): DeviceStateInfoCom {
        return generalService.getCabEarphoneStateCombine()
    }

    override suspend fun getCabMac(): String {
        // Returns an empty string when the case info read gives null.
        return generalService.getCabInfo()?.mac ?: ""
    }

    /**
     * Case ROM info cached by getCabRom the first time it runs while the case is connected.
     * Nothing in this class clears it, so every later call reuses that first value.
     */
    var cabRomInfo: CabDevicePackInfo? = null

    /**
     * Reads the case state once and wraps it in two side-control entries: right single click
     * first, right long press second. Each entry holds its info model and the item that
     * findSelectItem reports as selected.
     */
    override suspend fun getCabSideKey(): List<SideControlVm> {
        if (!generalService.hasCabConnect()) {
            createNoDeviceError(
                "getCabSideKey",
                TranslateExt.getTranslate(R.string.warehouse_ble_not_connected)
            )
        }
        val v = getCabStateInfo()
        val vm5 = CabSideLongPressInfoVm(v)
        val vm6 = CabSideSingleClickInfoVm(v)
        val semv = SideControlVm(EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK).apply {
            mCabSideSingleClickInfoVm = vm6
            mCabSideSingleClickSelectItemInfo = vm6.findSelectItem()
        }
        val semv2 = SideControlVm(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS).apply {
            mCabSideLongPressInfoVm = vm5
            mCabSideLongPressSelectItemInfo = vm5.findSelectItem()
        }
        return listOf(semv, semv2)
    }

    override suspend fun getCabStateInfo(): CabStatePackInfo {
        return generalService.getCabStateInfo()
    }

    override suspend fun getCabRom(): Int {
        // The case is queried only while it is connected and nothing is cached yet. Otherwise the
        // cached romVer is converted, or an empty version string when there is no cache.
        if (generalService.hasCabConnect() && cabRomInfo == null) {
            cabRomInfo = generalService.getCabInfo()
        }
        return HeadsetDeviceInfo.getCabVersionCode(cabRomInfo?.romVer ?: "")
    }

    /**
     * Reads the calling-mode key bindings once and returns two entries for the chosen ear: double
     * click, then long press. getOrNull()!! turns a failed read into a NullPointerException. In
     * every entry here the second constructor argument is true, and the third is true only for
     * left-ear entries. Each entry carries both the whole binding model and the event for its own
     * gesture.
     */
    override suspend fun getCorrespondingToCallEvent(left: Boolean): List<TouchControlVm> {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getCorrespondingToCallEvent")
        }
        val earphoneCallingCustomKeyEvent = customKeyService.getEarphoneCallingCustomKeyEvent()
        val vm = earphoneCallingCustomKeyEvent.getOrNull()!!
        return if (left) {
            val tcvm1 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK, true, true).apply {
                    mEarphoneCustomKeyEventPackInfoVm = vm
                    mEarphoneCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK)
                }
            val tcvm2 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS, true, true).apply {
                    mEarphoneCustomKeyEventPackInfoVm = vm
                    mEarphoneCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS)
                }
            listOf(tcvm1, tcvm2)
        } else {
            val tcvm3 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK, true, false).apply {
                    mEarphoneCustomKeyEventPackInfoVm = vm
                    mEarphoneCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK)
                }
            val tcvm4 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS, true, false).apply {
                    mEarphoneCustomKeyEventPackInfoVm = vm
                    mEarphoneCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS)
                }
            listOf(tcvm3, tcvm4)
        }
    }

    /**
     * Same shape as getCorrespondingToCallEvent, but for the no-call bindings. It returns three
     * gestures per ear (double, triple, long press), and the second constructor argument is false
     * in every entry.
     */
    override suspend fun getCorrespondingToNoCallEvent(left: Boolean): List<TouchControlVm> {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError(
                "getCorrespondingToNoCallEvent",
                TranslateExt.getTranslate(R.string.headphone_ble_not_connected_cb641d)
            )
        }
        val earphoneNoCallCustomKeyEvent =
            customKeyService.getEarphoneNoCallCustomKeyEvent()
        val vm = earphoneNoCallCustomKeyEvent.getOrNull()!!
        return if (left) {
            val tcvm1 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK, false, true).apply {
                    mEarphoneNoCallCustomKeyEventPackInfoVm = vm
                    mEarphoneNoCallCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK)
                }
            val tcvm2 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK, false, true).apply {
                    mEarphoneNoCallCustomKeyEventPackInfoVm = vm
                    mEarphoneNoCallCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.LEFT_THRICE_CLICK)
                }
            val tcvm3 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS, false, true).apply {
                    mEarphoneNoCallCustomKeyEventPackInfoVm = vm
                    mEarphoneNoCallCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS)
                }
            listOf(tcvm1, tcvm2, tcvm3)
        } else {
            val tcvm4 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK, false, false).apply {
                    mEarphoneNoCallCustomKeyEventPackInfoVm = vm
                    mEarphoneNoCallCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK)
                }
            val tcvm5 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK, false, false).apply {
                    mEarphoneNoCallCustomKeyEventPackInfoVm = vm
                    mEarphoneNoCallCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.RIGHT_THRICE_CLICK)
                }
            val tcvm6 =
                TouchControlVm(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS, false, false).apply {
                    mEarphoneNoCallCustomKeyEventPackInfoVm = vm
                    mEarphoneNoCallCustomKeyEventPackInfo =
                        vm.getEvent(EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS)
                }
            listOf(tcvm4, tcvm5, tcvm6)
        }
    }

    /**
     * Falls back to 0 when StarrySky has no origin language set; getCurrentAiTargetLang applies
     * the same fallback to the target language.
     */
    override fun getCurrentAiOriginLang(): Int {
        return StarrySky.getOriginLanguage()?.getEarphoneCaseCode() ?: 0
    }

    override fun getCurrentAiTargetLang(): Int {
        return StarrySky.getTargetLanguage()?.getEarphoneCaseCode() ?: 0
    }

    override fun getCurrentRecordSceneType(): SceneType {
        return StarrySky.getSceneType()
    }

    override suspend fun getCurrentSoundEffect(): EarphoneEQEntityInfoVm {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getCurrentSoundEffect")
        }
        // Builds the whole supported list, including the per-preset name queries and their pauses,
        // only to pick the selected entry. first throws NoSuchElementException when no preset
        // reports isSelect.
        val vm = supportedSoundEffect().first { it.isSelect() }
        return vm
    }

    /**
     * Returns only the name from the reply. supportedSoundEffect additionally checks customValue
     * before it applies a name.
     */
    override suspend fun getCustomizeEqualizerName(name: EarphoneEQEntityInfoVm): String {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getCustomizeEqualizerName")
        }
        val res = soundEffectService.getEarphoneEqCustomName(name)
        return res.name
    }

    override fun getDefaultPresetSoundEffect(): List<EarphoneEQEntityInfoVm> {
        // Lists every preset known to an EQ pack built with value 0 and drops the custom ones.
        // Nothing is sent to the device, so this also works while disconnected.
        return EarphoneEqPackInfo.SET_EQ(0).allEarphoneEQInfo.map { EarphoneEQEntityInfoVm(it) }
            .filter { !it.isCustomizeEq() }
    }

    override suspend fun getDeviceApproximatelyInfo(): EarphoneDeviceInfoPackInfoVm {
        IDeviceManager.get().getTwsInfo()
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getDeviceApproximatelyInfo", getString(R.string.headphones_ble_not_connected))
        }
        // The result of fastHeadsetInfo(false) is unwrapped with !!, so a null reply throws
        // NullPointerException rather than HeadsetException.
        return EarphoneDeviceInfoPackInfoVm(generalService.fastHeadsetInfo(false)!!)
    }

    override fun getDeviceFunction(): List<HeadsetFunctionBean> {
        return listOf()
    }

    /**
     * The connection check applies only when isEarphone is true. The returned info always has its
     * name replaced by the current TWS device name.
     */
    override suspend fun getDeviceInfo(isEarphone: Boolean): HeadsetDeviceInfo {
        if (isEarphone && !generalService.hasHeadsetConnect()) {
            createNoDeviceError("getDeviceInfo")
        }
        return generalService.getDevicesInfo().apply {
            setName(getTwsInfo().name)
        }
    }

    override suspend fun getEarphoneFirmwareVersion(): EarphoneFirmwareEntity {
        return otaService.getEarphoneFirmwareVersion()
    }

    override suspend fun getEarphoneSpatialAudioInfoList(): List<SpatialAudioInfoVm> {
        return spatialAudioService.getEarphoneSpatialAudioInfoList()
    }

    override suspend fun getEarphoneStateInfo(): EarphoneDeviceInfoPackInfo {
        return mutex.withLock {
            generalService.getEarphoneStateInfo()
        }
    }

    override suspend fun getEarphoneStateInfoFromCab(): CabEarphoneStatePackInfo {
        return generalService.getEarphoneStateInfoFromCab()
    }

    /**
     * Returns null when the service has no custom EQ data; the callers here map that to empty gain
     * lists.
     */
    override suspend fun getEarphoneEqCustomInfo(): EarphoneEqCustomPackInfo? {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getEarphoneEqCustomInfo")
        }
        return soundEffectService.getEarphoneEqCustomInfo()
    }

    override suspend fun getFindHeadphones(): EarphoneFindStatePackInfoVm {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError(
                "getFindHeadphones",
                TranslateExt.getTranslate(R.string.headphone_ble_not_connected_cb641d)
            )
        }
        return EarphoneFindStatePackInfoVm(findHeadphonesService.getFindEarphone())
    }

    override suspend fun getHeadsetDropDetection(): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getHeadsetDropDetection")
        }
        return dropService.isDropOpen()
    }

    override fun getInstructionInfo(command: IBaseID): BasePayloadPackInfo? {
        return instructionService.getInstructionInfo(command)
    }

    /**
     * This getter and getKeyToNoCallEvents skip the connection check. A failed read therefore
     * surfaces only as the NullPointerException from getOrNull()!!.
     */
    override suspend fun getKeyToCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo> {
        val earphoneCallingCustomKeyEvent = customKeyService.getEarphoneCallingCustomKeyEvent()
        val vm = earphoneCallingCustomKeyEvent.getOrNull()!!
        return vm.getEvents(itemAction)
    }

    override suspend fun getKeyToNoCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo> {
        val earphoneNoCallCustomKeyEvent = customKeyService.getEarphoneNoCallCustomKeyEvent()
        val vm = earphoneNoCallCustomKeyEvent.getOrNull()!!
        return vm.getEventS(itemAction)
    }

    override suspend fun getLeftRightAdaptive(): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getLeftRightAdaptive")
        }
        return channelAdapterService.isChannelAdapterOpen()
    }

    override suspend fun getNeckFatigueReminder(): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getNeckFatigueReminder")
        }
        return cervicalService.isCervicalOpen()
    }

    override suspend fun getSmartLowDelay(): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getSmartLowDelay")
        }
        return lowLatencyService.getEarphoneLowLatency().model.isOpen()
    }

    override suspend fun getSpatialAudioType(): List<SpatialAudioInfoVm> {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("getSpatialAudioType")
        }
        return spatialAudioService.getEarphoneSpatialAudioInfo()
    }

    /**
     * The toggle read is unwrapped with !!, so a failed service result throws
     * NullPointerException.
     */
    override suspend fun getTouchLock(): EarphoneKeyeventStatePackInfo {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("supportedSoundEffect")
        }
        val res = customKeyService.getEarphoneTouchToggle()
        return res.getOrNull()!!
    }

    override fun getTwsInfo(): TwsDeviceState {
        return BleManager.getTwsDevice()
    }

    override fun init() {
        ble.init()
    }

    /**
     * Non-throwing variant of the connection check: any exception it raises, not only a missing
     * device, reads as false.
     */
    override fun isCabConnected(): Boolean {
        return try {
            generalService.hasCabConnect()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Uses a case-sensitive substring match: "My Dalsaria Buds" passes, while "dalsaria buds", an
     * empty name and null do not.
     */
    override fun isDalsariaDeviceByName(name: String?): Boolean {
        return (name != null) && (name.length > 0) && (name.contains("Dalsaria"))
    }

    /**
     * Same exception-to-false rule as isCabConnected, applied to the headset.
     */
    override fun isEarphoneConnected(): Boolean {
        return try {
            generalService.hasHeadsetConnect()
        } catch (e: Exception) {
            false
        }
    }

    override suspend fun isEarphoneControlMediaOpen(): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("isEarphoneControlMediaOpen")
        }
        return generalService.getEarphoneControlMedia()?.isOpen == true
    }

    override fun isRecording(): Boolean {
        return StarrySky.isRecording()
    }

    /**
     * Sends nothing and returns false when the cached cab-AI notify switch is off or no case is
     * connected. Otherwise setCabAIOpen runs in a coroutine launched on ModelManager.getCScope().
     */
    override fun notifyCabAiOpen(value: CabAiOpenValue): Boolean {
        if (!ModelManager.cache().isCabAiNotifyOpen) return false
        if (!generalService.hasCabConnect()) return false
        var r = false
        ModelManager.getCScope().launch(errorCoroutineExceptionHandler) {
            r = (generalService.setCabAIOpen(value))
        }
        return r
    }

    /**
     * This is the single path into instructionService's subscribers. The EQ setters below also
     * call it, with results built locally instead of read from the device.
     */
    override fun onNotifyDataChanged(result: BluetoothInstructionResult<BasePayloadPackInfo>) {
        instructionService.notifyDataChanged(result)
    }

    /**
     * Registers the case events against the application context from Utils.getApp();
     * onUnRegisterCabEvent removes them using that same context.
     */
    override fun onRegisterCabEvent() {
        instructionService.registerCabEvent(Utils.getApp())
    }

    override fun onRegisterEarphoneEvent() {
        instructionService.registerEvent(Utils.getApp())
    }

    /**
     * The last mode that setEarphoneAppMode actually sent. It survives across worker runs and is
     * never reset here, so a later request for the same mode code is skipped even after the
     * headset reconnects.
     */
    private var lastAppMode: AppModeValue? = null

    @Throws(RemoteException::class, IOException::class)
    override fun onStarryState(state: StarrySkyState) {
        // Routes StarrySky events to aiService.onLatterPrepare. Final results carry text, while
        // partial results send only "#keep_screen_on", and only when aiService is not already
        // sending. The integer passed with each item depends on the scene, role or language pair,
        // as traced below.
        when (state) {
            is StarrySkyState.YyfyResult -> {
                // Stores the newest result whether it is partial or final. The PhoneticTranslation
                // stop handler uses it to flush text that never received a final result.
                curUnPartialSpeechBean = state.ext.mData.result
                if (state.ext.mData.result != null) {
                    // For a final result outside smart translate, the role picks the number: 1
                    // gives 6, 2 gives 7, and any other role sends nothing. In smart translate the
                    // language pair picks it: zh→en gives 8, en→zh gives 9, other pairs send
                    // nothing, and a "#line_break" follows the text.
                    if (!state.ext.mData.result!!.partial) {
                        val tran = state.ext.yyfyTranResult
                        if (!isSmartTranslate()) {
                            val role = StarrySky.getRole()
                            if (role == 1) {
                                aiService.onLatterPrepare(AiData.TranslateLatter(tran, true), 6)
                            } else if (role == 2) {
                                aiService.onLatterPrepare(AiData.TranslateLatter(tran, true), 7)
                            }
                        } else {
                            val from = state.ext.mData.result?.from
                            val to = state.ext.mData.result?.to
                            val isZhToEn = from == "zh" && to == "en"
                            val isEnToZh = from == "en" && to == "zh"
                            if (isZhToEn) {
                                aiService.onLatterPrepare(AiData.TranslateLatter(tran, false), 8)
                                aiService.onLatterPrepare(
                                    AiData.TranslateLatter("#line_break", false),
                                    8
                                )
                            } else if (isEnToZh) {
                                aiService.onLatterPrepare(AiData.TranslateLatter(tran, false), 9)
                                aiService.onLatterPrepare(
                                    AiData.TranslateLatter("#line_break", false),
                                    9
                                )
                            }
                        }
                    } else {
                        // For a partial result, a keep-screen-on marker with 6 is queued, and it
                        // is skipped while aiService reports that a letter is being sent.
                        if (!aiService.isLatterSending()) {
                            aiService.onLatterPrepare(
                                AiData.TranslateLatter("#keep_screen_on", false),
                                6
                            )
                        }
                    }
                }
            }

            is StarrySkyState.RecordState -> {
                when (state.state) {
                    is RecorderState.Prepare -> {
                        // Starts a new session before anything else. For OfflineTranscription, the
                        // "#offline_end" marker with 4 is queued right away, before the background
                        // setup below runs.
                        aiService.onLatterBegin()
                        if (StarrySky.getSceneType() == SceneType.OfflineTranscription) {
                            aiService.onLatterPrepare(AiData.TranslateLatter("#offline_end"), 4)
                        }
                        // Runs in a coroutine because getCabRom and setEarphoneAppState suspend.
                        // Line breaks are first turned off, then turned on again only when the
                        // case ROM code is neither 0 nor 1 and is below the scene's threshold.
                        // Each listed scene also sets its own earphone app state.
                        ModelManager.getCScope().launch(errorCoroutineExceptionHandler) {
                            val cabRomFlag = getCabRom()
                            aiService.setNeedLineBreak(false)
                            when (StarrySky.getSceneType()) {
                                SceneType.AiDH, SceneType.AiDDH -> {
                                    generalService.setEarphoneAppState(AppStateValue.AI_DIALOG)
                                }

                                SceneType.ElneZo -> {
                                    generalService.setEarphoneAppState(AppStateValue.FLASH)
                                }

                                SceneType.OfflineTranscription -> {
                                    // With threshold 182, a ROM code of 150 gives true, while 0,
                                    // 1, 182 or 200 give false.
                                    aiService.setNeedLineBreak(
                                        !(cabRomFlag == 0 || cabRomFlag == 1 || cabRomFlag >= 182)
                                    )
                                    generalService.setEarphoneAppState(AppStateValue.AUDIO_TRANSCRIPTION)
                                }

                                SceneType.RecordingTranscription -> {
                                    aiService.setNeedLineBreak(
                                        !(cabRomFlag == 0 || cabRomFlag == 1 || cabRomFlag >= 182)
                                    )
                                    generalService.setEarphoneAppState(AppStateValue.AUDIO_TRANSCRIPTION)
                                }

                                SceneType.PhoneticTranslation -> {
                                    // PhoneticTranslation uses 170 instead. A ROM code of 175
                                    // therefore disables line breaks here but enables them in the
                                    // three scenes that use 182.
                                    aiService.setNeedLineBreak(
                                        !(cabRomFlag == 0 || cabRomFlag == 1 || cabRomFlag >= 170)
                                    )
                                    generalService.setEarphoneAppState(AppStateValue.VOICE_TRANSLATION)
                                }

                                SceneType.SimultaneousInterpretation -> {
                                    aiService.setNeedLineBreak(
                                        !(cabRomFlag == 0 || cabRomFlag == 1 || cabRomFlag >= 182)
                                    )
                                    generalService.setEarphoneAppState(AppStateValue.INTERPRETATION)
                                }

                                else -> {

                                }
                            }

                        }
                    }

                    // On stop, the scene decides how the session closes. Afterwards the earphone
                    // app state is reset to NORMAL in the background for every scene, including
                    // those with no end step.
                    RecorderState.STOP -> {
                        when (StarrySky.getSceneType()) {
                            SceneType.PhoneticTranslation -> {
                                this.run {
                                    // If the last stored result was still partial, its tranContent
                                    // is flushed and followed by "#line_break", using the same
                                    // role or language-pair numbers as final results. If it was
                                    // final, non-smart mode adds only a line break (6 or 7 by
                                    // role) and smart mode adds nothing.
                                    if (curUnPartialSpeechBean != null) {
                                        if (curUnPartialSpeechBean?.partial == true) {
                                            // A null tranContent becomes an empty string.
                                            val tran = curUnPartialSpeechBean?.tranContent?.toString() ?: ""
                                            if (!isSmartTranslate()) {
                                                val role = StarrySky.getRole()
                                                if (role == 1) {
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(
                                                            tran
                                                        ), 6
                                                    )
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(
                                                            "#line_break"
                                                        ), 6
                                                    )
                                                } else if (role == 2) {
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(
                                                            tran
                                                        ), 7
                                                    )
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(
                                                            "#line_break"
                                                        ), 7
                                                    )
                                                }
                                            } else {
                                                val from = curUnPartialSpeechBean?.from
                                                val to = curUnPartialSpeechBean?.to
                                                val isZhToEn = from == "zh" && to == "en"
                                                val isEnToZh = from == "en" && to == "zh"
                                                if (isZhToEn) {
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(tran, false),
                                                        8
                                                    )
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(
                                                            "#line_break",
                                                            false
                                                        ), 8
                                                    )
                                                } else if (isEnToZh) {
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(tran, false),
                                                        9
                                                    )
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(
                                                            "#line_break", false
                                                        ), 9
                                                    )
                                                }
                                            }
                                        } else {
                                            if (!isSmartTranslate()) {
                                                val role = StarrySky.getRole()
                                                if (role == 1) {
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(
                                                            "#line_break"
                                                        ), 6
                                                    )
                                                } else if (role == 2) {
                                                    aiService.onLatterPrepare(
                                                        AiData.TranslateLatter(
                                                            "#line_break"
                                                        ), 7
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                                // Cleared after the PhoneticTranslation stop, so a later session
                                // starts without this session's last result.
                                curUnPartialSpeechBean = null
                            }

                            // The other scenes close through onLatterEnd, each with its own
                            // number: 3 for SimultaneousInterpretation, 4 for OfflineTranscription
                            // and 1 for RecordingTranscription.
                            SceneType.SimultaneousInterpretation -> {
                                aiService.onLatterEnd(3)
                            }

                            SceneType.OfflineTranscription -> {
                                aiService.onLatterEnd(4)
                            }

                            SceneType.RecordingTranscription -> {
                                aiService.onLatterEnd(1)
                            }

                            else -> {

                            }
                        }
                        ModelManager.getCScope().launch(errorCoroutineExceptionHandler) {
                            generalService.setEarphoneAppState(AppStateValue.NORMAL)
                        }
                    }

                    else -> {}
                }
            }

            is StarrySkyState.RecordTimeElapsedInMillis -> {

            }

            is StarrySkyState.tscyResult -> {
                // A result without data is ignored. The return exits onStarryState itself, and
                // because nothing follows the when, that has the same effect as skipping the
                // branch.
                if (state.ext.mData.result == null) {
                    return
                }
                // A final result sends the translation and the source content together as one
                // ComplexLatter with 3. A partial result sends only the keep-screen-on marker with
                // 3, and only when aiService is idle.
                if (!state.ext.mData.result!!.partial) {
                    aiService.onLatterPrepare(
                        AiData.ComplexLatter(
                            state.ext.tscyTranResult,
                            state.ext.tscyContentResult,
                            true
                        ), 3
                    )
                } else {
                    if (!aiService.isLatterSending()) {
                        aiService.onLatterPrepare(AiData.TranslateLatter("#keep_screen_on", false), 3)
                    }
                }
            }

            is StarrySkyState.AsrLyzxResult -> {
                val isSentence = state.isSentence
                // Each result item with a non-null st is handled separately; items without st are
                // skipped. Every final item sends state.data.content, which is the same text for
                // the whole list, or an empty string when it is null. That text is preceded by
                // "#line_break" when st.isSeg is set. Partial items send the keep-screen-on marker
                // with 1, unless aiService is already sending.
                state.data.mData.result?.forEach {
                    val st = it.st
                    if (st != null) {
                        if (!st.isPartial) {
                            val text = state.data.content
                            if (text != null) {
                                if (st.isSeg) {
                                    aiService.onLatterPrepare(
                                        AiData.TranslateLatter("#line_break", false),
                                        1
                                    )
                                }
                                aiService.onLatterPrepare(
                                    AiData.TranslateLatter(
                                        text,
                                        false
                                    ), 1
                                )
                                //进行文字上屏
                            } else {
                                if (st.isSeg) {
                                    aiService.onLatterPrepare(
                                        AiData.TranslateLatter("#line_break", false),
                                        1
                                    )
                                }
                                aiService.onLatterPrepare(
                                    AiData.TranslateLatter(
                                        "",
                                        false
                                    ), 1
                                )
                            }
                        } else {
                            if (!aiService.isLatterSending()) {
                                aiService.onLatterPrepare(
                                    AiData.TranslateLatter(
                                        "#keep_screen_on", false
                                    ),
                                    1
                                )
                            }
                        }
                    }
                }

            }

            else -> {
            }
        }

    }

    /**
     * Returns true only when the cached model is LeftAndRightEarphones and
     * CommonUtil.isChineseToEnglish accepts the cached from/to pair. This choice decides between
     * role-based numbers (6/7) and language-pair numbers (8/9) in onStarryState.
     */
    private fun isSmartTranslate(): Boolean {
        val model = ModelManager.cache().languageTranslationModel
        val fromBean = ModelManager.cache().fromLanguageTranslation
        val toBean = ModelManager.cache().toLanguageTranslation
        return (model == PhoneticTranslationModel.LeftAndRightEarphones) && CommonUtil.isChineseToEnglish(
            fromBean,
            toBean
        )
    }

    override fun onSubscribeInstructionInfos(
        command: IBaseID,
        owner: LifecycleOwner,
        observer: Observer<BasePayloadPackInfo>
    ) {
        return instructionService.subscribeInstructionInfos(command, owner, observer)
    }

    override fun onUnRegisterCabEvent() {
        instructionService.unRegisterCabEvent(Utils.getApp())
    }

    override fun onUnRegisterEarphoneEvent() {
        instructionService.unRegisterEvent(Utils.getApp())
    }

    override fun registerCmdBle(listener: IBluetoothGlobalConnectChangedListener) {
        generalService.registerCmdBleListener(listener)
    }

    override fun resumeOta(type: Int) {
        otaService.resumeOta(type)
    }

    /**
     * Runs in one coroutine, in order: dispose the case GATT, wait 2 s, let
     * BluetoothServiceManager check the connection for index, choose SPP or GATT, then reconnect
     * the TWS device. The reconnect therefore never starts before the dispose has run.
     */
    override fun retryCabGattConnect(index: Long) {
        ModelManager.getCScope().launchTry(errorCoroutineExceptionHandler) {
            (BluetoothServiceManager.getInstance().cabService as CabService).disposeConnectedBluetoothGatt()
            delay(2000)
            BluetoothServiceManager.getInstance().checkIfConnected(
                Utils.getApp(),
                index
            )
            BleController.autoDetectSupportSppOrGattConnect()
            val tws = BleManager.getTwsDevice()
            tws.reconnect()
        }
    }

    /**
     * The name is saved first. Only when that succeeds and this preset is the selected one is a
     * GET_EQ_STATE result, built from the preset's value, pushed to subscribers.
     */
    override suspend fun saveCustomizeEqualizerName(name: EarphoneEQEntityInfoVm): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("saveCustomizeEqualizerName")
        }
        val result = soundEffectService.setEarphoneEqCustomName(name)
        if (result && name.isSelect()) {
            val dto = BluetoothInstructionResult<BasePayloadPackInfo>().apply {
                setCmd(EarphoneID.GET_EQ_STATE)
                setOperateResult(BluetoothOperateResult(true, EarphoneEqPackInfo.SET_EQ(name.model.value)))
            }
            onNotifyDataChanged(dto)
        }
        return result
    }

    override fun saveDeviceFunction(beans: List<HeadsetFunctionBean>) {
    }

    /**
     * getTwsInfo().btDevice!! throws when no TWS device is known. The system alias is set first,
     * and the cached alias and BleManager are updated only on success, so a failed rename leaves
     * both unchanged.
     */
    override fun saveDeviceName(name: String): Boolean {
        val btDevice = getTwsInfo().btDevice!!
        val isSuccess = BleController.setBluetoothDeviceAlias(btDevice.bluetoothDevice, name)
        if (isSuccess) {
            getTwsInfo().btDevice?.let {
                it.alias = name
                BleManager.changeDeviceAlisa(it)
            }
        }
        return isSuccess
    }

    override suspend fun saveHeadsetDropDetection(selected: Boolean): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("saveHeadsetDropDetection")
        }
        return dropService.setDropOpen(selected)
    }

    override suspend fun saveLeftRightAdaptive(selected: Boolean): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("saveLeftRightAdaptive")
        }
        return channelAdapterService.setChannelAdapterOpen(selected)
    }

    override suspend fun saveNeckFatigueReminder(selected: Boolean): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("saveNeckFatigueReminder")
        }

        // The switch maps to 10 when on and 0 when off; no other value is sent from here.
        return cervicalService.setCervicalOpen(if (selected) 10 else 0)
    }

    override suspend fun saveSmartLowDelay(selected: Boolean): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("saveSmartLowDelay")
        }
        return lowLatencyService.setEarphoneLowLatency(selected)
    }

    override suspend fun saveSpatialAudioType(spatialAudioType: SpatialAudioInfoVm): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("saveSpatialAudioType")
        }
        return spatialAudioService.setEarphoneSpatialAudioInfo(spatialAudioType.model.value)
    }

    override fun searchEarphone(context: Context, searchType: Int): Flow<Any> {
        return connectService.searchEarphone(context, searchType)
    }

    /**
     * Not a suspend function, yet it still throws HeadsetException when no case is connected.
     * Otherwise it ends the AI letter session with 2.
     */
    override fun sendVoiceTranslateEndFromUI() {
        if (!generalService.hasCabConnect()) {
            createNoDeviceError("sendVoiceTranslateFromUI")
        }
        aiService.onLatterEnd(2)
    }

    /**
     * Only RIGHT_LONG_PRESS and RIGHT_SINGLE_CLICK map to a case side key. After the connection
     * check, any other action returns false without contacting the device.
     */
    override suspend fun setCabSideKey(action: EarphoneCustomKeyEventActionValue, value: Int): Boolean {
        if (!generalService.hasCabConnect()) {
            createNoDeviceError("setCabSideKey")
        }
        return when (action) {
            EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS -> sideKeyboardService.setSideKeyLongPress(value)
            EarphoneCustomKeyEventActionValue.RIGHT_SINGLE_CLICK -> sideKeyboardService.setSideKeySingleClick(value)
            else -> false
        }
    }

    /**
     * On success, the GET_EQ_STATE result for the chosen preset is always pushed, whereas
     * saveCustomizeEqualizerName pushes it only for the selected preset.
     */
    override suspend fun setCurrentSoundEffect(soundEffectType: EarphoneEQEntityInfoVm): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("setCurrentSoundEffect")
        }
        val res = soundEffectService.setEarphoneEqInfo(soundEffectType)
        if (res) {
            val dto = BluetoothInstructionResult<BasePayloadPackInfo>().apply {
                setCmd(EarphoneID.GET_EQ_STATE)
                setOperateResult(BluetoothOperateResult(true, EarphoneEqPackInfo.SET_EQ(soundEffectType.model.value)))
            }
            onNotifyDataChanged(dto)
        }
        return res
    }

    /**
     * True while a worker coroutine is draining deque; setEarphoneAppMode starts a new worker only
     * when it is false. The worker clears it when the headset is absent, when the deque empties
     * and when a send throws.
     */
    private var sendAppModeTaskRunning: Boolean = false

    /**
     * Holds at most two pending modes, because setEarphoneAppMode drops the oldest when a third
     * arrives. Modes A, B and C queued before the worker takes any of them leave B, then C, to
     * send.
     */
    private val deque = ConcurrentLinkedDeque<AppModeValue>()
    override fun setEarphoneAppMode(mode: AppModeValue) {
        return try {
            deque.addLast(mode)
            if (deque.size > 2) {
                deque.pollFirst()
            }
            if (!sendAppModeTaskRunning) {
                sendAppModeTaskRunning = true
                // Without a headset the worker exits at once and leaves the queued modes in deque,
                // where the next call's worker finds them.
                ModelManager.getCScope().launch(errorCoroutineExceptionHandler) {
                    if (!generalService.hasHeadsetConnect()) {
                        sendAppModeTaskRunning = false
                        return@launch
                    }
                    while (true) {
                        if (deque.isEmpty()) {
                            sendAppModeTaskRunning = false
                            break
                        }
                        val t = deque.pollFirst()
                        // A mode whose code equals the last one sent is dropped with no send and
                        // no pause, so requesting X and then X again issues one command. After
                        // each real send the worker waits 250 ms before taking the next mode.
                        if (t != null && (lastAppMode == null || lastAppMode?.code != t.code)) {
                            try {
                                generalService.setEarphoneAppMode(t)
                            } catch (e: Exception) {
                                sendAppModeTaskRunning = false
                                throw e
                            }
                            lastAppMode = t
                            delay(250L)
                        }
                    }
                    sendAppModeTaskRunning = false
                    return@launch
                }
            }
        } catch (e: Exception) {
            //no-op
        }
    }

    override suspend fun setEarphoneAppState(state: AppStateValue): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("setEarphoneAppState")
        }
        return generalService.setEarphoneAppState(state)
    }

    override suspend fun setEarphoneCallingCustomKeyEvent(e: EarphoneCustomKeyEventPackInfo): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("setEarphoneCallingCustomKeyEvent")
        }
        return customKeyService.setEarphoneCallingCustomKeyEvent(e)
    }

    override suspend fun setEarphoneControlMediaOpen(selected: Boolean): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("isEarphoneControlMediaOpen")
        }
        return generalService.setEarphoneControlMedia(selected)
    }

    override suspend fun setEarphoneEqCustomInfo(eqInfo: EarphoneEQEntityInfoVm): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("setEarphoneEqCustomInfo")
        }
        // Writes the gain values and, on success, pushes GET_EQ_STATE for eqInfo's preset value,
        // whether or not that preset is selected.
        val res = soundEffectService.setEarphoneEqGainInfo(eqInfo)
        if (res) {
            val dto = BluetoothInstructionResult<BasePayloadPackInfo>().apply {
                setCmd(EarphoneID.GET_EQ_STATE)
                setOperateResult(BluetoothOperateResult(true, EarphoneEqPackInfo.SET_EQ(eqInfo.model.value)))
            }
            onNotifyDataChanged(dto)
        }
        return res
    }

    override suspend fun setEarphoneNoCallCustomKeyEvent(e: EarphoneNoCallCustomKeyEventPackInfo): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("setEarphoneNoCallCustomKeyEvent")
        }
        return customKeyService.setEarphoneNoCallCustomKeyEvent(e)
    }

    override suspend fun setFindHeadphones(left: Boolean, right: Boolean): Boolean {
        // Called without the connection check that getFindHeadphones performs.
        return findHeadphonesService.setFindEarphone(left, right)
    }

    override suspend fun setTouchLock(isOpen: Boolean): Boolean {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError("supportedSoundEffect")
        }
        val res = customKeyService.setEarphoneTouchToggle(isOpen)
        // As in getTouchLock, a failed service result throws NullPointerException at !!.
        return res.getOrNull()!!
    }

    /**
     * Requires a connected case. uploadCustomizeWallpaper calls this method at the end of an
     * upload through IDeviceManager.get().
     */
    override suspend fun setWallpaper(index: Int): Boolean {
        if (!generalService.hasCabConnect()) {
            createNoDeviceError("setWallpaper")
        }
        return wallpaperService.setWallpaper(index)
    }

    override fun stopEarphone(type: Int) {
        return connectService.stopSearchDevices(type)
    }

    override fun supportedSideAction(): List<TheMovementOfHeadphones> {
        return listOf()
    }

    /**
     * Reads the preset list and the custom gain data once. For each custom preset it then asks for
     * the stored name, copies its slot's gain list and pauses before the next preset. Custom
     * presets whose changeName is still empty are dropped from the result.
     */
    override suspend fun supportedSoundEffect(): List<EarphoneEQEntityInfoVm> {
        if (!generalService.hasHeadsetConnect()) {
            createNoDeviceError(
                "supportedSoundEffect",
                TranslateExt.getTranslate(R.string.headphone_ble_not_connected_cb641d)
            )
        }
        val res = soundEffectService.getEarphoneEQInfo()
        // A failed preset read becomes an empty list, so the method returns an empty list instead
        // of throwing; the custom-info read below still runs.
        val models = res.getOrNull() ?: listOf()

        // Custom gain data is fetched once for all presets. This call repeats the connection check
        // and can throw on its own.
        val r = getEarphoneEqCustomInfo()
        for (x in models) {
            if (x.isCustomizeEq()) {
                val res = soundEffectService.getEarphoneEqCustomName(x)
                // A name is applied only when it is non-empty and its customValue equals the
                // preset value minus 6. For example, a preset with value 7 takes the name only if
                // the reply reports customValue 1.
                if (!TextUtil.isEmpty(res.name) && res.customValue == x.model.value - 6) {
                    x.changeName(res.name)
                }
                if (x.isCustomize0()) {
                    x.model.gainList = r?.custom0GainInfo ?: listOf()
                }
                if (x.isCustomize1()) {
                    x.model.gainList =
                        r?.custom1GainInfo ?: listOf()
                }
                if (x.isCustomize2()) {
                    x.model.gainList =
                        r?.custom2GainInfo ?: listOf()
                }
                // Pauses 60 ms after each custom-preset query, so three custom presets add about
                // 180 ms.
                delay(60L)
            }
        }
        return models.filter {
            val flag1 = it.isCustomizeEq() && TextUtil.isEmpty(it.changeName)
            return@filter !flag1
        }
    }

    override suspend fun syncAppState(): Boolean {
        // Without a case connection this returns false instead of throwing, unlike most methods
        // here. The foreground flag comes from AppUtils.isAppForeground.
        return if (generalService.hasCabConnect()) {
            generalService.syncAppState(AppUtils.isAppForeground())
        } else {
            false
        }
    }

    override suspend fun syncCabTime(): Boolean {
        // Converts milliseconds to whole seconds by integer division (5,999 ms becomes 5 s) and
        // sends the offset from getTimeZoneOffsetIn24.
        return setCabTime(System.currentTimeMillis() / 1000, getTimeZoneOffsetIn24())
    }

    override suspend fun setCabTime(timestamp: Long, timezone: Int): Boolean {
        // Checks isCaseBleConnected on the TWS state fetched through IDeviceManager.get(), not
        // generalService on this instance.
        if (!IDeviceManager.get().getTwsInfo().isCaseBleConnected) {
            createNoDeviceError(
                "setCabTime",
                getString(R.string.warehouse_ble_not_connected)
            )
        }
        return generalService.setCabTime(timestamp, timezone)
    }

    override fun syncStartOTA(isCockpit: Int, otaFilePath: String, remoteVersion: Int): Flow<Any> {
        return otaService.syncStartOTA(isCockpit, otaFilePath, remoteVersion)
    }

    override fun transmitGatt(
        bleDevice: BluetoothDevice,
        gatt: BluetoothGatt,
        mConnectState: Int
    ) {
        // Only gatt and mConnectState are passed on to connectService.
        connectService.transmitGatt(gatt, mConnectState)
    }

    override suspend fun uploadCabTodoList(todoList: List<CabTodoListPackInfo.TodoItemInfo>): Boolean {
        if (!generalService.hasCabConnect()) {
            createNoDeviceError("uploadCabTodoList")
        }
        return cabTodoListService.uploadCabTodoList(todoList)
    }

    override suspend fun uploadCustomizeWallpaper(imagePath: String): Flow<CustomWallpaperState> {
        // Emits START, then progress values, then either FINISH or one ERROR with a code from -1
        // to -5 that marks the failing step. Each early exit closes the channel before returning,
        // because a callbackFlow block that ends with its channel still open fails.
        return callbackFlow {
            if (!generalService.hasCabConnect()) {
                trySend(CustomWallpaperState.ERROR("cab is not connected.", -1))
                channel.close()
                return@callbackFlow
            }
            trySend(CustomWallpaperState.START)
            // processImage runs before the size request, so the total sent is the length of the
            // processed bytes.
            val fileBytes = wallpaperService.processImage(imagePath)
            val totalBytes = fileBytes.size.toLong()

            val resRequest = wallpaperService.requestUpdateCustomWallpaper(totalBytes)
            // The device must accept the total size first. A non-zero result stops the upload with
            // -2 before any image data is sent.
            if (resRequest.result != 0) {
                trySend(CustomWallpaperState.ERROR("requestUpdateCustomWallpaper fail.", -2))
                channel.close()
                return@callbackFlow
            }

            // Sends the image in 190-byte blocks at offset index * 190; a 1,000-byte image becomes
            // five full blocks and one 50-byte block.
            val dataBlocks = ByteArrayHelper.chunkedBySize(fileBytes, 190)
            dataBlocks.forEachIndexed { index, dataChunk ->
                val resUpdate = wallpaperService
                    .sendCustomWallpaperData(
                        index * 190L,
                        dataChunk.size.toLong(),
                        dataChunk
                    )
                // The 15 ms pause follows every block send, including a failed one, because it
                // comes before the result check.
                delay(15L)
                if (resUpdate.result != 0) {
                    trySend(CustomWallpaperState.ERROR("sendCustomWallpaperData fail.", -3))
                    channel.close()
                    return@callbackFlow
                } else {
                    // Progress is the share of bytes sent so far. For the 1,000-byte image, block
                    // index 2 gives (380 + 190) * 100 / 1000 = 57.0 and the last block gives
                    // 100.0.
                    val progress = (index * 190L + dataChunk.size) * 100.0f / totalBytes
                    trySend(CustomWallpaperState.PERCENT(progress))
                }
            }
            // The CRC16 covers the whole processed image and is sent with the total length. Only a
            // 0 result from that completion step leads to setWallpaper(8) through
            // IDeviceManager.get().
            val crc16 = wallpaperService.calculateCrc16(fileBytes)
            val resComplete = wallpaperService.sendCustomWallpaperDataComplete(totalBytes, crc16)
            if (resComplete.result == 0) {
                val r = IDeviceManager.get().setWallpaper(8)
                if (r) {
                    trySend(CustomWallpaperState.FINISH)
                } else {
                    trySend(CustomWallpaperState.ERROR("setWallpaper", -5))
                }
            } else {
                trySend(CustomWallpaperState.ERROR("sendCustomWallpaperDataComplete fail.", -4))
            }
            // Every outcome has been sent, so the flow ends here and the collector completes.
            channel.close()
            awaitClose()
        }
    }

    /**
     * Latest translation result from YyfyResult, partial or final; it is read and then cleared
     * when recording stops in PhoneticTranslation. The public accessors let other code read or
     * replace it.
     */
    private var curUnPartialSpeechBean: StreamSpeechBean? = null
    fun getCurUnPartialSpeechBean() = curUnPartialSpeechBean
    fun setCurUnPartialSpeechBean(v: StreamSpeechBean?) {
        curUnPartialSpeechBean = v
    }

}
