/*
 * Exposes the per-gesture menu of an earphone custom key packet after filtering it by device
 * configuration. filterForCallGestureUi runs two stages in order: it first drops the
 * toggle-call-recording option when the config lacks SPP support. Then, only when
 * isEnabledByDefault is true, it keeps a fixed whitelist for double-click and long-press gestures.
 * getEvents returns that filtered list and getEvent picks one item from it. The config is read
 * from AdaptationManager on each call, so results follow its current state.
 */
package com.zenderex.atmosphere.headset.bean

import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCallCustomKeyEventForValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.galtavo.entity.VM

/**
 * 耳机自定义按键事件
 */
class EarphoneCustomKeyEventPackInfoVm(e: EarphoneCustomKeyEventPackInfo) :
    VM<EarphoneCustomKeyEventPackInfo>(e) {

    /**
     * 设备不支持时：不展示「开启/关闭录音」选项（协议值 [EarphoneCallCustomKeyEventForValue.TOGGLE_CALL_RECORDING]）。
     */
    private fun filterStartStopRecordingKeyIfUnsupported(keys: List<SelectionItemInfo>): List<SelectionItemInfo> {
        // The cast expects the shared flow to hold an AdaptationState; any other value throws
        // ClassCastException.
        if ((AdaptationManager.sharedStateFlow.value as AdaptationState).config.supportsSpp()) return keys
        val code = EarphoneCallCustomKeyEventForValue.TOGGLE_CALL_RECORDING.code
        return keys.filter { it.value != code }
    }

    /**
     * 按手势限制可见协议选项：双击仅保留「未定义」与「接听」，长按仅保留「未定义」与「开启/关闭录音」。
     */
    private fun filterCallModeRecordingProtocolOptions(
        event: EarphoneCustomKeyEventActionValue,
        keys: List<SelectionItemInfo>,
    ): List<SelectionItemInfo> = when (event) {
        // Gestures other than the four listed here pass through unchanged.
        EarphoneCustomKeyEventActionValue.LEFT_DOUBLE_CLICK,
        EarphoneCustomKeyEventActionValue.RIGHT_DOUBLE_CLICK,
        -> {
            val allow = setOf(
                EarphoneCallCustomKeyEventForValue.UNDEFINE.code,
                EarphoneCallCustomKeyEventForValue.ANSWER_PHONE.code,
            )
            keys.filter { it.value in allow }
        }
        EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS,
        EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS,
        -> {
            val allow = setOf(
                EarphoneCallCustomKeyEventForValue.UNDEFINE.code,
                EarphoneCallCustomKeyEventForValue.TOGGLE_CALL_RECORDING.code,
            )
            keys.filter { it.value in allow }
        }
        else -> keys
    }

    private fun filterForCallGestureUi(
        event: EarphoneCustomKeyEventActionValue,
        keys: List<SelectionItemInfo>,
    ): List<SelectionItemInfo> {
        val afterRecordGate = filterStartStopRecordingKeyIfUnsupported(keys)
        // Order matters: on a long press with SPP unsupported, the recording option is already
        // gone, so the whitelist leaves only UNDEFINE.
        if (!(AdaptationManager.sharedStateFlow.value as AdaptationState).config.isEnabledByDefault()) return afterRecordGate
        return filterCallModeRecordingProtocolOptions(event, afterRecordGate)
    }

    fun getEvent(mEarphoneCustomKeyEventActionValue: EarphoneCustomKeyEventActionValue): SelectionItemInfo {
        val fullList = model.getMenuListByAction(mEarphoneCustomKeyEventActionValue)
        val list = filterForCallGestureUi(mEarphoneCustomKeyEventActionValue, fullList)
        // When filtering removes everything, the first item of the unfiltered list is returned
        // even though the visible list hides it; an empty unfiltered list throws
        // IllegalStateException.
        if (list.isEmpty()) {
            return fullList.firstOrNull()
                ?: throw IllegalStateException("empty call key menu for $mEarphoneCustomKeyEventActionValue")
        }
        // Prefers the item marked selected, else the first visible item.
        return list.firstOrNull { it.isSelect } ?: list[0]
    }

    fun getEvents(mEarphoneCustomKeyEventActionValue: EarphoneCustomKeyEventActionValue): List<SelectionItemInfo> {
        return filterForCallGestureUi(
            mEarphoneCustomKeyEventActionValue,
            model.getMenuListByAction(mEarphoneCustomKeyEventActionValue),
        )
    }
}
