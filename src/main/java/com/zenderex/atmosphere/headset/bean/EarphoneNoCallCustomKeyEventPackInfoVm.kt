/*
 * Supplies the options and the current choice for a customizable earbud key action outside calls.
 * Both public methods fetch the menu items for an action from the packet and pass them through
 * eventsForAction. For a left or right long press, that step drops the call-recording option when
 * the adaptation config reports no BLE control. getEvent then picks the selected item from the
 * visible list and falls back when the selection was filtered out.
 */
package com.zenderex.atmosphere.headset.bean

import app.device.adaptation.AdaptationManager
import app.device.adaptation.AdaptationState
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneNoCallCustomKeyEventForLongPressedValue
import com.galtavo.entity.VM

class EarphoneNoCallCustomKeyEventPackInfoVm(e: EarphoneNoCallCustomKeyEventPackInfo) :
    VM<EarphoneNoCallCustomKeyEventPackInfo>(e) {

    /**
     * 长按动作下，在不支持通话录音时过滤掉 [EarphoneNoCallCustomKeyEventForLongPressedValue.TOGGLE_CALL_RECORDING]；其他动作原样返回。
     */
    private fun eventsForAction(
        customKeyEventNoCallActionValue: EarphoneCustomKeyEventActionValue,
        items: List<SelectionItemInfo>,
    ): List<SelectionItemInfo> {
        if (!isLongPress(customKeyEventNoCallActionValue)) {
            return items
        }
        return filterNoCallStartStopRecordingKeyIfUnsupported(items)
    }

    private fun filterNoCallStartStopRecordingKeyIfUnsupported(list: List<SelectionItemInfo>): List<SelectionItemInfo> {
        // Casts the current shared adaptation state; this throws ClassCastException if the flow
        // holds a different state type.
        val cfg = (AdaptationManager.sharedStateFlow.value as AdaptationState).config
        if (cfg.hasBleControl()) {
            return list
        }
        val recordingValue = EarphoneNoCallCustomKeyEventForLongPressedValue.TOGGLE_CALL_RECORDING.code
        return list.filter { it.value != recordingValue }
    }

    private fun isLongPress(mEarphoneCustomKeyEventActionValue: EarphoneCustomKeyEventActionValue) : Boolean {
        return mEarphoneCustomKeyEventActionValue == EarphoneCustomKeyEventActionValue.LEFT_LONG_PRESS || mEarphoneCustomKeyEventActionValue == EarphoneCustomKeyEventActionValue.RIGHT_LONG_PRESS
    }

    fun getEvent(mEarphoneCustomKeyEventActionValue: EarphoneCustomKeyEventActionValue) : SelectionItemInfo {
        val menuItemByAction = model.getMenuItemByAction(mEarphoneCustomKeyEventActionValue)
        // visible can be shorter than menuItemByAction only for long-press actions.
        val visible = eventsForAction(mEarphoneCustomKeyEventActionValue, menuItemByAction)
        // 当前选中项不在可见列表中时，回退到 UNDEFINE 项，没有则取第一项
        val scItem = menuItemByAction.firstOrNull { it.isSelect }
        if (scItem != null && visible.none { it.value == scItem.value }) {
            return visible.find { it.value == EarphoneNoCallCustomKeyEventForLongPressedValue.UNDEFINE.code }
                ?: visible.first()
        }
        // When no item is marked selected, the first visible item is returned.
        return visible.find { it.isSelect } ?: visible.first()
    }

    fun getEventS(mEarphoneCustomKeyEventActionValue: EarphoneCustomKeyEventActionValue) : List<SelectionItemInfo> {
        val items = model.getMenuItemByAction(mEarphoneCustomKeyEventActionValue)
        return eventsForAction(mEarphoneCustomKeyEventActionValue, items)
    }

}
