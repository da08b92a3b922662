/*
 * Payload for setting the charging case clock. CMD_SET copies the given timestamp and timezone,
 * sets isEmptyData to false and leaves result at 0.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo

/**
 *  充电盒设置时间
 */
open class CabTimePackInfo : BasePayloadPackInfo() {


    /**
     * 时间戳
     */
    var timestamp: Long = 0

    /**
     * 时区
     */
    var timezone = 0

    /**
     * 设置结果
     */
    var result = 0


    override fun toString(): String {
        return "CabTimePackInfo{" +
                "timestamp=" + timestamp +
                ", timezone=" + timezone +
                ", result=" + result +
                '}'
    }

    companion object {


        @JvmStatic
        fun CMD_SET(timestamp: Long, timezone: Int): CabTimePackInfo? = CabTimePackInfo().apply {
            this.timestamp = timestamp
            this.timezone = timezone
            // No range or unit checks happen here, and both values are stored exactly as passed.
            isEmptyData = false
        }
    }


}
