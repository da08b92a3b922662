/*
 * Holds the in-case, charging and battery-level readings for the left and right earphones, and
 * builds an empty request for them. CMD_GET marks the packet as carrying no payload, so every
 * field keeps its zero default until a reply fills it. The two formatter properties turn a level
 * into display text.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

/**
 * @desc：数据包 取值
 * 获取眼镜盒、耳机电量状态 包信息封装
 */
open class CabEarphoneStatePackInfo : BasePayloadPackInfo {
    /**
     * 0: 不在仓 1: 仓内 */
    var leftInBox = 0
    var rightInBox = 0

    /**
     * 0: 未充电 1: 充电中 */
    var leftCharge = 0
    var rightCharge = 0

    /**
     * 左耳机电量
     */
    var leftLevel = 0
    var rightLevel = 0
    /**
     * Builds number, space, percent sign: a leftLevel of 85 gives "85 %". There is no range check,
     * so a value such as -1 prints unchanged.
     */
    val leftLevelFormatter: String?
        get() = String.format("%d %s", leftLevel, "%")
    val rightLevelFormatter: String?
        get() = String.format("%d %s", rightLevel, "%")

    constructor() : super()

    override fun toString(): String {
        return "CabEarphoneStatePackInfo{" +
                "leftInBox=" + leftInBox +
                ", rightInBox=" + rightInBox +
                ", leftCharge=" + leftCharge +
                ", rightCharge=" + rightCharge +
                ", leftLevel=" + leftLevel +
                ", rightLevel=" + rightLevel +
                '}'
    }

    companion object {
        /**
         * 获取数据包信息封装(空数据)
         * @return 数据包信息封装
         */
        @JvmStatic
        fun CMD_GET(): CabEarphoneStatePackInfo? {
            val packInfo = CabEarphoneStatePackInfo()
            packInfo.isEmptyData = true
            return packInfo
        }
    }
}
