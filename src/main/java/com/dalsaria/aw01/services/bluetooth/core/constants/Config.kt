/*
 * Collects compile-time link settings and the BLE service, characteristic and descriptor UUIDs
 * used by the Bluetooth core. The UUIDs are plain strings rather than UUID objects and are grouped
 * under the nested Service and Characteristic holders.
 */
package com.dalsaria.aw01.services.bluetooth.core.constants

class Config {
    companion object {
        /**
         * Being const, these flags are inlined into the code that reads them, so changing one
         * means that code must be recompiled.
         */
        const val ENABLE_CRC = true
        const val ENABLE_SN = false
        const val ENABLE_FID = true

        /**
         * 最大传输单元
         */
        const val MTU = 400

        /**
         * 命令间隔时长
         */
        const val FRAME_DELAY_MILLSEC: Int = 20
    }

    class Service {
        companion object {
            @JvmField
            val UUID_GAP = "00001800-0000-1000-8000-00805f9b34fb"
            @JvmField
            val UUID_GATT = "00001801-0000-1000-8000-00805f9b34fb"
            @JvmField
            val UUID_EARPHONE = "00002020-0000-1000-8000-00805F9B34FB"
            @JvmField
            val UUID_EARPHONE_OTA = "0007033-0000-1000-8000-00805F9B34FB"
            @JvmField
            val UUID_CAB = "0000ff12-0000-1000-8000-00805f9b34fb"
        }
    }

    class Characteristic {
        companion object {
            @JvmField
            val UUID_EARPHONE_NOTIFY = "00002022-0000-1000-8000-00805F9B34FB" // Notify
            @JvmField
            val UUID_EARPHONE_WRITE = "00002021-0000-1000-8000-00805F9B34FB" // Write
            /**
             * 0x2902 is the standard Client Characteristic Configuration descriptor, which a
             * client writes to turn on notifications for a characteristic.
             */
            @JvmField
            val NOTIFY_DESCRIPTORS = "00002902-0000-1000-8000-00805F9B34FB"

            @JvmField
            val UUID_EARPHONE_OTA_RX = "00002001-0000-1000-8000-00805f9b34fb"
            @JvmField
            val UUID_EARPHONE_OTA_TX = "00002002-0000-1000-8000-00805f9b34fb"

            /**
             * The charging-case notify, write and OTA characteristics share the 0000ffxx range
             * with the UUID_CAB service.
             */
            @JvmField
            val UUID_CAB_NOTIFY = "0000ff14-0000-1000-8000-00805f9b34fb" // 通知 notification
            @JvmField
            val UUID_CAB_WRITE = "0000ff13-0000-1000-8000-00805f9b34fb" // 写特征 writable

            /** 充电盒 OTA 特征 */
            @JvmField
            val UUID_CAB_WRITE_NO_RESPONSE_OTA = "0000ff15-0000-1000-8000-00805f9b34fb"
        }
    }
}
