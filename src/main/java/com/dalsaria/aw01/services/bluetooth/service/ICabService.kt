/*
 * Declares the command surface of a Bluetooth service for the cab device. Each command takes a
 * context, the target device and a callback that receives a BluetoothOperateResult typed to that
 * command's reply pack. Most members re-declare a default inherited from IBaseBluetoothService or
 * ICabUnifiedCommandSupport and only forward to super, so their packet building lives in those
 * parents. The members with a body but no override each build a request from a CabID constant and
 * a pack-info factory, then hand it to sendCabCommand. The debug address setter, OTA start and OTA
 * cancel have no body, so each implementing class must supply them.
 */
package com.dalsaria.aw01.services.bluetooth.service

import android.content.Context
import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.config.BluetoothServiceConfig
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.listener.ICabOtaListener
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.TestConnectPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIDialogControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAudioTranslationContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabFlashControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabIntellightAgentStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabInterpretationControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabLongPressedRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabNormalWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabRemoteIntelligentAgentCommutiPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCompleteCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSingeleClickRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTimePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabVoiceTranslationControlPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabInterpretationControlValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabRemoteIntellightAgentCommutiValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabVoiceTranslationControlValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.IntellightAgentStateValue

/**
 * Both parents contribute defaults. A pass-through override here changes nothing at runtime, but
 * an implementing class that overrides one of these members replaces the inherited behaviour for
 * every caller of this interface.
 */
interface ICabService : IBaseBluetoothService, ICabUnifiedCommandSupport {
    /**
     * config is nullable and is passed to the base init unchanged, so this layer adds no null
     * handling.
     */
    override fun init(context: Context, config: BluetoothServiceConfig?) {
        super.init(context, config)
    }

    /**
     * Abstract with no default. The address string is not parsed or validated at this level.
     */
    fun debugSetCabAddress(address: String)

    /**
     * 设置固定界面
     * @param type       1：本地时间   2：多语言版语音播报  3：ai小度版语音播报
     */
    override fun syncCabSetNormalWallpaper(
        context: Context,
        device: BluetoothDeviceCompat,
        type: Int,
        result: XFunc1<BluetoothOperateResult<CabNormalWallpaperPackInfo>>
    ) {
        // type is forwarded without a range check, so a value outside the three documented codes
        // reaches the inherited default as is.
        super.syncCabSetNormalWallpaper(context, device, type, result)
    }

    /**
     * The ask, send-data and complete wallpaper calls each have their own reply pack type. Nothing
     * in this interface ties them together or enforces an order between them.
     */
    override fun syncCabAskCustomWallpaper(
        context: Context,
        device: BluetoothDeviceCompat,
        wallpaperCount: Long,
        result: XFunc1<BluetoothOperateResult<CabAskCustomWallpaperPackInfo>>
    ) {
        // wallpaperCount is a Long and is forwarded unchanged.
        super.syncCabAskCustomWallpaper(context, device, wallpaperCount, result)
    }


    /**
     * 发送自定义壁纸
     *
     * @param context
     * @param device
     * @param offset  偏移量
     * @param total   壁纸大小
     * @param fragmentData    数据
     * @param result
     */
    override fun syncCabSendCustomWallpaperData(
        context: Context,
        device: BluetoothDeviceCompat,
        offset: Long,
        total: Long,
        fragmentData: ByteArray,
        result: XFunc1<BluetoothOperateResult<CabSendDataCustomWallpaperPackInfo>>
    ) {
        // offset and total are forwarded without checks. Slicing the image and keeping offset plus
        // fragmentData.size within total is the caller's job. For example, a 3,000-byte image in
        // 1,000-byte pieces would be sent as offsets 0, 1000 and 2000, each with total 3000.
        super.syncCabSendCustomWallpaperData(context, device, offset, total, fragmentData, result)
    }

    /**
     * 自定义壁纸发送结束
     *
     * @param context
     * @param device
     * @param imgLength 图片大小
     * @param sessionNo 会话id
     * @param result
     */
    override fun syncCabSendCustomWallpaperDataComplete(
        context: Context,
        device: BluetoothDeviceCompat,
        imgLength: Long,
        sessionNo: Int,
        result: XFunc1<BluetoothOperateResult<CabSendDataCompleteCustomWallpaperPackInfo>>
    ) {
        // imgLength is a Long like the data call's total, while sessionNo is an Int. Both go to
        // the inherited default unchanged.
        super.syncCabSendCustomWallpaperDataComplete(
            context,
            device,
            imgLength,
            sessionNo,
            result
        )
    }


    /**
     * 同步时间
     *
     * @param context
     * @param device
     * @param time
     * @param timeZone
     * @param result
     */
    override fun syncCabSetTime(
        context: Context,
        device: BluetoothDeviceCompat,
        time: Long,
        timeZone: Int,
        result: XFunc1<BluetoothOperateResult<CabTimePackInfo>>
    ) {
        // time and timeZone are forwarded unchanged. Any unit or offset conversion happens in the
        // inherited default, not here.
        super.syncCabSetTime(context, device, time, timeZone, result)
    }

    /**
     * 发送 多语言翻译结果
     *
     * @param context
     * @param device
     * @param open         true：开始     false: 结束
     * @param languageType
     * @param contentStr   对话内容
     * @param result
     */
    override fun syncCabInterpretationContent(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
        languageType: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // This call's reply type, CabAIContentPackInfo, is shared with the voice translation,
        // WelnoVel and face-to-face content calls and their End variants. A callback therefore
        // cannot tell which feature answered from the type alone.
        super.syncCabInterpretationContent(context, device, open, languageType, contentStr, result)
    }

    /**
     * The End variant carries no language or text, only the device and the callback.
     */
    override fun syncCabInterpretationContentEnd(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // Forwards to the inherited default with the same three arguments.
        super.syncCabInterpretationContentEnd(context, device, result)
    }

    /**
     * 发送 多语言翻译结果
     *
     * @param context
     * @param device
     * @param open         true：开始     false: 结束
     * @param languageType
     * @param contentStr   对话内容
     * @param result
     */
    override fun syncCabVoiceTranslationContent(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
        languageType: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // The signature matches the interpretation content call exactly. The two differ only in
        // which inherited default they reach, so swapping them at a call site compiles silently.
        super.syncCabVoiceTranslationContent(
            context,
            device,
            open,
            languageType,
            contentStr,
            result
        )
    }

    /**
     * Closing call for voice translation. It has the same shape as the other End calls that reply
     * with CabAIContentPackInfo.
     */
    override fun syncCabVoiceTranslationContentEnd(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // Delegates to the inherited End default without adding any arguments.
        super.syncCabVoiceTranslationContentEnd(context, device, result)
    }

    /**
     * 发送 通话翻译 结果
     *
     * @param context
     * @param device
     * @param open         true：开始     false: 结束
     * @param languageType
     * @param contentStr   对话内容
     * @param result
     */
    override fun syncCabWelnoVelContent(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
        languageType: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // The arguments are the same as the other open/languageType/contentStr content calls and
        // are forwarded in the same order.
        super.syncCabWelnoVelContent(
            context,
            device,
            open,
            languageType,
            contentStr,
            result
        )
    }

    override fun syncCabWelnoVelContentEnd(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // This pairs with syncCabWelnoVelContent. The reply is parsed as
        // CabAIContentPackInfo, the same type as the content call.
        super.syncCabWelnoVelContentEnd(context, device, result)
    }

    /**
     * 发送 双屏互动 多语言翻译结果
     *
     * @param context
     * @param device
     * @param totalLength  总时长
     * @param position     当前时长
     * @param contentStr   对话内容
     * @param result
     */
    override fun syncCabVoiceTranslationFace2FaceContent(
        context: Context,
        device: BluetoothDeviceCompat,
        totalLength: Int,
        position: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // Instead of open and languageType, this variant passes totalLength and position as Ints,
        // next to the text. No relation between them, such as position not exceeding totalLength,
        // is checked here.
        super.syncCabVoiceTranslationFace2FaceContent(
            context,
            device,
            totalLength,
            position,
            contentStr,
            result
        )
    }

    /**
     * 离线 同传翻译
     *
     * @param context
     * @param device
     * @param result
     */
    override fun syncCabOfflineAudioTranslationContent(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAudioTranslationContentPackInfo>>
    ) {
        // Sends no text or progress values, only the device. The reply type
        // CabAudioTranslationContentPackInfo is shared with syncCabAudioTranslationContent and
        // syncCabAudioTranslationContentEnd.
        super.syncCabOfflineAudioTranslationContent(
            context,
            device,
            result
        )
    }


    /**
     * This End call replies with CabAudioTranslationContentPackInfo rather than
     * CabAIContentPackInfo, so it pairs with the audio translation calls, not the text ones.
     */
    override fun syncCabAudioTranslationContentEnd(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAudioTranslationContentPackInfo>>
    ) {
        // Forwards unchanged to the inherited default.
        super.syncCabAudioTranslationContentEnd(context, device, result)
    }


    /**
     * 打开 Ai 对话 ,打开后语音默认开启
     */
    override fun syncCabAIOpen(
        context: Context,
        device: BluetoothDeviceCompat,
        value: CabAiOpenValue,
        result: XFunc1<BluetoothOperateResult<CabAIOpenPackInfo>>
    ) {
        // value selects the request and is forwarded as is. Building the packet from it happens in
        // the inherited default.
        super.syncCabAIOpen(context, device, value, result)
    }

    /**
     * 对话框开关 ,对话框开关关闭后语音无法使用
     * @param open true : 打开 false :关闭
     */
    fun syncCabAIDialogControl(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
        result: XFunc1<BluetoothOperateResult<CabAIDialogControlPackInfo>>
    ) {
        // This member has its body here rather than in a parent. It pairs CabID.AI_DIALOG_CONTROL
        // with the pack built by CabAIDialogControlPackInfo.CMD_SET(open) and passes result
        // through to sendCabCommand. Changing the id without the factory, or the reverse, would
        // send a mismatched request.
        sendCabCommand(
            context,
            device,
            CabID.AI_DIALOG_CONTROL,
            CabAIDialogControlPackInfo.CMD_SET(open),
            result
        )
    }

    /**
     * app 状态
     *
     * @param open true : 开启 false :关闭
     */
    override fun syncCabAppState(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
        result: XFunc1<BluetoothOperateResult<CabAppStatePackInfo>>
    ) {
        // open is a plain Boolean forwarded unchanged. The conversion to the on-wire value lives
        // in the inherited default.
        super.syncCabAppState(context, device, open, result)
    }

    /**
     * 设置闪灯开关
     */
    fun syncCabFlashControl(
        context: Context,
        device: BluetoothDeviceCompat,
        open: Boolean,
        result: XFunc1<BluetoothOperateResult<CabFlashControlPackInfo>>
    ) {
        // Follows the same pattern as the dialog control call, with CabID.AI_FLASH_CONTROL and
        // CabFlashControlPackInfo.CMD_SET(open). The reply is typed as CabFlashControlPackInfo.
        sendCabCommand(
            context,
            device,
            CabID.AI_FLASH_CONTROL,
            CabFlashControlPackInfo.CMD_SET(open),
            result
        )
    }

    /**
     * 获取当前耳机电量
     * 返回电量为两个耳机中电量最低的那只
     */
    override fun syncGetEarphoneState(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabEarphoneStatePackInfo>>
    ) {
        // A read request that needs only the device. The battery figure arrives in the
        // CabEarphoneStatePackInfo delivered to result.
        super.syncGetEarphoneState(context, device, result)
    }

    /**
     * 同步当前设备信息 比如当前 单机还是双机
     *
     * @param context
     * @param device
     * @param callback
     */
    override fun syncGetCabInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<CabDevicePackInfo>>
    ) {
        // The callback parameter is named callback here rather than result, but it is forwarded in
        // the same position.
        super.syncGetCabInfo(context, device, callback)
    }

    /**
     * 同步当前单机信息，主要以灯光为主 ，附带音量 ，电池电量
     *
     * @param context
     * @param device
     * @param result
     */
    override fun syncGetCabState(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabStatePackInfo>>
    ) {
        // A read request with no input besides the device. The reply type is CabStatePackInfo.
        super.syncGetCabState(context, device, result)
    }

    /**
     * 定制功能：右击自定义快捷语
     *
     * @param context
     * @param device
     * @param id
     * @param result
     */
    override fun syncSetCabCustomDoubleClickRight(
        context: Context,
        device: BluetoothDeviceCompat,
        id: Int,
        result: XFunc1<BluetoothOperateResult<CabSingeleClickRightPackInfo>>
    ) {
        // The setter's reply is typed as CabSingeleClickRightPackInfo, the same type the matching
        // getter uses. One handler can therefore serve both.
        super.syncSetCabCustomDoubleClickRight(context, device, id, result)
    }

    /**
     * 定制功能：右击自定义快捷语
     *
     * @param context
     * @param device
     * @param result
     */
    override fun syncGetCabCustomDoubleClickRight(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabSingeleClickRightPackInfo>>
    ) {
        // Reads back the value set by syncSetCabCustomDoubleClickRight, using the same reply pack
        // type.
        super.syncGetCabCustomDoubleClickRight(context, device, result)
    }


    /**
     * 定制功能：长按自定义快捷语
     *
     * @param context
     * @param device
     * @param id
     * @param result
     */
    override fun syncSetCabCustomLongPressedRight(
        context: Context,
        device: BluetoothDeviceCompat,
        id: Int,
        result: XFunc1<BluetoothOperateResult<CabLongPressedRightPackInfo>>
    ) {
        // id is an Int forwarded without a range check. The reply type is shared with
        // syncGetCabCustomLongPressedRight.
        super.syncSetCabCustomLongPressedRight(context, device, id, result)

    }

    /**
     * 定制功能：长按自定义快捷语
     *
     * @param context
     * @param device
     * @param result
     */
    override fun syncGetCabCustomLongPressedRight(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabLongPressedRightPackInfo>>
    ) {
        // Getter counterpart of the long-press setter, forwarding only the device and the
        // callback.
        super.syncGetCabCustomLongPressedRight(context, device, result)
    }

    /**
     * OTA
     *
     * @param context
     * @param device
     * @param localFilePath
     * @param listener
     */
    fun syncStartOTA(
        context: Context,
        device: BluetoothDeviceCompat,
        localFilePath: String,
        options: Int,
        listener: ICabOtaListener?
    )

    /**
     * 取消 OTA
     */
    fun cancelOTA()


    /**
     * 控制端与OK箱保持通讯的指令，30s无指令则OK箱端回复“连接断开”指令，手机有控制两个机通讯的指令也属于
     *
     * @param context
     * @param device
     * @param listener
     */
    override fun syncTestConnect(
        context: Context,
        device: BluetoothDeviceCompat,
        listener: XFunc1<BluetoothOperateResult<TestConnectPackInfo>>
    ) {
        // Despite its name, listener is a non-null XFunc1 callback of the same kind the other
        // commands take.
        super.syncTestConnect(context, device, listener)
    }

    /**
     * 发送 音频翻译 结果
     *
     * @param context
     * @param device
     * @param totalLength
     * @param position
     * @param contentStr   对话内容
     * @param result
     */
    override fun syncCabAudioTranslationContent(
        context: Context,
        device: BluetoothDeviceCompat,
        totalLength: Int,
        position: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAudioTranslationContentPackInfo>>
    ) {
        // The argument order (totalLength, position, contentStr) matches the face-to-face call,
        // but the reply here is CabAudioTranslationContentPackInfo rather than
        // CabAIContentPackInfo.
        super.syncCabAudioTranslationContent(
            context,
            device,
            totalLength,
            position,
            contentStr,
            result
        )
    }

    /**
     * 同步待办事项列表
     *
     * @param context
     * @param device
     * @param items 待办事项列表
     */
    override fun syncCabToList(
        context: Context,
        device: BluetoothDeviceCompat,
        items: List<CabTodoListPackInfo.TodoItemInfo>,
        func: XFunc1<BluetoothOperateResult<CabTodoListPackInfo>>?
    ) {
        // This is the only command in this interface whose callback is nullable, so callers may
        // send without waiting for a reply. An empty items list is forwarded as is, with no
        // special case here.
        super.syncCabToList(context, device, items, func)
    }

    /**
     * 控制智能助理一般口令
     */
    fun syncControlCabIntellightAgentCommiti(
        context: Context,
        device: BluetoothDeviceCompat,
        value: CabRemoteIntellightAgentCommutiValue,
        result: XFunc1<BluetoothOperateResult<CabRemoteIntelligentAgentCommutiPackInfo>>
    ) {
        // Built here rather than inherited. CabID.REMOTE_INTELLIGHT_AGENT_COMMUTI is paired with
        // CabRemoteIntelligentAgentCommutiPackInfo.SET_CMD(value), and the reply is delivered to
        // result through sendCabCommand.
        sendCabCommand(
            context,
            device,
            CabID.REMOTE_INTELLIGHT_AGENT_COMMUTI,
            CabRemoteIntelligentAgentCommutiPackInfo.SET_CMD(value),
            result
        )
    }

    /**
     * 同步智能助理状态 通讯
     */
    fun syncCabIntellightAgentState(
        context: Context,
        device: BluetoothDeviceCompat,
        state: IntellightAgentStateValue,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabIntellightAgentStatePackInfo>>
    ) {
        // Unlike the other sendCabCommand callers, the pack factory takes two inputs: the state
        // value and the text. Both go into CabIntellightAgentStatePackInfo.CMD, sent under
        // CabID.INTELLIGHT_AGENT_COMMUTI_STATE.
        sendCabCommand(
            context,
            device,
            CabID.INTELLIGHT_AGENT_COMMUTI_STATE,
            CabIntellightAgentStatePackInfo.CMD(state, contentStr),
            result
        )
    }


    /**
     * 控制 多语言同传 相关功能
     */
    fun syncControlCabInterpretation(
        context: Context,
        device: BluetoothDeviceCompat,
        value: CabInterpretationControlValue,
        result: XFunc1<BluetoothOperateResult<CabInterpretationControlPackInfo>>
    ) {
        // Pairs CabID.REMOTE_INTERPRETATION_CONTROL with
        // CabInterpretationControlPackInfo.SET_CMD(value). This controls the interpretation
        // feature, whose text is pushed separately through syncCabInterpretationContent.
        sendCabCommand(
            context,
            device,
            CabID.REMOTE_INTERPRETATION_CONTROL,
            CabInterpretationControlPackInfo.SET_CMD(value),
            result
        )
    }

    /**
     * 控制 语音翻译 相关功能
     */
    fun syncControlCabVoiceTranslation(
        context: Context,
        device: BluetoothDeviceCompat,
        value: CabVoiceTranslationControlValue,
        result: XFunc1<BluetoothOperateResult<CabVoiceTranslationControlPackInfo>>
    ) {
        // Same pattern for voice translation: CabID.REMOTE_VOICE_TRANSLATION_CONTROL with
        // CabVoiceTranslationControlPackInfo.SET_CMD(value), with the reply typed as
        // CabVoiceTranslationControlPackInfo.
        sendCabCommand(
            context,
            device,
            CabID.REMOTE_VOICE_TRANSLATION_CONTROL,
            CabVoiceTranslationControlPackInfo.SET_CMD(value),
            result
        )
    }



}
