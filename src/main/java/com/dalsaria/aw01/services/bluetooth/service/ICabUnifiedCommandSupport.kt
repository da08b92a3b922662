/*
 * Turns each device command into one call on sendCabCommand, the single method these default
 * methods get from ICabCommandChannel. Every method pairs a CabID with a payload built by a static
 * factory on the matching pack-info class, then passes on the context, the device and the caller's
 * callback. The interface holds no state and checks no arguments, so the order between calls is
 * left to the caller, for example the wallpaper ask, fragment and complete steps. Several ids are
 * shared, and the payload factory, not the id, tells apart the start, face-to-face, offline and
 * end steps of one translation feature.
 */
package com.dalsaria.aw01.services.bluetooth.service

import android.content.Context

import com.dalsaria.aw01.base.util.xfun.XFunc1
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothOperateResult
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.TestConnectPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAIOpenPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAppStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAskCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabAudioTranslationContentPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabLongPressedRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabNormalWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCompleteCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSendDataCustomWallpaperPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSingeleClickRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTimePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabTodoListPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.CabID
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue

/**
 * 小盒子的所有命令都应该在这里
 */
interface ICabUnifiedCommandSupport : ICabCommandChannel {

    /**
     *  获取 智能眼镜状态
     */
    fun syncGetCabState(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabStatePackInfo>>
    ) {
        // The callback's result type is cast to the wildcard form that sendCabCommand takes.
        // Generics are erased at runtime, so the cast checks nothing, and the callback relies on
        // the reply really being a CabStatePackInfo result. Every method below uses the same cast.
        sendCabCommand(
            context, device, CabID.GET_STATE,
            CabStatePackInfo.CMD_GET(), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  获取 智能眼镜 设备相关数据
     */
    fun syncGetCabInfo(
        context: Context,
        device: BluetoothDeviceCompat,
        callback: XFunc1<BluetoothOperateResult<CabDevicePackInfo>>
    ) {
        // Reads device info with the payload from CabDevicePackInfo.GET_CMD(); nothing beyond
        // context and device is needed.
        sendCabCommand(
            context, device, CabID.GET_DEVICE_INFO,
            CabDevicePackInfo.GET_CMD(), callback as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  app 状态同步
     */
    fun syncCabAppState(
        context: Context,
        device: BluetoothDeviceCompat,
        appForeground: Boolean,
        result: XFunc1<BluetoothOperateResult<CabAppStatePackInfo>>
    ) {
        // appForeground goes straight into the payload. Both true and false use the same
        // SYNC_APP_STATE id, so only the payload tells foreground from background.
        sendCabCommand(
            context, device, CabID.SYNC_APP_STATE,
            CabAppStatePackInfo.SET_CMD(appForeground), result as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     *  测试连接
     */
    fun syncTestConnect(
        context: Context,
        device: BluetoothDeviceCompat,
        listener: XFunc1<BluetoothOperateResult<TestConnectPackInfo>>
    ) {
        // Uses the TestConnectPackInfo payload under the TEST_CONNECT id, and the callback
        // receives a TestConnectPackInfo result.
        sendCabCommand(
            context, device, CabID.TEST_CONNECT,
            TestConnectPackInfo.CMD(), listener as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     *  设置智能眼镜时间
     */
    fun syncCabSetTime(
        context: Context,
        device: BluetoothDeviceCompat,
        timestamp: Long,
        timezone: Int,
        result: XFunc1<BluetoothOperateResult<CabTimePackInfo>>
    ) {
        // timestamp and timezone pass unchanged into CMD_SET. No conversion or range check happens
        // here, so callers must supply them in the form the pack expects.
        sendCabCommand(
            context, device, CabID.SET_TIME,
            CabTimePackInfo.CMD_SET(timestamp, timezone), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  发送待办事项列表
     */
    fun syncCabToList(
        context: Context,
        device: BluetoothDeviceCompat,
        items: List<CabTodoListPackInfo.TodoItemInfo>,
        func: XFunc1<BluetoothOperateResult<CabTodoListPackInfo>>?
    ) {
        // Copies items into a new ArrayList because CMD_SET takes that type, so later adds or
        // removes on the caller's list do not reach the payload. This is the only method whose
        // callback may be null, and the nullable cast lets null pass through to sendCabCommand.
        sendCabCommand(
            context, device, CabID.TODO_LIST,
            CabTodoListPackInfo.CMD_SET(ArrayList(items)), func as XFunc1<BluetoothOperateResult<*>>?
        )
    }


    /**
     *  获取智能眼镜 自定义右键列表
     */
    fun syncGetCabCustomDoubleClickRight(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabSingeleClickRightPackInfo>>
    ) {
        // Reads the right-button setting through GET_SINGLE_CLICK_RIGHT and the single-click pack.
        // syncSetCabCustomDoubleClickRight writes it back through the matching SET id with the
        // same pack type.
        sendCabCommand(
            context, device, CabID.GET_SINGLE_CLICK_RIGHT,
            CabSingeleClickRightPackInfo.GET_CMD(), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  获取智能眼镜 右键长按功能
     */
    fun syncGetCabCustomLongPressedRight(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabLongPressedRightPackInfo>>
    ) {
        // Reads the long-press setting. It pairs with syncSetCabCustomLongPressedRight, which
        // shares CabLongPressedRightPackInfo as its result type.
        sendCabCommand(
            context, device, CabID.GET_LONG_PRESSED_RIGHT,
            CabLongPressedRightPackInfo.GET_CMD(), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  设置智能眼镜 自定义右键列表
     */
    fun syncSetCabCustomDoubleClickRight(
        context: Context,
        device: BluetoothDeviceCompat,
        rightFunc: Int,
        result: XFunc1<BluetoothOperateResult<CabSingeleClickRightPackInfo>>
    ) {
        // rightFunc is an Int code passed as is to SET_CMD. Nothing here checks its range, so any
        // Int reaches the payload.
        sendCabCommand(
            context, device, CabID.SET_SINGLE_CLICK_RIGHT,
            CabSingeleClickRightPackInfo.SET_CMD(rightFunc), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  设置智能眼镜 右键长按功能
     */
    fun syncSetCabCustomLongPressedRight(
        context: Context,
        device: BluetoothDeviceCompat,
        rightFunc: Int,
        result: XFunc1<BluetoothOperateResult<CabLongPressedRightPackInfo>>
    ) {
        // As with the single-click setter, rightFunc is not checked here; only the id and the pack
        // class differ.
        sendCabCommand(
            context, device, CabID.SET_LONG_PRESSED_RIGHT,

            CabLongPressedRightPackInfo.SET_CMD(rightFunc), result as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     * 开启关闭AI功能
     */
    fun syncCabAIOpen(
        context: Context,
        device: BluetoothDeviceCompat,
        value: CabAiOpenValue,
        result: XFunc1<BluetoothOperateResult<CabAIOpenPackInfo>>
    ) {
        // value is a CabAiOpenValue rather than a raw number. The same REQUEST_OPEN_AI id serves
        // both opening and closing, so the value alone chooses which.
        sendCabCommand(
            context, device, CabID.REQUEST_OPEN_AI,
            CabAIOpenPackInfo.CMD_SET(value), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  询问当前系统是否需要更新自定义桌面
     */
    fun syncCabAskCustomWallpaper(
        context: Context,
        device: BluetoothDeviceCompat,
        packageSize: Long,
        result: XFunc1<BluetoothOperateResult<CabAskCustomWallpaperPackInfo>>
    ) {
        // packageSize goes into the ask payload, and the reply arrives as a
        // CabAskCustomWallpaperPackInfo. Nothing here starts the fragment sends that follow; the
        // caller must do that after reading the reply.
        sendCabCommand(
            context, device, CabID.ASK_CUSTOM_WALLPAPER,
            CabAskCustomWallpaperPackInfo.SET_CMD(packageSize), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  发送自定义壁纸数据
     */
    fun syncCabSendCustomWallpaperData(
        context: Context,
        device: BluetoothDeviceCompat,
        id: Long,
        index: Long,
        fragmentData: ByteArray,
        result: XFunc1<BluetoothOperateResult<CabSendDataCustomWallpaperPackInfo>>
    ) {
        // id and index are passed unchanged. Splitting the package into fragments and counting
        // index are left to the caller, and fragmentData is handed over with no size check.
        sendCabCommand(
            context, device, CabID.SEND_DATA_CUSTOM_WALLPAPER,
            CabSendDataCustomWallpaperPackInfo.SET_CMD(id, index, fragmentData),
            result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  发送自定义壁纸数据 完成
     */
    fun syncCabSendCustomWallpaperDataComplete(
        context: Context,
        device: BluetoothDeviceCompat,
        id: Long,
        crc32: Int,
        result: XFunc1<BluetoothOperateResult<CabSendDataCompleteCustomWallpaperPackInfo>>
    ) {
        // Finishes the transfer with the same id as the fragments and a crc32 Int supplied by the
        // caller. This method computes no checksum itself.
        sendCabCommand(
            context,
            device,
            CabID.SEND_DATA_COMPLETE_CUSTOM_WALLPAPER,
            CabSendDataCompleteCustomWallpaperPackInfo.SET_CMD(id, crc32), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  设置当前系统 使用的默认壁纸
     */
    fun syncCabSetNormalWallpaper(
        context: Context,
        device: BluetoothDeviceCompat,
        id: Int,
        result: XFunc1<BluetoothOperateResult<CabNormalWallpaperPackInfo>>
    ) {
        // Selects a built-in wallpaper by Int id. Unlike the custom flow, this is a single command
        // with no ask or fragment steps.
        sendCabCommand(
            context, device, CabID.SET_NORMAL_WALLPAPER,
            CabNormalWallpaperPackInfo.SET_CMD(id), result as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     *  设置口语翻译功能开关
     */
    fun syncCabVoiceTranslationContent(
        context: Context,
        device: BluetoothDeviceCompat,
        voiceTranslationSwitch: Boolean,
        updateIndex: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // The switch, updateIndex and contentStr fill CabAIContentPackInfo.CMD under
        // VOICE_TRANSLATION_CONTENT. The same CMD factory also serves interpretation and call
        // translation, but under other ids.
        sendCabCommand(
            context, device, CabID.VOICE_TRANSLATION_CONTENT,
            CabAIContentPackInfo.CMD(voiceTranslationSwitch, updateIndex, contentStr),
            result as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     *  口语翻译功能开关关闭
     */
    fun syncCabVoiceTranslationContentEnd(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // Uses the same id as the content call but builds the payload with CMD_END(), which takes
        // no arguments.
        sendCabCommand(
            context, device, CabID.VOICE_TRANSLATION_CONTENT,
            CabAIContentPackInfo.CMD_END(), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  口语翻译面对面，设置原文、译文
     */
    fun syncCabVoiceTranslationFace2FaceContent(
        context: Context,
        device: BluetoothDeviceCompat,
        updateIndex: Int,
        side: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // Adds side to updateIndex and the text, and builds the payload with CMD_FACE2FACE. It
        // uses the same voice translation id as the start and end calls.
        sendCabCommand(
            context, device, CabID.VOICE_TRANSLATION_CONTENT,
            CabAIContentPackInfo.CMD_FACE2FACE(updateIndex, side, contentStr),
            result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     * 口语翻译 离线录音
     */
    fun syncCabOfflineAudioTranslationContent(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAudioTranslationContentPackInfo>>
    ) {
        // CMD_OFFLINE() takes no arguments. AUDIO_TRANSLATION_CONTENT is shared with the content
        // and end calls below, so the factory alone marks this as the offline step.
        sendCabCommand(
            context, device, CabID.AUDIO_TRANSLATION_CONTENT,
            CabAudioTranslationContentPackInfo.CMD_OFFLINE(), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     * 口语翻译-录音 内容设置
     */
    fun syncCabAudioTranslationContent(
        context: Context,
        device: BluetoothDeviceCompat,
        mode: Int,
        updateIndex: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAudioTranslationContentPackInfo>>
    ) {
        // mode, updateIndex and contentStr go to CabAudioTranslationContentPackInfo.CMD in that
        // order. The result type differs from the voice translation calls, which use
        // CabAIContentPackInfo.
        sendCabCommand(
            context, device, CabID.AUDIO_TRANSLATION_CONTENT,
            CabAudioTranslationContentPackInfo.CMD(mode, updateIndex, contentStr),
            result as XFunc1<BluetoothOperateResult<*>>
        )
    }


    /**
     *  口语翻译-录音 结束
     */
    fun syncCabAudioTranslationContentEnd(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAudioTranslationContentPackInfo>>
    ) {
        // Ends the audio translation session with CMD_END(). Only the pack class and the id
        // separate it from syncCabVoiceTranslationContentEnd.
        sendCabCommand(
            context, device, CabID.AUDIO_TRANSLATION_CONTENT,
            CabAudioTranslationContentPackInfo.CMD_END(), result as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     *  同声传译开关
     */
    fun syncCabInterpretationContent(
        context: Context,
        device: BluetoothDeviceCompat,
        interpretationSwitch: Boolean,
        type: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // type fills the second CMD argument, the same place that updateIndex fills in
        // syncCabVoiceTranslationContent. The INTERPRETATION_CONTROL_CONTENT id is what marks this
        // as interpretation.
        sendCabCommand(
            context, device, CabID.INTERPRETATION_CONTROL_CONTENT,
            CabAIContentPackInfo.CMD(interpretationSwitch, type, contentStr),
            result as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     *  同声传译开关关闭
     */
    fun syncCabInterpretationContentEnd(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // Builds the same CMD_END() payload as the other CabAIContentPackInfo end calls; only the
        // id tells them apart.
        sendCabCommand(
            context, device, CabID.INTERPRETATION_CONTROL_CONTENT,
            CabAIContentPackInfo.CMD_END(), result as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     *  电话翻译开关
     */
    fun syncCabWelnoVelContent(
        context: Context,
        device: BluetoothDeviceCompat,
        translationSwitch: Boolean,
        type: Int,
        contentStr: String,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // Takes the same arguments and uses the same CMD factory as syncCabInterpretationContent,
        // but sends under CALL_TRANSLATION_CONTROL_CONTENT.
        sendCabCommand(
            context, device, CabID.CALL_TRANSLATION_CONTROL_CONTENT,

            CabAIContentPackInfo.CMD(translationSwitch, type, contentStr), result as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     *  电话翻译开关关闭
     */
    fun syncCabWelnoVelContentEnd(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabAIContentPackInfo>>
    ) {
        // Pairs with syncCabWelnoVelContent under the same id and calls CMD_END() with no
        // arguments.
        sendCabCommand(
            context, device, CabID.CALL_TRANSLATION_CONTROL_CONTENT,
            CabAIContentPackInfo.CMD_END(), result as XFunc1<BluetoothOperateResult<*>>
        )
    }

    /**
     * 获取蓝牙耳机状态
     */
    fun syncGetEarphoneState(
        context: Context,
        device: BluetoothDeviceCompat,
        result: XFunc1<BluetoothOperateResult<CabEarphoneStatePackInfo>>
    ) {
        // Reads earphone state with CMD_GET(). Like every method here, it returns Unit and gives
        // its outcome only through the callback it hands to sendCabCommand.
        sendCabCommand(
            context, device, CabID.GET_EARPHONE_STATE,

            CabEarphoneStatePackInfo.CMD_GET(), result as XFunc1<BluetoothOperateResult<*>>
        )
    }


}
