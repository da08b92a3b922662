/*
 * Runs DownloadManager against a local MockWebServer, which is started before and shut down after
 * each test. Each download is answered by the response that test queued. The download helper
 * builds a DownloadParent pointing at the server, sets the download folder, starts the download
 * and blocks until a CompleteEvent or ErrorEvent is recorded. It then returns all events in
 * arrival order. The tests cover a good body, a 404, a storage shortage and a cancel during
 * transfer.
 */
package app.download

import android.app.Application
import android.widget.TextView
import app.download2.DownloadTaskHandle
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.transaient.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/** A download through DownloadManager, as its callers start it: the file lands and the callback hears each step. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerTest {
    private val server = MockWebServer()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    /**
     * The id keys the task and the name names the file in the download folder. The callback fills
     * the events list, and waitFor polls it.
     */
    private fun download(id: String, path: String): List<TaskEvent> {
        val events = mutableListOf<TaskEvent>()
        val parent = object : DownloadParent {
            override fun downUrl() = server.url(path).toString()
            override fun downId() = id
            override fun downName() = "file.bin"
        }
        DownloadManager.initDownloadDir(RuntimeEnvironment.getApplication())
        DownloadManager.download(parent) { events.add(it) }
        waitFor { events.any { it is CompleteEvent || it is ErrorEvent } }
        return events
    }

    @Test
    fun aFileIsDownloadedIntoTheDownloadFolder() {
        // Values 0 to 250 repeat, so a chunk written out of place changes the file and the byte
        // comparison fails.
        val bytes = ByteArray(50_000) { (it % 251).toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))

        val events = download("file-1", "/files/file.bin")

        assertTrue(events.toString(), events.last() is CompleteEvent)
        // The file is named by downName, not by the id.
        assertArrayEquals(bytes, File(DownloadManager.downloadDir, "file.bin").readBytes())
    }

    @Test
    fun aFailedRequestEndsInAnErrorEvent() {
        server.enqueue(MockResponse().setResponseCode(404))

        val events = download("file-2", "/files/missing.bin")

        assertTrue(events.toString(), events.last() is ErrorEvent)
        assertTrue(DownloadManager.getDownloadInfo("file-2") is app.stats.DailyStats)
    }

    /**
     * A null at any step, such as no toast yet or a toast without that text view, gives null, and
     * waitFor keeps polling.
     */
    private fun latestToast() =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun aDownloadWithoutRoomForTwiceItsSizeIsRefusedWithTheStorageToast() {
        DownloadManager.initDownloadDir(RuntimeEnvironment.getApplication())
        // 10 free blocks of 4096 bytes: less than twice the 50,000 bytes.
        ShadowStatFs.registerStats(DownloadManager.downloadDir, 1000, 10, 10)
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(50_000))))

        val events = download("file-3", "/files/big.bin")

        assertTrue(events.toString(), events.last() is ErrorEvent)
        // The refused download leaves no file behind.
        assertFalse(File(DownloadManager.downloadDir, "big.bin").exists())
        // The toast is waited for rather than read at once.
        waitFor { latestToast() == "Insufficient storage space" }
    }

    @Test
    fun aCancelledDownloadEndsCancelledWithoutAnUncaughtError() {
        val uncaught = mutableListOf<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Exceptions from background threads are collected in this list instead of ending the run.
        // The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.add(e) }
        try {
            // 100,000 bytes at 10,000 every 200 ms: still downloading when it is cancelled.
            server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(100_000))).throttleBody(10_000, 200, TimeUnit.MILLISECONDS))
            val events = mutableListOf<TaskEvent>()
            val parent = object : DownloadParent {
                override fun downUrl() = server.url("/files/slow.bin").toString()
                override fun downId() = "file-4"
                override fun downName() = "slow.bin"
            }
            DownloadManager.initDownloadDir(RuntimeEnvironment.getApplication())
            DownloadManager.download(parent) { events.add(it) }
            // Only a DownloadingEvent is awaited, so the cancel lands while the throttled body is
            // still arriving.
            waitFor { events.any { it is DownloadingEvent } }
            // The handle is taken before cancelling so its job can still be checked afterwards.
            val handle = DownloadManager.activeTasks["file-4"] as DownloadTaskHandle

            DownloadManager.cancel("file-4")

            // Waiting for the job to complete as well puts the file and handler checks after the
            // task has fully stopped.
            waitFor { events.last() is CanceledEvent && handle.job?.isCompleted == true }
            assertFalse(File(DownloadManager.downloadDir, "slow.bin").exists())
            assertEquals(emptyList<Throwable>(), uncaught)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }
}
