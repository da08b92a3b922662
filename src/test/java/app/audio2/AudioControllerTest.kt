package app.audio2

import android.app.Application
import app.phonetic.ActivityActionTask
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.stopRecorder
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import backend.BackendStandIn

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

    @Test
    fun aFedChunkReachesThePlayerButAOneByteChunkDoesNot() {
        val page = Robolectric.buildActivity(PhoneticTranslationActivity::class.java).get()
        val controller = AudioController(ActivityActionTask(page, 1))
        val core = controller.player.core as AudioPlayer

        controller.feed(byteArrayOf(1))
        waitFor { ThreadUtils.getMainHandler().hasCallbacks(controller.playbackTask) }
        assertFalse(core.dataStarted)

        controller.feed(byteArrayOf(1, 2, 3, 4))
        waitFor { core.dataStarted }
        controller.release()
    }
}
