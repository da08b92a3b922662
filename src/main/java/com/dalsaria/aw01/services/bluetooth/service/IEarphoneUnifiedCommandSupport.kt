/*
 * Gives every implementer of the earphone command channel a ready-made call for each earphone
 * setting or query, so callers ask for one named operation instead of pairing a command id with a
 * payload themselves. Each default method takes a Context, a target BluetoothDeviceCompat and a
 * listener, builds or accepts a pack object, and hands all of it with one EarphoneID to the
 * inherited sendEarphoneCommand, which alone decides how the request travels and when the listener
 * is called. No default method keeps state or returns a value, so any result reaches the caller
 * only through the listener. Three members have no body, so each implementer must supply firmware
 * lookup and the start and end of recording.
 */
package com.dalsaria.aw01.services.bluetooth.service

import android.content.Context

import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneRecordEntity
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.TestConnectPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppModePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackSetPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvTranslationPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvrcpHfpCommandControlAckPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneAvrcpHfpCommandControlSetPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneBfExtSlot00PackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackQueryPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackSetPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneWelnoVelPlaybackStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCervicalPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneChannelAdapterPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneControlMediaPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDropPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneKeyeventStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneLowLatencyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneSpatialAudioPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.EarphoneID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvTranslationPlaybackModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvrcpHfpCommandValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneWelnoVelPlaybackModeValue

/**
 * sendEarphoneCommand from IEarphoneCommandChannel is the single path every default method below
 * takes, so changing it changes all of them, while overriding one default changes only that
 * operation. Getters build a fresh pack from a factory that takes no argument, or one index in a
 * single case. Setters either build a pack from a simple value (Boolean, Int or a value type) or
 * forward a pack the caller has already filled in.
 */
interface IEarphoneUnifiedCommandSupport : IEarphoneCommandChannel {
    /**
     * Uses TestConnectPackInfo.CMD(), the only factory here named plainly CMD, under TEST_CONNECT.
     * As with every default method, the listener's argument type is nullable, so listener code
     * must handle a null result.
     */
    fun syncTestConnect(
        context: Context,
        device: BluetoothDeviceCompat,
        listener: XFunc1<BluetoothOperateResult<TestConnectPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.TEST_CONNECT,
            TestConnectPackInfo.CMD(),
            listener
        )
    }

    /**
     * The listener is typed with the same class the request is built from,
     * EarphoneDeviceInfoPackInfo, under GET_DEVICE_INFO.
     */
    fun syncGetDeviceInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        listener: XFunc1<BluetoothOperateResult<EarphoneDeviceInfoPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_DEVICE_INFO,
            EarphoneDeviceInfoPackInfo.GET_CMD(),
            listener
        )
    }

    /**
     * Builds the request with GET_EQ() rather than GET_CMD(). The reply class is the one
     * syncSetEarphoneEqInfo accepts, so a value received here already has the type that setter
     * sends.
     */
    fun syncGetEarphoneEqInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneEqPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_EQ_STATE,
            EarphoneEqPackInfo.GET_EQ(),
            callback
        )
    }

    /**
     * Same shape as syncGetEarphoneEqInfo but under GET_EQ_CUSTOM_STATE with
     * EarphoneEqCustomPackInfo. No setter in this interface sends that class, so any change to
     * custom EQ data goes through another path.
     */
    fun syncGetEarphoneEqCustomInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneEqCustomPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_EQ_CUSTOM_STATE,
            EarphoneEqCustomPackInfo.GET_EQ(),
            callback
        )
    }

    /**
     * The only getter whose payload depends on an argument: index goes unchanged into
     * EarphoneEqCustomRenamePackInfo.GET_EQ(index). Nothing here checks it, so the accepted range
     * is whatever that factory and the device allow. The reply class matches what
     * syncSetEarphoneEqCustomName sends.
     */
    fun syncGetEarphoneEqCustomNameInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        index: Int,
        callback: XFunc1<BluetoothOperateResult<EarphoneEqCustomRenamePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_EQ_CUSTOM_NAME,
            EarphoneEqCustomRenamePackInfo.GET_EQ(index),
            callback
        )
    }

    /**
     * Reads the state under GET_DROP_STATE. The matching setter takes a plain Boolean, and both
     * are typed with EarphoneDropPackInfo, so the read result and the set acknowledgement arrive
     * as the same class.
     */
    fun syncGetEarphoneDropState(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneDropPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_DROP_STATE,
            EarphoneDropPackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Reads under GET_LEFT_RIGHT_CHANNELS_ADAPTER. The setter counterpart takes a Boolean and is
     * typed with the same EarphoneChannelAdapterPackInfo.
     */
    fun syncGetEarphoneChannelAdaptation(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneChannelAdapterPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_LEFT_RIGHT_CHANNELS_ADAPTER,
            EarphoneChannelAdapterPackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Reads under GET_LOW_LATENCY_STATE. syncSetEarphoneLowLatency writes the same class from a
     * Boolean.
     */
    fun syncGetEarphoneLowLatency(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneLowLatencyPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_LOW_LATENCY_STATE,
            EarphoneLowLatencyPackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Reads under GET_CERVICAL. Unlike most toggles here, the setter counterpart takes an Int, so
     * the reply can carry more than on or off.
     */
    fun syncGetEarphoneCervical(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneCervicalPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_CERVICAL,
            EarphoneCervicalPackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Reads under GET_SPATIAL_AUDIO. Its setter also takes an Int rather than a Boolean.
     */
    fun syncGetEarphoneSpatialAudioInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneSpatialAudioPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_SPATIAL_AUDIO,
            EarphoneSpatialAudioPackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Reads under GET_KEYEVENT_STATE. The setter sends a Boolean through SET_CMD, and both
     * directions are typed with EarphoneKeyeventStatePackInfo.
     */
    fun syncGetEarphoneKeyEventState(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneKeyeventStatePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_KEYEVENT_STATE,
            EarphoneKeyeventStatePackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Uses the CMD_GET() factory naming rather than GET_CMD(). The setter for this class takes a
     * whole caller-built pack, not a single value.
     */
    fun syncGetEarphoneCallingCustomKeyEvent(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneCustomKeyEventPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_CUSTOM_KEYEVENT,
            EarphoneCustomKeyEventPackInfo.CMD_GET(),
            callback
        )
    }

    /**
     * A separate id, GET_NO_CALL_CUSTOM_KEYEVENT, and a separate pack class from the calling
     * variant, so the two key mappings are read by two independent requests.
     */
    fun syncGetEarphoneNoCallCustomKeyEvent(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneNoCallCustomKeyEventPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_NO_CALL_CUSTOM_KEYEVENT,
            EarphoneNoCallCustomKeyEventPackInfo.CMD_GET(),
            callback
        )
    }

    /**
     * The request is built from EarphoneAvTranslationPlaybackQueryPackInfo, but the listener is
     * typed with EarphoneAvTranslationPlaybackStatePackInfo. The setter uses yet another pair of
     * classes, so this feature spans query, state, set and playback classes.
     */
    fun syncGetAudioVideoTranslationState(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneAvTranslationPlaybackStatePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE,
            EarphoneAvTranslationPlaybackQueryPackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Sends exactly the same payload, EarphoneWelnoVelPlaybackQueryPackInfo.GET_CMD(), with the
     * same listener type as syncGetRemoteWelnoVelOutputMode. Only the id
     * GET_CALL_TRANSLATION_PLAYBACK_MODE tells the two apart, so swapping ids would swap which
     * setting each method reports without any type error.
     */
    fun syncGetWelnoVelPlaybackMode(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneWelnoVelPlaybackStatePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_CALL_TRANSLATION_PLAYBACK_MODE,
            EarphoneWelnoVelPlaybackQueryPackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * The twin of syncGetWelnoVelPlaybackMode. It differs only in using
     * GET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE.
     */
    fun syncGetRemoteWelnoVelOutputMode(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneWelnoVelPlaybackStatePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE,
            EarphoneWelnoVelPlaybackQueryPackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Reads under GET_CALL_MODE_RECORDING_CUSTOM_KEY with the CMD_GET() factory. The setter
     * forwards a caller-built pack of the same class.
     */
    fun syncGetCallModeRecordingCustomKey(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneCallModeRecordingCustomKeyPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_CALL_MODE_RECORDING_CUSTOM_KEY,
            EarphoneCallModeRecordingCustomKeyPackInfo.CMD_GET(),
            callback
        )
    }

    /**
     * Reads under GET_BF_EXT_00. No setter for EarphoneBfExtSlot00PackInfo exists in this
     * interface.
     */
    fun syncGetBfExtSlot00(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneBfExtSlot00PackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_BF_EXT_00,
            EarphoneBfExtSlot00PackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Reads under GET_APP_STATE. syncSetAppState writes the same class from an AppStateValue.
     */
    fun syncGetAppState(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneAppStatePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_APP_STATE,
            EarphoneAppStatePackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Reads under GET_AUDIO_VIDEO_TRANSLATION_STATE, while its setter uses
     * SET_AUDIO_VIDEO_TRANSLATION_FUNCTION. Both are paired with EarphoneControlMediaPackInfo, so
     * the id names and the class name do not line up one to one.
     */
    fun syncGetControlMedia(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneControlMediaPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_AUDIO_VIDEO_TRANSLATION_STATE,
            EarphoneControlMediaPackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * state goes straight into EarphoneKeyeventStatePackInfo.SET_CMD(state) under
     * SET_KEYEVENT_STATE.
     */
    fun syncSetEarphoneKeyEventState(
        context: Context,
        device: BluetoothDeviceCompat,
        state: Boolean,
        callback: XFunc1<BluetoothOperateResult<EarphoneKeyeventStatePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_KEYEVENT_STATE,
            EarphoneKeyeventStatePackInfo.SET_CMD(state),
            callback
        )
    }

    /**
     * eqInfo itself is the payload under SET_EQ. Nothing here builds, checks or alters it, so the
     * fields the caller set are exactly what sendEarphoneCommand receives.
     */
    fun syncSetEarphoneEqInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        eqInfo: EarphoneEqPackInfo,
        result: XFunc1<BluetoothOperateResult<EarphoneEqPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_EQ,
            eqInfo,
            result
        )
    }

    /**
     * Forwards info under RENAME_CUSTOM_EQ. Unlike the getter, there is no separate index
     * argument, so anything that identifies the slot must already be inside info.
     */
    fun syncSetEarphoneEqCustomName(
        context: Context,
        deviceCompat: BluetoothDeviceCompat,
        info: EarphoneEqCustomRenamePackInfo,
        result: XFunc1<BluetoothOperateResult<EarphoneEqCustomRenamePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            deviceCompat,
            EarphoneID.RENAME_CUSTOM_EQ,
            info,
            result
        )
    }

    /**
     * state is wrapped by EarphoneDropPackInfo.SET_CMD(state) and sent under SET_DROP_STATE.
     */
    fun syncSetEarphoneDropState(
        context: Context,
        device: BluetoothDeviceCompat,
        state: Boolean,
        callback: XFunc1<BluetoothOperateResult<EarphoneDropPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_DROP_STATE,
            EarphoneDropPackInfo.SET_CMD(state),
            callback
        )
    }

    /**
     * state is wrapped by EarphoneChannelAdapterPackInfo.SET_CMD(state) under
     * SET_LEFT_RIGHT_CHANNELS_ADAPTER.
     */
    fun syncSetEarphoneChannelAdaptation(
        context: Context,
        device: BluetoothDeviceCompat,
        state: Boolean,
        callback: XFunc1<BluetoothOperateResult<EarphoneChannelAdapterPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_LEFT_RIGHT_CHANNELS_ADAPTER,
            EarphoneChannelAdapterPackInfo.SET_CMD(state),
            callback
        )
    }

    /**
     * Forwards the caller's pack under SET_CUSTOM_KEYEVENT. The listener is typed with that same
     * class, so the caller gets back the type it sent.
     */
    fun syncSetEarphoneCallingCustomKeyEvent(
        context: Context,
        device: BluetoothDeviceCompat,
        info: EarphoneCustomKeyEventPackInfo,
        callback: XFunc1<BluetoothOperateResult<EarphoneCustomKeyEventPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_CUSTOM_KEYEVENT,
            info,
            callback
        )
    }

    /**
     * Forwards the caller's pack under SET_NO_CALL_CUSTOM_KEYEVENT, an id distinct from the
     * calling variant's, so the two mappings are written by separate requests.
     */
    fun syncSetEarphoneNoCallCustomKeyEvent(
        context: Context,
        device: BluetoothDeviceCompat,
        info: EarphoneNoCallCustomKeyEventPackInfo,
        callback: XFunc1<BluetoothOperateResult<EarphoneNoCallCustomKeyEventPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_NO_CALL_CUSTOM_KEYEVENT,
            info,
            callback
        )
    }

    /**
     * low is wrapped by EarphoneLowLatencyPackInfo.SET_CMD(low) under SET_LOW_LATENCY_STATE.
     */
    fun syncSetEarphoneLowLatency(
        context: Context,
        device: BluetoothDeviceCompat,
        low: Boolean,
        callback: XFunc1<BluetoothOperateResult<EarphoneLowLatencyPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_LOW_LATENCY_STATE,
            EarphoneLowLatencyPackInfo.SET_CMD(low),
            callback
        )
    }

    /**
     * value is passed unchanged to EarphoneCervicalPackInfo.SET_CMD(value). There is no range
     * check at this level, so any limit lives in the factory or on the device.
     */
    fun syncSetEarphoneCervical(
        context: Context,
        device: BluetoothDeviceCompat,
        value: Int,
        callback: XFunc1<BluetoothOperateResult<EarphoneCervicalPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_CERVICAL,
            EarphoneCervicalPackInfo.SET_CMD(value),
            callback
        )
    }

    /**
     * value is passed unchanged to EarphoneSpatialAudioPackInfo.SET_CMD(value) under
     * SET_SPATIAL_AUDIO. The listener parameter is named result, but it plays the same role as
     * callback elsewhere.
     */
    fun syncSetEarphoneSpatialAudioInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        value: Int,
        result: XFunc1<BluetoothOperateResult<EarphoneSpatialAudioPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_SPATIAL_AUDIO,
            EarphoneSpatialAudioPackInfo.SET_CMD(value),
            result
        )
    }

    /**
     * Builds the request with EarphoneAvTranslationPlaybackSetPackInfo.SET_CMD(mode), yet the
     * listener is typed with EarphoneAvTranslationPlaybackPackInfo. That class differs from both
     * the request and the reply class of syncGetAudioVideoTranslationState.
     */
    fun syncSetAudioVideoTranslationPlaybackMode(
        context: Context,
        device: BluetoothDeviceCompat,
        mode: EarphoneAvTranslationPlaybackModeValue,
        callback: XFunc1<BluetoothOperateResult<EarphoneAvTranslationPlaybackPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_AUDIO_VIDEO_TRANSLATION_PLAYBACK_MODE,
            EarphoneAvTranslationPlaybackSetPackInfo.SET_CMD(mode),
            callback
        )
    }

    /**
     * Sends the same payload class and listener type as syncSetRemoteWelnoVelOutputMode. Only
     * SET_CALL_TRANSLATION_PLAYBACK_MODE separates the two writes.
     */
    fun syncSetWelnoVelPlaybackMode(
        context: Context,
        device: BluetoothDeviceCompat,
        mode: EarphoneWelnoVelPlaybackModeValue,
        callback: XFunc1<BluetoothOperateResult<EarphoneWelnoVelPlaybackPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_CALL_TRANSLATION_PLAYBACK_MODE,
            EarphoneWelnoVelPlaybackSetPackInfo.SET_CMD(mode),
            callback
        )
    }

    /**
     * The twin of syncSetWelnoVelPlaybackMode, using SET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE. It
     * takes the same EarphoneWelnoVelPlaybackModeValue type for mode.
     */
    fun syncSetRemoteWelnoVelOutputMode(
        context: Context,
        device: BluetoothDeviceCompat,
        mode: EarphoneWelnoVelPlaybackModeValue,
        callback: XFunc1<BluetoothOperateResult<EarphoneWelnoVelPlaybackPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_REMOTE_CALL_TRANSLATION_OUTPUT_MODE,
            EarphoneWelnoVelPlaybackSetPackInfo.SET_CMD(mode),
            callback
        )
    }

    /**
     * Forwards the caller's pack under SET_CALL_MODE_RECORDING_CUSTOM_KEY. The caller must fill it
     * in completely beforehand, since nothing is added here.
     */
    fun syncSetCallModeRecordingCustomKey(
        context: Context,
        device: BluetoothDeviceCompat,
        info: EarphoneCallModeRecordingCustomKeyPackInfo,
        callback: XFunc1<BluetoothOperateResult<EarphoneCallModeRecordingCustomKeyPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_CALL_MODE_RECORDING_CUSTOM_KEY,
            info,
            callback
        )
    }

    /**
     * appStateValue is wrapped by EarphoneAppStatePackInfo.SET_CMD under SET_APP_STATE. The reply
     * is typed like syncGetAppState's.
     */
    fun syncSetAppState(
        context: Context,
        device: BluetoothDeviceCompat,
        appStateValue: AppStateValue,
        callback: XFunc1<BluetoothOperateResult<EarphoneAppStatePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_APP_STATE,
            EarphoneAppStatePackInfo.SET_CMD(appStateValue),
            callback
        )
    }

    /**
     * App mode can only be written from this interface; no getter sends EarphoneAppModePackInfo.
     */
    fun syncSetAppMode(
        context: Context,
        device: BluetoothDeviceCompat,
        appModeValue: AppModeValue,
        callback: XFunc1<BluetoothOperateResult<EarphoneAppModePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_APP_MODE,
            EarphoneAppModePackInfo.SET_CMD(appModeValue),
            callback
        )
    }

    /**
     * state is wrapped by EarphoneControlMediaPackInfo.SET_CMD(state) under
     * SET_AUDIO_VIDEO_TRANSLATION_FUNCTION.
     */
    fun syncSetControlMedia(
        context: Context,
        device: BluetoothDeviceCompat,
        state: Boolean,
        callback: XFunc1<BluetoothOperateResult<EarphoneControlMediaPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_AUDIO_VIDEO_TRANSLATION_FUNCTION,
            EarphoneControlMediaPackInfo.SET_CMD(state),
            callback
        )
    }

    /**
     * The only method whose listener is typed with an acknowledgement class,
     * EarphoneAvrcpHfpCommandControlAckPackInfo, rather than with the class it sends. There is no
     * getter for it here, so the command is one-way apart from that reply.
     */
    fun syncSetAvrcpHfpCommandControl(
        context: Context,
        device: BluetoothDeviceCompat,
        command: EarphoneAvrcpHfpCommandValue,
        callback: XFunc1<BluetoothOperateResult<EarphoneAvrcpHfpCommandControlAckPackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.AVRCP_HFP_COMMAND_CONTROL,
            EarphoneAvrcpHfpCommandControlSetPackInfo.SET_CMD(command),
            callback
        )
    }

    /**
     * Reads the state of both sides under GET_EARPHONE_FIND_STATE, as one
     * EarphoneFindStatePackInfo.
     */
    fun syncGetFindEarphone(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneFindStatePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.GET_EARPHONE_FIND_STATE,
            EarphoneFindStatePackInfo.GET_CMD(),
            callback
        )
    }

    /**
     * Both sides go into one SET_CMD(leftState, rightState) call. To change one side, the caller
     * must still pass the wanted state of the other, for example the value last read through
     * syncGetFindEarphone.
     */
    fun syncSetFindEarphone(
        context: Context,
        device: BluetoothDeviceCompat,
        leftState: Boolean,
        rightState: Boolean,
        callback: XFunc1<BluetoothOperateResult<EarphoneFindStatePackInfo>?>
    ) {
        sendEarphoneCommand(
            context,
            device,
            EarphoneID.SET_EARPHONE_FIND_STATE,
            EarphoneFindStatePackInfo.SET_CMD(leftState, rightState), callback
        )
    }

    /**
     * Has no default body, so each implementer must provide it, and no EarphoneID is fixed here.
     * Unlike the default methods, the listener's argument type is not nullable.
     */
    fun syncGetDeviceFirmwareInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneFirmwareEntity>>
    )

    /**
     * Has no default body and, alone among the sending methods, takes no Context. The listener's
     * argument type is not nullable.
     */
    fun startRecord(
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<EarphoneRecordEntity>>
    )

    /**
     * Takes no device and no listener, so whatever recording it ends must be tracked by the
     * implementer from earlier calls such as startRecord.
     */
    fun endRecord()
}
