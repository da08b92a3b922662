/*
 * Status snapshot of the charging case: battery level and voltage, the app and earphone connection
 * flags, charging, USB, lid and wallpaper fields, and the two right-earbud key codes. The getters
 * turn the stored ints into display text and into selection menus. Each menu is built fresh on
 * every access from the CabSingleClickRightValue or CabLongPressedRightValue entries, with the
 * current key marked. CMD_GET returns an instance whose only change is isEmptyData set to true.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabLongPressedRightValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabSingleClickRightValue

/**
 *  充电盒状态
 */
open class CabStatePackInfo : BasePayloadPackInfo() {

    /**
     * 蓝牙充电盒电量
     */
    var level: Int = 0

    /**
     * 充电盒电量格式化文本
     */
    val levelFormatter: String?
        get() = String.format("%d %s", level, "%")


    /**
     *电池电压（单位mv）
     */
    var batVol: Int = 0
    /**
     * The unit follows a space, so batVol 3700 gives "3700 mv", just as level 85 gives "85 %"
     * above.
     */
    val batVolFormatter: String?
        get() = String.format("%d %s", batVol, "mv")

    /**
     * 充电盒是否与app电话连接状态
     */
    var conApp: Int = 0

    /**
     * 充电盒是否与耳机连接状态
     */
    var conEarphone: Int = 0

    /**
     * 智能壁纸序号
     */
    var wallpaperID: Int = 0

    /**
     * boxCharge 充电盒是否充电中
     */
    var boxCharge: Int = 0

    /**
     * usbInsert 终端是否USB正常插拔
     */
    var usbInsert: Int = 0

    /**
     * openBox ：充电盒盒盖开闭状态
     */
    var openBox: Int = 0

    /**
     * 耳机长按右耳对应功能
     */
    var longPressedRightKey: Int = 0

    /**
     * 耳机单击右耳对应功能
     */
    var singleClickRightKey: Int = 0

    /**
     * 支持设置单击右耳按键的功能项
     */
    val singleClickMenuItems: List<SelectionItemInfo>?
        get() {
            val result: MutableList<SelectionItemInfo> = ArrayList()
            // Each entry is compared against the code of the entry that findItem resolves, not
            // against the raw singleClickRightKey.
            val currentValue = CabSingleClickRightValue.findItem(singleClickRightKey)
            // There is one item per enum entry, in declaration order, so the menu length always
            // equals the entry count.
            CabSingleClickRightValue.entries.forEach { v ->
                result.add(SelectionItemInfo().apply {
                    this.name = v.desc
                    this.value = v.code
                    this.isSelect = v.code == currentValue.code
                })
            }
            // A new list is returned on each call, so editing it does not change the key fields.
            return result
        }

    /**
     * 支持设置长按右耳按键的功能项
     */
    val longPressMenuItems: List<SelectionItemInfo>?
        get() {
            val result: MutableList<SelectionItemInfo> = ArrayList()
            val currentValue = CabLongPressedRightValue.findItem(longPressedRightKey)
            CabLongPressedRightValue.entries.forEach { v ->
                result.add(SelectionItemInfo().apply {
                    this.name = v.desc
                    this.value = v.code
                    this.isSelect = v.code == currentValue.code
                    // Unlike the single-click menu, long-press items also carry the entry's
                    // subDesc as a subtitle.
                    this.subTitle = v.subDesc
                })
            }
            return result
        }

    override fun toString(): String {
        return "CabStatePackInfo{" +
                "boxCharge=" + boxCharge +
                ", usbInsert=" + usbInsert +
                ", level=" + level +
                ", batVol=" + batVol +
                ", conApp=" + conApp +
                ", conEarphone=" + conEarphone +
                ", wallpaperID=" + wallpaperID +
                ", openBox=" + openBox +
                ", longPressedRightKey=" + longPressedRightKey +
                ", singleClickRightKey=" + singleClickRightKey +
                '}'
    }

    companion object {

        @JvmStatic
        fun CMD_GET(): CabStatePackInfo? = CabStatePackInfo().apply {
            // Every status field stays at 0 on the returned object.
            isEmptyData = true
        }
    }


}
