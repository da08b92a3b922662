package app.download2

import app.download.DownloadException
import app.download.DownloadInfo
import downloader.DownloadConfig
import downloader.InsufficientStorageException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

/**
 * Writes a download's response into savePath/saveName through a .part file, after the download's
 * space check. endTime counts the bytes written and startTime holds the length (the written bytes
 * when the response gives none), as collectFlow reads them.
 */
class FileWriteTask(private val downloader: DownloadTaskHandle) : SyncTask(downloader.scope) {
    override suspend fun execute(download: DownloadInfo, divider: DownloadConfig, response: Response<*>) {
        val body = response.body() as ResponseBody
        val dir = File(download.savePath)
        dir.mkdirs()
        if (!downloader.context.validator.hasEnoughSpace(dir, download, response)) {
            throw InsufficientStorageException("not enough space for " + download.url)
        }
        endTime = 0L
        startTime = body.contentLength().coerceAtLeast(0L)
        val file = File(dir, download.saveName)
        val part = File(dir, download.saveName + ".part")
        body.byteStream().use { input ->
            part.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (true) {
                    currentCoroutineContext().ensureActive()
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    endTime += n
                }
            }
        }
        if (startTime == 0L) startTime = endTime
        file.delete()
        if (!part.renameTo(file)) throw DownloadException("cannot move " + part + " to " + file)
    }
}
