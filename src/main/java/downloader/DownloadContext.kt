package downloader

import app.download2.PlatformSyncTask

/** What a download runs with: its config, the space check, the registry and the queue. */
class DownloadContext(
    @JvmField val config: DownloadConfig,
    @JvmField val validator: DownloadValidator,
) {
    @JvmField
    val registry: DownloadRegistry = DownloadRegistry

    val application: PlatformSyncTask
        get() = PlatformSyncTask.of(config.maxParallel)
}
