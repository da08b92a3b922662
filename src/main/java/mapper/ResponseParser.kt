package mapper

/**
 * The read position and the version numbers found while the device-information answer of an OTA
 * upgrade is parsed.
 */
object ResponseParser {
    @JvmField
    var index: Int = 0

    @JvmField
    val versionNames: Array<String?> = arrayOfNulls(3)
}
