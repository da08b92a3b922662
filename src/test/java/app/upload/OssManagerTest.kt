/*
 * Checks that OssManager.uploadObject, when the backend gives it no credentials, reports a single
 * UploadFailed carrying the OSS initialisation-failure message and leaves OssManager
 * uninitialised.
 */
package app.upload

import backend.BackendStandIn
import com.galtavo.string.R
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The OSS upload that the note and picture pages go through. */
@RunWith(RobolectricTestRunner::class)
class OssManagerTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        // The backend is started for the app before each test and stopped after it.
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun anUploadThatGetsNoCredentialsFailsWithTheInitialisationMessageAndStaysUninitialised() {
        // The temp file is empty; only the missing credentials decide the outcome.
        val file = File.createTempFile("upload", ".jpg")
        val events = mutableListOf<UploadResult>()
        val upload = GlobalScope.launch(Dispatchers.Default) {
            // Both callbacks append to the same list, so any event from either one counts toward
            // the single expected result.
            OssManager.uploadObject(file.path, "image", { events += it }, { events += it })
        }
        // The upload runs on Dispatchers.Default, and the test polls until that job completes.
        waitFor { upload.isCompleted }

        val failed = events.single() as UploadFailed
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.oss_initialization_failed_8e7504), failed.error.message)
        // A failed credential fetch must not leave OssManager marked as initialised.
        assertFalse(OssManager.isInitialized)
    }
}
