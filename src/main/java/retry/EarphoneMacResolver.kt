package retry

import com.dalsaria.aw01.base.util.BluetoothDataUtil

/**
 * The earphone BLE MAC to report and retry with for a classic BT MAC: the connection controller's
 * own resolution when it has set one (saved pairing, the address being connected), else the
 * address derived from the BT MAC.
 */
object EarphoneMacResolver {
    @JvmField
    var resolver: ((String) -> String?)? = null

    fun resolveEarphoneBleMacForRetry(btMac: String): String =
        resolver?.invoke(btMac)?.takeUnless { it.isBlank() } ?: BluetoothDataUtil.getEarphoneBleMacAddress(btMac)
}
