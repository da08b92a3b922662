package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value

import kotlin.jvm.JvmStatic

/**
 * 设备广播包厂商自定义段中的 API 等级。
 *
 * 当前仅区分：
 * - [BLE_COMMAND]：0，控制指令走 BLE；
 * - [SPP_COMMAND]：1，控制指令走 SPP2023；
 * - [UNKNOWN]：未知/未解析到。
 */
enum class BroadcastApiLevelValue(val code: Int, val desc: String) {
    /** 00：控制指令走 BLE */
    BLE_COMMAND(0, "控制指令走BLE"),

    /** 01：控制指令走 SPP2023 */
    SPP_COMMAND(1, "控制指令走SPP2023"),

    /** 未知或无效 */
    UNKNOWN(-1, "未知/无效");

    /**
     * 耳机指令是否走 SPP（SPP_COMMAND==1），否则走 BLE。
     */
    fun supportsEarphoneCommandSpp(): Boolean = this == SPP_COMMAND

    /**
     * Example: api_level is at byte 9, so the manufacturer segment needs at least 10 bytes.
     */
    companion object {
        /** 厂商自定义段里 api_level 字段所在字节下标（从 0 起） */
        const val MANUFACTURER_PAYLOAD_API_LEVEL_INDEX = 9

        /** 解析 api_level 所需厂商段最小长度（至少要含下标 [MANUFACTURER_PAYLOAD_API_LEVEL_INDEX]） */
        const val MANUFACTURER_PAYLOAD_MIN_LEN_FOR_API_LEVEL = MANUFACTURER_PAYLOAD_API_LEVEL_INDEX + 1

        /**
         * 根据厂商段读出的 api_level 无符号值映射到常量；
         * 无为 0/1 的匹配则返回 [UNKNOWN]。
         */
        @JvmStatic
        fun findItem(apiLevelUnsigned: Int): BroadcastApiLevelValue {
            // UNKNOWN is skipped so that an input of -1 is not treated as a real match. Every
            // value other than 0 or 1 yields UNKNOWN.
            return entries.firstOrNull { it != UNKNOWN && it.code == apiLevelUnsigned } ?: UNKNOWN
        }

        /**
         * 从「api_level 0 和 1」两态解析是否支持耳机指令 SPP。
         * @return `null` 表示未知
         */
        @JvmStatic
        fun parseSupportsEarphoneCommandSpp(apiLevelUnsigned: Int): Boolean? {
            // There is no else branch, so adding a constant breaks compilation until it is mapped
            // here.
            return when (findItem(apiLevelUnsigned)) {
                BLE_COMMAND -> false
                SPP_COMMAND -> true
                UNKNOWN -> null
            }
        }
    }
}
