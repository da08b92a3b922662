/*
 * Builds one long-press code from the permission flag, writes it to both sides of the given
 * key-event info and sends that info to the device manager.
 */
package app.evvaza

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneNoCallCustomKeyEventPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneNoCallCustomKeyEventForLongPressedValue
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * 设置耳机长按协程
 * hasPermission 为 true 时取消左右长按事件，否则设为闪录
 */
suspend fun setEarphoneLongPress(
    earphoneNoCallCustomKeyEventInfo: EarphoneNoCallCustomKeyEventPackInfo,
    hasPermission: Boolean
) {
    val longPressValue = if (hasPermission) {
        EarphoneNoCallCustomKeyEventForLongPressedValue.UNDEFINE
    } else {
        EarphoneNoCallCustomKeyEventForLongPressedValue.FLASH
    }
    // The passed info object is changed in place, and left and right always get the same code.
    earphoneNoCallCustomKeyEventInfo.left_long_press = longPressValue.code
    earphoneNoCallCustomKeyEventInfo.right_long_press = longPressValue.code

    // The result is only logged and not returned, so callers cannot see whether the setting was
    // accepted.
    val result = IDeviceManager.get().setEarphoneNoCallCustomKeyEvent(earphoneNoCallCustomKeyEventInfo)
    Log.e("setEarphoneNoCa", "result=$result  s=$hasPermission")
}
