package app.download

import android.app.Application
import android.widget.TextView
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.DownloadParent
import com.galtavo.transaient.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
        val bytes = ByteArray(50_000) { (it % 251).toByte() }
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))

        val events = download("file-1", "/files/file.bin")

        assertTrue(events.toString(), events.last() is CompleteEvent)
        assertArrayEquals(bytes, File(DownloadManager.downloadDir, "file.bin").readBytes())
    }

    @Test
    fun aFailedRequestEndsInAnErrorEvent() {
        server.enqueue(MockResponse().setResponseCode(404))

        val events = download("file-2", "/files/missing.bin")

        assertTrue(events.toString(), events.last() is ErrorEvent)
        assertTrue(DownloadManager.getDownloadInfo("file-2") is app.stats.DailyStats)
    }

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
        assertFalse(File(DownloadManager.downloadDir, "big.bin").exists())
        waitFor { latestToast() == "Insufficient storage space" }
    }
}
