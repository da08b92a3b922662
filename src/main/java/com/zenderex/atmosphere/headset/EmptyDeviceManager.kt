/*
 * Provides an inert implementation of the IDeviceManager contract that holds no state and talks to
 * no device. Lifecycle, connection, OTA, logging and event-registration calls return without doing
 * anything. Flow-returning calls give flows that complete at once without emitting. Queries return
 * freshly built default entities, empty lists, null, zero or empty strings, and most setters
 * report false, though a few report true. The IDeviceManagerV2 members are not written here:
 * Kotlin class delegation forwards every one of them to HeadsetDeviceManagerImpl, and because the
 * class is open, a subclass can override individual stubs.
 */
package com.zenderex.atmosphere.headset

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothInstructionResult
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
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneEQValue
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.TheMovementOfHeadphones
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.galtavo.entity.devices.HeadsetFunctionBean
import com.galtavo.entity.devices.TwsDeviceState
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom
import com.zenderex.atmosphere.headset.bean.EarphoneDeviceInfoPackInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm
import com.zenderex.atmosphere.headset.bean.SideControlVm
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import com.zenderex.atmosphere.headset.bean.TouchControlVm

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

// No-op device manager; the IDeviceManagerV2 members are delegated to HeadsetDeviceManagerImpl.
open class EmptyDeviceManager : IDeviceManager, IDeviceManagerV2 by HeadsetDeviceManagerImpl {

    /**
     * Nothing to set up or release because the class keeps no fields, so init and clear may be
     * called in any order and any number of times.
     */
    override fun init() {
    }

    override fun clear() {

    }

    /**
     * The return type narrows to Flow<Nothing>, which Kotlin allows because Flow is covariant in
     * its element type. emptyFlow completes as soon as it is collected, so a collector waiting for
     * OTA progress gets no value and ends immediately.
     */
    override fun syncStartOTA(
        isCockpit: Int,
        otaFilePath: String,
        remoteVersion: Int,
    ): Flow<Nothing> {
        return emptyFlow()
    }

    /**
     * Cancel, resume and stop take an index but ignore it, so any value, including an out-of-range
     * one, is accepted silently.
     */
    override fun cancelOta(index: Int) {

    }

    override fun resumeOta(index: Int) {

    }

    override fun stopEarphone(index: Int) {

    }

    override fun switchLog(enabled: Boolean) {

    }

    override fun closeGattWhenConnectFail(mac: String) {

    }

    /**
     * The delay is ignored, and no retry is scheduled.
     */
    override fun retryCabGattConnect(delay: Long) {

    }

    override fun onRegisterEarphoneEvent() {

    }

    override fun onUnRegisterEarphoneEvent() {

    }

    override fun onRegisterCabEvent() {

    }

    override fun onUnRegisterCabEvent() {

    }

    /**
     * Declared nullable but never returns null. It reports success here, while syncAppState below
     * reports failure.
     */
    override suspend fun syncCabTime(): Boolean? {
        return true
    }

    override suspend fun syncAppState(): Boolean? {
        return false
    }

    /**
     * Builds a new default CabStatePackInfo on every call instead of returning null, so a caller's
     * null check passes and it reads default field values.
     */
    override suspend fun getCabStateInfo(): CabStatePackInfo? {
        return CabStatePackInfo()
    }

    override suspend fun getCabEarphoneStateCombine(): DeviceStateInfoCom {
        return DeviceStateInfoCom()
    }

    override suspend fun getEarphoneStateInfo(): EarphoneDeviceInfoPackInfo? {
        return EarphoneDeviceInfoPackInfo()
    }

    override suspend fun getFindHeadphones(): EarphoneFindStatePackInfoVm? {
        // Builds a command payload by passing true for both arguments of SET_CMD. If SET_CMD
        // yields null, a default EarphoneFindStatePackInfo is used instead, so the wrapper never
        // receives null.
        val attachInfo = EarphoneFindStatePackInfo.SET_CMD(true, true)
        return EarphoneFindStatePackInfoVm(attachInfo ?: EarphoneFindStatePackInfo())
    }

    override suspend fun getDeviceApproximatelyInfo(): EarphoneDeviceInfoPackInfoVm? {
        return EarphoneDeviceInfoPackInfoVm(EarphoneDeviceInfoPackInfo())
    }

    override suspend fun getDeviceInfo(isEarphone: Boolean): HeadsetDeviceInfo {
        return HeadsetDeviceInfo()
    }

    /**
     * The context and searchType are unused, and the returned flow completes without finding
     * anything.
     */
    override fun searchEarphone(
        context: Context,
        searchType: Int
    ): Flow<Nothing> {
        return emptyFlow()
    }

    override suspend fun uploadCabTodoList(todoList: List<CabTodoListPackInfo.TodoItemInfo>): Boolean {
        return true
    }

    override suspend fun uploadCustomizeWallpaper(imagePath: String): Flow<Nothing> {
        return emptyFlow()
    }

    override suspend fun setCabTime(timestamp: Long, timezone: Int): Boolean {
        return true
    }

    override suspend fun setEarphoneAppState(state: AppStateValue): Boolean {
        return false
    }

    /**
     * Find-headphone requests report failure whatever left and right are, and closeFindHeadphones
     * never returns null despite its nullable type.
     */
    override suspend fun setFindHeadphones(left: Boolean, right: Boolean): Boolean {
        return false
    }

    override suspend fun closeFindHeadphones(
        left: Boolean,
        right: Boolean
    ): Boolean? {
        return false
    }

    override suspend fun setWallpaper(index: Int): Boolean {
        return false
    }

    override suspend fun getEarphoneFirmwareVersion(): EarphoneFirmwareEntity? {
        return EarphoneFirmwareEntity()
    }

    override suspend fun setEarphoneEqCustomInfo(eqInfo: EarphoneEQEntityInfoVm): Boolean {
        return false
    }

    /**
     * Non-suspending and empty, so preset lists built from it have no entries.
     */
    override fun getDefaultPresetSoundEffect(): List<EarphoneEQEntityInfoVm> {
        return emptyList()
    }

    /**
     * Echoes the argument back as the result, so the caller receives the same object reference it
     * passed in.
     */
    override suspend fun getEarphoneEqCustomInfo(soundEffectType: EarphoneEQEntityInfoVm): EarphoneEQEntityInfoVm? {
        return soundEffectType
    }

    /**
     * This no-argument overload returns a new default pack, not null.
     */
    override suspend fun getEarphoneEqCustomInfo(): EarphoneEqCustomPackInfo? {
        return EarphoneEqCustomPackInfo()
    }


    override suspend fun saveCustomizeEqualizerName(name: EarphoneEQEntityInfoVm): Boolean {
        return false
    }

    /**
     * Returns an empty string for any entry, so callers showing a name get blank text.
     */
    override suspend fun getCustomizeEqualizerName(name: EarphoneEQEntityInfoVm): String {
        return ""
    }

    override suspend fun supportedSoundEffect(): List<EarphoneEQEntityInfoVm> {
        // Builds an EQ pack from the bass code and reads its allEarphoneEQInfo. If SET_EQ returns
        // null, the elvis falls back to an empty list. Each entry is wrapped one-to-one in order,
        // so a pack with three entries yields three view models.
        return (EarphoneEqPackInfo.SET_EQ(EarphoneEQValue.bass.code)?.allEarphoneEQInfo ?: emptyList()).map {
            EarphoneEQEntityInfoVm(it)
        }
    }

    /**
     * Null even when supportedSoundEffect returns entries, so callers must handle having no
     * current selection.
     */
    override suspend fun getCurrentSoundEffect(): EarphoneEQEntityInfoVm? {
        return null
    }

    override suspend fun setCurrentSoundEffect(soundEffectType: EarphoneEQEntityInfoVm): Boolean {
        return false
    }

    override suspend fun deleteCustomizeSoundEffect(soundEffectType: EarphoneEQEntityInfoVm): Boolean {
        return false
    }

    override suspend fun getEarphoneSpatialAudioInfoList(): List<SpatialAudioInfoVm> {
        return emptyList()
    }

    override suspend fun getSpatialAudioType(): List<SpatialAudioInfoVm> {
        return emptyList()
    }

    /**
     * Reports success although nothing is stored, and getSpatialAudioType still returns an empty
     * list afterwards.
     */
    override suspend fun saveSpatialAudioType(spatialAudioType: SpatialAudioInfoVm): Boolean {
        return true
    }

    override suspend fun getKeyToCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo> {
        return emptyList()
    }

    override suspend fun getKeyToNoCallEvents(itemAction: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo> {
        return emptyList()
    }


    /**
     * Returns a new default key-event state, not null.
     */
    override suspend fun getTouchLock(): EarphoneKeyeventStatePackInfo? {
        return EarphoneKeyeventStatePackInfo()
    }

    override suspend fun setEarphoneCallingCustomKeyEvent(e: EarphoneCustomKeyEventPackInfo): Boolean {
        return false
    }

    override suspend fun setEarphoneNoCallCustomKeyEvent(e: EarphoneNoCallCustomKeyEventPackInfo): Boolean {
        return false
    }


    override suspend fun setTouchLock(selected: Boolean): Boolean {
        return false
    }

    /**
     * Both the call and no-call lookups ignore the left flag and return empty lists.
     */
    override suspend fun getCorrespondingToCallEvent(left: Boolean): List<TouchControlVm> {
        return emptyList()
    }

    override suspend fun getCorrespondingToNoCallEvent(left: Boolean): List<TouchControlVm> {
        return emptyList()
    }

    override suspend fun getSmartLowDelay(): Boolean {
        return false
    }

    override suspend fun saveSmartLowDelay(selected: Boolean): Boolean {
        return false
    }

    /**
     * Returns zero, while the cached variant below returns null instead of a default pack.
     */
    override suspend fun getCabRom(): Int {
        return 0
    }

    override fun getCachedCabRomInfo(): CabDevicePackInfo? {
        return null
    }

    override suspend fun getNeckFatigueReminder(): Boolean {
        return false
    }

    override suspend fun saveNeckFatigueReminder(selected: Boolean): Boolean {
        return false
    }

    /**
     * Returns a new default pack, like the other cab and earphone getters.
     */
    override suspend fun getEarphoneStateInfoFromCab(): CabEarphoneStatePackInfo? {
        return CabEarphoneStatePackInfo()
    }

    override suspend fun getLeftRightAdaptive(): Boolean {
        return false
    }

    override suspend fun saveLeftRightAdaptive(selected: Boolean): Boolean {
        return false
    }

    override suspend fun getHeadsetDropDetection(): Boolean {
        return false
    }

    override suspend fun saveHeadsetDropDetection(selected: Boolean): Boolean {
        return false
    }

    /**
     * Declared nullable but returns false, never null.
     */
    override suspend fun isEarphoneControlMediaOpen(): Boolean? {
        return false
    }

    /**
     * No instruction payload is ever cached, so the lookup is null for every command.
     */
    override fun getInstructionInfo(command: IBaseID): BasePayloadPackInfo? {
        return null
    }

    /**
     * The observer is neither stored nor called, so it never fires and needs no removal.
     */
    override fun onObserveInstructionInfoForever(
        command: IBaseID,
        observer: Observer<BasePayloadPackInfo>
    ) {

    }

    /**
     * The owner and observer are not retained, so no lifecycle reference is held by this class.
     */
    override fun onSubscribeInstructionInfos(
        command: IBaseID,
        owner: LifecycleOwner,
        observer: Observer<BasePayloadPackInfo>
    ) {

    }

    /**
     * Removal has nothing to undo because the subscribe methods above register nothing.
     */
    override fun onRemoveInstructionInfoObserver(
        command: IBaseID,
        observer: Observer<BasePayloadPackInfo>
    ) {
    }

    override fun setEarphoneAppMode(mode: AppModeValue) {

    }

    /**
     * Binding and connecting both return flows that complete without emitting, so no connection
     * state follows.
     */
    override fun bindEarphone(
        context: Context,
        deviceCompat: BluetoothDeviceCompat
    ): Flow<Nothing> {
        return emptyFlow()
    }

    override fun connectEarphone(
        context: Context,
        deviceCompat: BluetoothDeviceCompat
    ): Flow<Nothing> {
        return emptyFlow()
    }

    /**
     * Every connection, connecting and command-pass check returns false, so callers consistently
     * see both earphone and cab as disconnected.
     */
    override fun isEarphoneConnected(): Boolean {
        return false
    }

    override fun isCabConnected(): Boolean {
        return false
    }


    override fun isEarphoneConnecting(): Boolean {
        return false
    }

    override fun isCabConnecting(): Boolean {
        return false
    }

    override fun isEarphoneConnectedAndCmdPass(): Boolean {
        return false
    }

    override fun isCabConnectedAndCmdPass(): Boolean {
        return false
    }

    override fun destroy() {

    }

    /**
     * The instruction result is discarded, and no observer is notified.
     */
    override fun onNotifyDataChanged(result: BluetoothInstructionResult<BasePayloadPackInfo>) {

    }

    /**
     * The listener is not kept, so it never receives connection changes.
     */
    override fun registerCmdBle(listener: IBluetoothGlobalConnectChangedListener) {
    }

    /**
     * Returns a new default TwsDeviceState on each call.
     */
    override fun getTwsInfo(): TwsDeviceState {
        return TwsDeviceState()
    }

    override fun getDeviceFunction(): List<HeadsetFunctionBean> {
        return emptyList()
    }

    /**
     * The beans are discarded, so getDeviceFunction still returns an empty list afterwards.
     */
    override fun saveDeviceFunction(beans: List<HeadsetFunctionBean>) {

    }

    /**
     * Nothing is saved, and failure is reported.
     */
    override fun saveDeviceName(name: String): Boolean {
        return false
    }

    /**
     * Returns an empty string rather than null, so callers must not treat it as a real address.
     */
    override suspend fun getCabMac(): String {
        return ""
    }

    override suspend fun setEarphoneControlMediaOpen(selected: Boolean): Boolean {
        return false
    }

    /**
     * Non-suspending, and it reports failure for every value.
     */
    override fun notifyCabAiOpen(value: CabAiOpenValue): Boolean {
        return false
    }

    override fun supportedSideAction(): List<TheMovementOfHeadphones> {
        return emptyList()
    }

    override suspend fun getCabSideKey(): List<SideControlVm> {
        return emptyList()
    }

    /**
     * Returns a fixed scene type on every call.
     */
    override fun getCurrentRecordSceneType(): SceneType = SceneType.AiDH

    /**
     * Both origin and target language getters return 0.
     */
    override fun getCurrentAiOriginLang(): Int = 0

    override fun getCurrentAiTargetLang(): Int = 0

    override fun sendVoiceTranslateEndFromUI() {
    }

    override suspend fun setCabSideKey(action: EarphoneCustomKeyEventActionValue, value: Int): Boolean {
        return false
    }

    /**
     * Always false, consistent with sendVoiceTranslateEndFromUI having nothing to end.
     */
    override fun isRecording(): Boolean = false

    /**
     * Accepts any state object and ignores it.
     */
    override fun onStarryState(state: Any) {

    }

    override fun retryCabGattConnectAfterCabOta() {
    }

    /**
     * The expression body returns Unit, and the device, gatt and protocolType arguments are
     * unused.
     */
    override fun transmitGatt(
        bleDevice: BluetoothDevice,
        gatt: BluetoothGatt,
        protocolType: Int,
    ) = Unit
}
