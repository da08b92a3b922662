/*
 * Defines the closed set of commands the SDK can express for a headset and a Cab device, one
 * subtype per request, so that callers pass a single typed value instead of raw opcodes and
 * arguments. Parameterless requests, mostly reads plus Ping, stop markers and end-of-content
 * markers, are data objects. Requests that carry arguments are data classes whose fields hold the
 * payload, sometimes as ready-made pack-info entities or value types from the bluetooth pack
 * layer. Many settings come in Get/Set pairs, and each streamed translation or interpretation
 * content command has a matching End object. The wallpaper commands carry a total size, then an
 * offset, size and byte fragment per chunk, and finally the total size with a crc16 value.
 */
package wuqi.tool.android.sdk.command

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCallModeRecordingCustomKeyPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import wuqi.tool.android.sdk.RecordScene

/**
 * Because the class is sealed, every subtype is declared in this one body, so a `when` over a
 * HeadsetBluetoothCommand can be exhaustive without an else branch; adding a subtype forces every
 * such `when` to handle it. The data object subtypes are singletons that compare equal by
 * identity, while data class subtypes compare by their constructor fields, so two SetEq values
 * with the same selectionValue and gainList are equal. SetEq's gainList is nullable, so any
 * consumer must handle a selection that arrives with no gain list. Int fields such as modeValue,
 * code, role and language are passed through as given; this class checks no ranges.
 */
sealed class HeadsetBluetoothCommand {

    // 设置 APP 状态
    data class SetAppState(val state: AppStateValue) : HeadsetBluetoothCommand()

    // 获取 APP 状态
    data object GetAppState : HeadsetBluetoothCommand()

    // 设置 APP 模式
    data class SetAppMode(val mode: AppModeValue) : HeadsetBluetoothCommand()

    // 开启/关闭媒体控制
    data class SetControlMedia(val isOpen: Boolean) : HeadsetBluetoothCommand()

    // 获取媒体控制状态
    data object GetControlMedia : HeadsetBluetoothCommand()

    // 开始录音
    data class StartRecording(val scene: RecordScene) : HeadsetBluetoothCommand()

    // 停止录音
    data object StopRecording : HeadsetBluetoothCommand()

    // 获取耳机固件信息
    data object GetDeviceFirmwareInfo : HeadsetBluetoothCommand()

    // 获取耳机信息
    data object GetDeviceInfo : HeadsetBluetoothCommand()

    // 设置空间音效
    data class SetSpatialAudio(val modeValue: Int) : HeadsetBluetoothCommand()

    // 获取空间音效
    data object GetSpatialAudio : HeadsetBluetoothCommand()

    // 获取耳机按键状态
    data object GetKeyEventState : HeadsetBluetoothCommand()

    // 设置耳机按键监听状态
    data class SetKeyEventState(val isOpen: Boolean) : HeadsetBluetoothCommand()

    // 获取通话态按键
    data object GetCallingCustomKey : HeadsetBluetoothCommand()

    // 设置通话态按键
    data class SetCallingCustomKey(
        val info: EarphoneCustomKeyEventPackInfo,
    ) : HeadsetBluetoothCommand()

    // 获取空闲态按键
    data object GetNoCallCustomKey : HeadsetBluetoothCommand()

    // 设置空闲态按键
    data class SetNoCallCustomKey(
        val info: EarphoneNoCallCustomKeyEventPackInfo,
    ) : HeadsetBluetoothCommand()

    // 获取接打电话录音按键
    data object GetCallModeRecordingCustomKey : HeadsetBluetoothCommand()

    // 设置接打电话录音按键
    data class SetCallModeRecordingCustomKey(
        val info: EarphoneCallModeRecordingCustomKeyPackInfo,
    ) : HeadsetBluetoothCommand()

    // 获取 EQ 状态
    data object GetEqState : HeadsetBluetoothCommand()

    // 设置 EQ
    data class SetEq(
        val selectionValue: Int,
        val gainList: List<Int>?,
    ) : HeadsetBluetoothCommand()

    // 获取自定义 EQ 名称
    data class GetEqCustomName(val selectionValue: Int) : HeadsetBluetoothCommand()

    // 设置自定义 EQ 名称
    data class SetEqCustomName(val info: EarphoneEqCustomRenamePackInfo) : HeadsetBluetoothCommand()

    // 获取自定义 EQ 信息
    data object GetEqCustomInfo : HeadsetBluetoothCommand()

    // 获取查找耳机状态
    data object GetFindEarphone : HeadsetBluetoothCommand()

    // 设置查找耳机
    data class SetFindEarphone(val findLeft: Boolean, val findRight: Boolean) : HeadsetBluetoothCommand()

    // ping
    data object Ping : HeadsetBluetoothCommand()

    // 获取 Cab 设备信息
    data object GetCabDeviceInfo : HeadsetBluetoothCommand()

    // 获取 Cab 状态
    data object GetCabState : HeadsetBluetoothCommand()

    // 设置 APP 是否在前台
    data class SetCabAppInFront(val isAppInFront: Boolean) : HeadsetBluetoothCommand()

    // 询问 Cab 自定义壁纸
    data class AskCabCustomWallpaper(val wallpaperSize: Long) : HeadsetBluetoothCommand()

    // 发送 Cab 壁纸数据
    data class SendCabCustomWallpaperData(
        val offset: Long,
        val size: Long,
        val fragmentData: ByteArray,
    ) : HeadsetBluetoothCommand()

    // 发送 Cab 壁纸数据完成
    data class SendCabCustomWallpaperComplete(
        val wallpaperSize: Long,
        val crc16: Int,
    ) : HeadsetBluetoothCommand()

    // 设置 Cab 壁纸为预设壁纸
    data class SetCabNormalWallpaper(val wallpaperId: Int) : HeadsetBluetoothCommand()

    // 同步时间
    data class SetCabTime(
        val timestamp: Long,
        val timezone: Int
    ) : HeadsetBluetoothCommand()

    // 同步 Cab 待办事项
    data class SyncCabTodoList(
        val items: List<CabTodoListPackInfo.TodoItemInfo>
    ) : HeadsetBluetoothCommand()

    // 设置 Cab AI 开启状态
    data class CabAIOpen(val value: CabAiOpenValue) : HeadsetBluetoothCommand()

    // 同步 Cab 翻译通话内容
    data class CabWelnoVelContent(
        val isTranslate: Boolean,
        val language: Int,
        val contentStr: String
    ) : HeadsetBluetoothCommand()

    // 同步 Cab 翻译通话内容结束
    data object CabWelnoVelContentEnd : HeadsetBluetoothCommand()

    // Cab 离线音频翻译内容
    data object CabOfflineAudioTranslationContent : HeadsetBluetoothCommand()

    // 设置 Cab 音频翻译内容
    data class CabAudioTranslationContent(
        val language: Int,
        val timeSec: Int,
        val contentStr: String
    ) : HeadsetBluetoothCommand()

    // 设置 Cab 音频翻译内容结束
    data object CabAudioTranslationContentEnd : HeadsetBluetoothCommand()

    // 同步 Cab 语音翻译内容
    data class CabVoiceTranslationContent(
        val isTranslate: Boolean,
        val language: Int,
        val contentStr: String
    ) : HeadsetBluetoothCommand()

    // 同步 Cab 语音翻译内容结束
    data object CabVoiceTranslationContentEnd : HeadsetBluetoothCommand()

    // 设置 Cab 同声传译内容
    data class CabInterpretationContent(
        val isTranslate: Boolean,
        val language: Int,
        val contentStr: String
    ) : HeadsetBluetoothCommand()

    // 设置 Cab 同声传译内容结束
    data object CabInterpretationContentEnd : HeadsetBluetoothCommand()

    // 设置 Cab 面对面翻译内容
    data class CabVoiceTranslationFace2FaceContent(
        val role: Int,
        val language: Int,
        val contentStr: String
    ) : HeadsetBluetoothCommand()

    // 获取 Cab 右侧双击功能
    data object GetCabCustomDoubleClickRight : HeadsetBluetoothCommand()

    // 获取 Cab 右侧长按功能
    data object GetCabCustomLongPressedRight : HeadsetBluetoothCommand()

    // 设置 Cab 右侧双击功能
    data class SetCabCustomDoubleClickRight(val code: Int) : HeadsetBluetoothCommand()

    // 设置 Cab 右侧长按功能
    data class SetCabCustomLongPressedRight(val code: Int) : HeadsetBluetoothCommand()

    // 从 Cab 获取耳机状态
    data object GetEarphoneStateFromCab : HeadsetBluetoothCommand()

    // 获取 Drop 状态
    data object GetDropState : HeadsetBluetoothCommand()

    // 设置 Drop 状态
    data class SetDropState(val open: Boolean) : HeadsetBluetoothCommand()

    // 获取声道适配
    data object GetChannelAdapter : HeadsetBluetoothCommand()

    // 设置声道适配
    data class SetChannelAdapter(val open: Boolean) : HeadsetBluetoothCommand()

    // 获取低延迟
    data object GetLowLatency : HeadsetBluetoothCommand()

    // 设置低延迟
    data class SetLowLatency(val open: Boolean) : HeadsetBluetoothCommand()

    // 获取颈椎相关设置
    data object GetCervical : HeadsetBluetoothCommand()

    // 设置颈椎相关设置
    data class SetCervical(val value: Int) : HeadsetBluetoothCommand()

    // 获取扩展槽 00
    data object GetBfExtSlot00 : HeadsetBluetoothCommand()
}
