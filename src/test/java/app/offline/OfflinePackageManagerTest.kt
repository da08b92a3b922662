/*
 * Checks that an offline language package queued with OfflinePackageManager is downloaded from a
 * MockWebServer, checked against its MD5, unpacked and recorded. A helper zip builds a one-entry
 * archive in memory, and offlinePackage describes it with a URL on the mock server and a
 * caller-chosen MD5. run collects only the events whose task parent carries the package id, then
 * waits for an ErrorEvent or a CompleteEvent. After that the tests inspect the stored package and
 * the offline model config file.
 */
package app.offline

import android.app.Application
import app.download.CompleteEvent
import app.download.DownloadManager
import app.download.ErrorEvent
import app.download.TaskEvent
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.offline.OfflineLanguage
import com.galtavo.entity.offline.OfflineLanguagePackage
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.waitFor
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** An offline language package, queued as the list sync queues it: downloaded, checked, unpacked and registered. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflinePackageManagerTest {
    /**
     * The server gets a fresh instance per test; it is started in setUp before offlinePackage asks
     * it for URLs.
     */
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Utils is initialised first, because the next line passes Utils.getApp() to the general
        // service.
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.general.init(Utils.getApp())
        DownloadManager.initDownloadDir(RuntimeEnvironment.getApplication())
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    private fun zip(): ByteArray {
        val out = ByteArrayOutputStream()
        // use closes the ZipOutputStream, which writes the central directory, before the bytes are
        // read out.
        ZipOutputStream(out).use {
            // The entry sits under the en_zh folder, matching the modelName given in
            // offlinePackage's settings.
            it.putNextEntry(ZipEntry("en_zh/encoder.onnx"))
            // The 1000 bytes are i.toByte() for i from 0 to 999, so the values wrap; for example,
            // 256 becomes 0.
            it.write(ByteArray(1000) { i -> i.toByte() })
            it.closeEntry()
        }
        return out.toByteArray()
    }

    /**
     * The download URL points at this test's mock server, and md5 is whatever the caller passes,
     * so a test can make the check pass or fail.
     */
    private fun offlinePackage(id: String, md5: String) = OfflinePackage(
        id, "English-Chinese", 0, server.url("/offline/$id.zip").toString(), md5,
        OfflineLanguage("en", "英语", "en", 0, "en-US"), OfflineLanguage("zh", "中文", "zh", 1, "zh-CN")
    ).apply {
        // code 2 is the value that the successful test later expects to read back from the stored
        // package.
        code = 2
        settings = listOf(OfflineLanguagePackage(encoderPath = "/encoder.onnx", modelName = "en_zh"))
    }

    /**
     * Events are filtered by the task's parent downId, so only this package's events are
     * collected; the list is returned once an error or completion has arrived.
     */
    private fun run(pack: OfflinePackage): List<TaskEvent> {
        val events = mutableListOf<TaskEvent>()
        OfflinePackageManager.addCallback { if (it.task.parent.downId() == pack.id) events.add(it) } // this package's own events
        OfflinePackageManager.enqueueDownload(pack)
        waitFor { events.any { it is ErrorEvent || it is CompleteEvent } }
        return events
    }

    @Test
    fun aDownloadedPackageIsUnpackedAndRegistered() {
        val bytes = zip()
        // The mock server answers a single request with the archive bytes.
        server.enqueue(MockResponse().setBody(Buffer().write(bytes)))

        // The MD5 is computed from the exact bytes served, so the integrity check passes.
        val events = run(offlinePackage("pack-1", EncryptUtils.encryptMD5ToString(bytes)))

        assertTrue(events.toString(), events.last() is CompleteEvent)
        assertEquals(2, ServiceHub.general.queryOfflinePackage("pack-1")?.code)
        // The unpacked settings reach the model config file, whose text then names encoder.onnx
        // from encoderPath.
        assertTrue(ServiceHub.file.getOfflineModelConfigPath().readText().contains("encoder.onnx"))
    }

    @Test
    fun aPackageWithTheWrongMd5IsNotRegistered() {
        server.enqueue(MockResponse().setBody(Buffer().write(zip())))

        // The given MD5 is not derived from the served bytes, so the check is expected to fail.
        val events = run(offlinePackage("pack-2", "0123456789abcdef0123456789abcdef"))

        assertTrue(events.toString(), events.last() is ErrorEvent)
        // A rejected package leaves no stored record under its id.
        assertEquals(null, ServiceHub.general.queryOfflinePackage("pack-2"))
    }
}
