package app.earphone

/**
 * The saved pairing of an earphone set's addresses: its classic BT MAC, earphone BLE MAC and case
 * BLE MAC, and the last and the global case addresses. Each lookup gives null or "" when unknown.
 */
interface EarphoneCache {
    fun getBtMacForEarphoneBleMac(earphoneBleMac: String): String?

    fun getCaseBleMacForBtMac(btMac: String): String?

    fun getGlobalCabBleMac(): String?

    fun getLastBtMac(): String?

    fun clearGlobalCabBleMac()
}
