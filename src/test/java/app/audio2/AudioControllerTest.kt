package app.audio2

import android.app.Application
import app.phonetic.ActivityActionTask
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import backend.BackendStandIn
import java.util.concurrent.TimeUnit

/**
 * The phonetic translation's spoken answer: the controller hands each fed chunk to its player on
 * its own thread (the merged runnable's kind 19); a chunk of one byte is dropped.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioControllerTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() = startRecorderScreenForApp(backend)

    @After
    fun tearDown() {
        stopRecorder()
        backend.stop()
    }

    /** The controller's thread has handled every chunk fed so far (the next feed starts a new one). */
    private fun awaitFedChunks(controller: AudioController) {
        controller.executor.shutdown()
        assertTrue(controller.executor.awaitTermination(60, TimeUnit.SECONDS))
    }

    @Test
    fun aFedChunkReachesThePlayerButAOneByteChunkDoesNot() {
        val page = Robolectric.buildActivity(PhoneticTranslationActivity::class.java).get()
        val controller = AudioController(ActivityActionTask(page, 1))
        val core = controller.player.core as AudioPlayer

        controller.feed(byteArrayOf(1))
        awaitFedChunks(controller)
        assertFalse(core.dataStarted)

        controller.feed(byteArrayOf(1, 2, 3, 4))
        awaitFedChunks(controller)
        assertTrue(core.dataStarted)
        controller.stopAsync()
        controller.release()
    }
}
