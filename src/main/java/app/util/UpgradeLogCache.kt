package app.util

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The log and record files of the earbuds' SDK, by name.
 */
object UpgradeLogCache {
    @JvmField
    val files: MutableMap<String, File> = ConcurrentHashMap()
}
