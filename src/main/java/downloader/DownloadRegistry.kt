package downloader

import app.download2.DownloadTaskHandle
import java.util.concurrent.ConcurrentHashMap

/** Every download handle of the process, by download id. */
object DownloadRegistry {
    @JvmField
    val handles = ConcurrentHashMap<String, DownloadTaskHandle>()
}
