/*
 * Mutable headset record that turns three-part version strings into integer codes, one decimal
 * digit per part.
 */
package com.galtavo.entity.devices

class HeadsetDeviceInfo {
    var earphoneVersionCode = 0
    var cabVersion = ""

    var name: String? = ""

    var model = ""

    var mac:String? = ""

    var cabMac:String? = ""

    /**
     * Splits the code into decimal digits, so 123 gives "1.2.3".
     */
    val earphoneVersionName: String
        get() = "${earphoneVersionCode / 100}.${earphoneVersionCode / 10 % 10}.${earphoneVersionCode % 10}"
    val cabVersionCode: Int
        get() {
            return getCabVersionCode(cabVersion)
        }

    companion object {
        fun getCabVersionCode(cabVerStr: String): Int {
            if (cabVerStr.isBlank()) {
                return 0
            }
            try {
                // Drops every V or v, then splits on dots, so "V1.2.3" gives 123.
                val array = Regex("(?i)V").replace(cabVerStr, "").split(".")
                return array[0].toInt() * 100 + array[1].toInt() * 10 + array[2].toInt()
            } catch (e: Exception) {
                return 1
            }
        }
    }
}
