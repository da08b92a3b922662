package com.galtavo.transaient.ui.noteV2

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.view.View
import app.headset.route.HeadsetAudioRouteRecovery
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.zenderex.therouter.TheRouter
import earbuds.EarbudsStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayInputStream
import java.io.File
import java.time.Duration
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlinx.coroutines.sync.Mutex

/**
 * The headset audio route recovery, as the offline note details page runs it each time it comes to the front and
 * before its player plays the note's recording: the earbuds leave their call modes (back to their normal app state)
 * and the phone's audio goes back to media; not while a call holds the audio, and not twice within 400 ms.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflineNoteDetailsRouteRecoveryTest {
    private val backend = BackendStandIn()
    private val pages = OpenedPages()
    private val app = RuntimeEnvironment.getApplication()
    private val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private lateinit var earbuds: EarbudsStandIn

    @Before
    fun setUp() {
        startBackendForApp(backend)
        ServiceHub.user.init(app, null)
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        ShadowLooper.idleMainLooper()
        earbuds = HeadsetDeviceManagerTest.connectEarbuds()
        // The recovery keeps the time of its last run on the clock of the test that ran it, and Robolectric starts
        // the clock again at each test: that time is forgotten, and this phone has been up for a second.
        ReflectionHelpers.setStaticField(HeadsetAudioRouteRecovery::class.java, "lastRecoverMillis", 0L)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        // The earbuds were left in call translation, the phone in a voice chat's audio mode on its speaker.
        earbuds.appState = 7
        audio.mode = AudioManager.MODE_IN_COMMUNICATION
        audio.isSpeakerphoneOn = true
    }

    @After
    fun tearDown() {
        pages.closeAll()
        waitFor { !recovering() }
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        audio.mode = AudioManager.MODE_NORMAL
        awaitUploads()
        backend.stop()
    }

    private fun openByRoute(recording: String? = null): ActivityController<OfflineNoteDetailsActivity> {
        val note = NoteInfo(SceneType.OfflineTranscription).apply {
            noteId = "route-1"
            noteName = "Interview"
            noteState = NoteState.LocalNoteState
            noteInfoItemDetails = arrayListOf(NoteInfoItemDetails().apply { details = "Good morning"; audioLocalPath = recording })
        }
        ServiceHub.getNote().saveNote(note, "test")
        ServiceHub.router.startNoteDetail(app, note)
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OfflineNoteDetailsActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(OfflineNoteDetailsActivity::class.java, intent).also { pages.launch(it) }
    }

    /** A recovery holds its lock from its checks until the audio is back on media; one that is skipped lets it go at once. */
    private fun recovering() = ReflectionHelpers.getStaticField<Mutex>(HeadsetAudioRouteRecovery::class.java, "mutex").isLocked

    @Test
    fun openingTheNotesPageTakesTheEarbudsOutOfTheirCallModesAndTheAudioBackToMedia() {
        openByRoute()

        waitFor { earbuds.appState == 0 && audio.mode == AudioManager.MODE_NORMAL }
        assertFalse(audio.isSpeakerphoneOn)
    }

    @Test
    fun nothingIsRecoveredWhileACallHoldsTheAudioNorAgainWithin400Ms() {
        audio.mode = AudioManager.MODE_IN_CALL
        val page = openByRoute()
        assertFalse(recovering())
        assertEquals(7, earbuds.appState)
        assertEquals(AudioManager.MODE_IN_CALL, audio.mode)

        // the call ends and the page comes to the front again: now it recovers
        audio.mode = AudioManager.MODE_IN_COMMUNICATION
        page.pause().resume()
        waitFor { earbuds.appState == 0 && audio.mode == AudioManager.MODE_NORMAL && !recovering() }

        // back to the front at once: the last recovery is under 400 ms old
        earbuds.appState = 7
        audio.mode = AudioManager.MODE_IN_COMMUNICATION
        page.pause().resume()
        assertFalse(recovering())
        assertEquals(7, earbuds.appState)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.mode)

        ShadowSystemClock.advanceBy(Duration.ofMillis(400))
        page.pause().resume()
        waitFor { audio.mode == AudioManager.MODE_NORMAL }
    }

    @Test
    fun playingTheNotesRecordingFirstTakesTheEarbudsOutOfTheirCallModes() {
        val recording = File(app.cacheDir, "interview.wav") // a second of silence
        AudioSystem.write(AudioInputStream(ByteArrayInputStream(ByteArray(32_000)), AudioFormat(16000f, 16, 1, true, false), 16_000),
            AudioFileFormat.Type.WAVE, recording)
        val activity = openByRoute(recording.path).get()
        val view = activity.binding.noteDetailsPlayView
        waitFor { view.resolveAudioPath() == recording.path && earbuds.appState == 0 && !recovering() }

        // past the 400 ms in which the recovery, and the earbuds' restore of their normal state, run once
        earbuds.appState = 7
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        val play = view.findViewById<View>(R.id.button)!!
        play.performClick()
        waitFor { earbuds.appState == 0 }
        waitFor { play.isSelected }
    }
}
