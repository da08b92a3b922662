package com.galtavo.transaient.ui.main_languageTranslation

import android.app.Application
import android.view.View
import app.router.RouteRegistry
import app.ui.click.ErrorDialogState
import app.state.IdleState
import app.state.ReadyState
import app.state.TypedState
import backend.BackendStandIn
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.awaitUploads
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startRecorderScreenForApp
import com.galtavo.transaient.databinding.FragmentFaceToFaceOneSideRandomTranslateBinding
import com.galtavo.transaient.databinding.FragmentHomonymousBinding
import com.galtavo.transaient.databinding.FragmentTwoDirectionTwoButtonBinding
import com.galtavo.transaient.stopRecorder
import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoWayFragment
import com.galtavo.transaient.ui.main_languageTranslation.dialog.PhoneticTranslationConfirmSaveDailog
import com.galtavo.transaient.waitFor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import com.galtavo.transaient.App
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.startAppSignedIn
import com.galtavo.transaient.waitForStarted
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoTranslateSettingRightView
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import com.zenderex.therouter.TheRouter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import java.util.concurrent.TimeUnit

/**
 * The language_voice job: the route opens the phonetic translation screen, which (with a language
 * pair chosen) sets the recorder up for the phonetic translation scene at once; the back-end
 * stand-in refuses the translation socket to a signed-out user, so the start ends on the error dialog. The two-way page that
 * the screen shows by default takes turns: a side's button gives that side the turn, a second tap
 * ends it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneticTranslationActivityTest {
    private val backend = BackendStandIn()
    private var page: ActivityController<PhoneticTranslationActivity>? = null

    @Before
    fun setUp() {
        startRecorderScreenForApp(backend)
        val cache = ServiceHub.getCacheInterface()
        cache.saveSelectLanguageTranslation(true)
        cache.saveLanguageTranslationModel(PhoneticTranslationModel.PhoneToEarphones)
    }

    @After
    fun tearDown() {
        page?.let { runCatching { it.pause().stop().destroy() } }
        awaitUploads()
        stopRecorder()
        backend.stop()
    }

    private fun openByRoute(): PhoneticTranslationActivity {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/language_voice").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PhoneticTranslationActivity::class.java.name, intent.component?.className)
        page = Robolectric.buildActivity(PhoneticTranslationActivity::class.java, intent).setup()
        return page!!.get()
    }

    @Test
    fun theRouteOpensTheScreenWhoseStartShowsTheBackEndsRefusalOfTheSocketOnTheErrorPage() {
        val activity = openByRoute()
        waitFor { activity.getCurrentPageState()?.layout?.currentCallback == ErrorDialogState::class.java }
    }

    /** Signed in, the start opens the translation socket, and the first side's button records its turn until the second tap. */
    @Test
    fun signedInASidesButtonRecordsItsTurnUntilTheSecondTap() {
        signInForApp(backend, "13800000042")
        val activity = openByRoute()
        waitFor { activity.mCurrentFragment is TwoWayFragment }
        assertEquals(SceneType.PhoneticTranslation, StarrySky.getSceneType())
        val bottom = ((activity.mCurrentFragment as TwoWayFragment).binding as FragmentHomonymousBinding).recordControlView
        val left = bottom.findViewById<View>(R.id.layout_language_bottom_frame_left1)!!

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        left.performClick()
        waitFor { StarrySky.isRecording() && activity.mRequester.playbackState.value is IdleState } // the side's turn as the page shows it
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        left.performClick()
        waitFor { !StarrySky.isRecording() }
    }

    /**
     * Signed in, a translation that the speech socket pushes during a turn marks the note changed, and leaving the
     * page asks to save: its save stores the note, which the back end then finds by the words said.
     */
    @Test
    fun signedInATranslatedTurnIsSavedOnLeavingAndReachesTheBackEnd() {
        signInForApp(backend, "13800000043")
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)
        val activity = openByRoute()
        waitFor { activity.mCurrentFragment is TwoWayFragment }
        val bottom = ((activity.mCurrentFragment as TwoWayFragment).binding as FragmentHomonymousBinding).recordControlView
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        bottom.findViewById<View>(R.id.layout_language_bottom_frame_left1)!!.performClick()
        waitFor { StarrySky.isRecording() }
        var said = false // once the turn's sound reaches the socket
        waitFor { said = said || backend.heard("Good morning, everyone."); said }
        waitFor { activity.mRequester.noteVm.hasModify() }
        // the translation is marked with a language of the pair that the turn's sound carried
        val pair = listOf(activity.mRequester.originLanguage.langCode, activity.mRequester.targetLanguage.langCode)
        fun translated() = StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails.orEmpty().map { it.translation.orEmpty() }
        waitFor { translated().any { it.endsWith("] Good morning, everyone.") } }
        assertTrue(translated().toString(), translated().any { t -> pair.any { t == "[$it] Good morning, everyone." } })
        val list = ((activity.mCurrentFragment as TwoWayFragment).binding as FragmentHomonymousBinding).recyclerView
        waitFor { list.height > 0 && ArrayList<View>().also { list.findViewsWithText(it, "Good morning, everyone.", View.FIND_VIEWS_WITH_TEXT) }.any { it.isShown } }

        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the dialog's click throttle
        PhoneticTranslationConfirmSaveDailog.dialogReference!!.get()!!.binding.dialogConfirmSave.performClick()
        waitFor { activity.isFinishing }
        waitFor { runBlocking { ServiceHub.http.note().search("morning", "", 0) }.getOrThrow().first.size == 1 }
    }

    /**
     * From the app's start, signed in: on the two-way page, the right side's turn shows its sentence, its language and
     * the translation one under another (target/face-to-face-right.png shows the page).
     */
    @Test
    @Config(application = App::class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theRightSidesTurnShowsItsSentenceLanguageAndTranslationApart() {
        val pages = OpenedPages()
        try {
            val main = pages.startAppSignedIn(backend, "13800000558")
            ServiceHub.router.startLauncher(main, "transaient://com.dalsaria.earphone/language_voice")
            val next = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            val activity = pages.launch(Robolectric.buildActivity(PhoneticTranslationActivity::class.java,
                waitForStarted(next) { it.component?.className == PhoneticTranslationActivity::class.java.name }))
            waitFor { activity.mCurrentFragment is TwoWayFragment }
            val binding = (activity.mCurrentFragment as TwoWayFragment).binding as FragmentHomonymousBinding
            val right = binding.recordControlView.findViewById<View>(R.id.layout_language_bottom_frame_right2)!!
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
            assertTrue(right.isShown && right.isEnabled)
            right.performClick()
            waitFor { StarrySky.isRecording() && activity.mRequester.playbackState.value is ReadyState }
            var said = false // once the turn's sound reaches the socket
            waitFor { said = said || backend.heard("Where is the station?"); said }
            fun row() = (0 until binding.recyclerView.childCount).map { binding.recyclerView.getChildAt(it) }
                .filterIsInstance<TwoTranslateSettingRightView>().firstOrNull()
            waitFor { row()?.bind?.f?.let { it.isShown && it.text.toString() == "Where is the station?" } == true }
            val views = row()!!.bind.let { listOf(it.f, it.h, it.i) }
            views.forEach { assertTrue(it.isShown && it.height > 0) }
            assertTrue(views[2].text.toString().endsWith("] Where is the station?"))
            val boxes = views.map { Rect().apply { it.getGlobalVisibleRect(this) } }
            for (a in boxes.indices) for (b in a + 1 until boxes.size) assertTrue("${boxes[a]} ${boxes[b]}", !Rect.intersects(boxes[a], boxes[b]))

            val root = activity.window.decorView
            val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(shot))
            FileOutputStream(File("target", "face-to-face-right.png")).use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            pages.closeAll()
        }
    }

    @Test
    fun theTwoWayPagesButtonsGiveEachSideItsTurnAndASecondTapEndsIt() {
        val activity = openByRoute()
        activity.switchHomonymous()
        ShadowLooper.idleMainLooper()
        val fragment = activity.mCurrentFragment as TwoWayFragment
        val bottom = (fragment.binding as FragmentHomonymousBinding).recordControlView
        val left = bottom.findViewById<View>(R.id.layout_language_bottom_frame_left1)!!
        val right = bottom.findViewById<View>(R.id.layout_language_bottom_frame_right2)!!

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        left.performClick()
        waitFor { activity.mRequester.playbackState.value is IdleState }
        assertTrue(activity.mRequester.playbackState.value is IdleState)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        left.performClick()
        assertEquals(TypedState(1), activity.mRequester.playbackState.value)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        right.performClick()
        waitFor { activity.mRequester.playbackState.value is ReadyState }
        assertTrue(activity.mRequester.playbackState.value is ReadyState)
    }

    /** Smart translation: with both earbuds as the model and a Chinese-English pair, one button serves both sides. */
    @Test
    fun aChineseEnglishPairOnBothEarbudsShowsTheSingleButtonPage() {
        val activity = openByRoute()
        val cache = ServiceHub.getCacheInterface()
        // A pair is saved and handed to the request, as the language dialog does.
        fun pick(from: LanguageBean, to: LanguageBean) {
            cache.saveFromLanguageTranslation(from)
            cache.saveToLanguageTranslation(to)
            activity.mRequester.originLanguage = from
            activity.mRequester.targetLanguage = to
        }
        cache.saveLanguageTranslationModel(PhoneticTranslationModel.LeftAndRightEarphones)
        pick(LanguageBean("中文", "zh"), LanguageBean("English", "en"))
        activity.switchHomonymous()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.mCurrentFragment is TwoSideSingleButtonFragment)

        pick(LanguageBean("中文", "zh"), LanguageBean("日本語", "ja"))
        activity.switchHomonymous()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.mCurrentFragment is TwoWayFragment)
    }

    /**
     * The one-way mode: the two-direction page, one side's button at the top and one at the bottom; the
     * bottom one records the first language into the second, a second tap ends the turn, the top one the
     * other way.
     */
    @Test
    fun theOneWayPagesButtonsRecordEachDirectionAndASecondTapEndsIt() {
        val activity = openByRoute()
        activity.switchOneWay()
        ShadowLooper.idleMainLooper()
        val fragment = activity.mCurrentFragment as TwoDirectionTwoButtonFragment
        val binding = fragment.binding as FragmentTwoDirectionTwoButtonBinding

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the buttons' click throttle
        binding.layoutLanguageBottomFrameBottomV.performClick()
        waitFor { activity.mRequester.playbackState.value is ReadyState }

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        binding.layoutLanguageBottomFrameBottomV.performClick()
        assertEquals(TypedState(2), activity.mRequester.playbackState.value)

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        binding.layoutLanguageBottomFrameTopV.performClick()
        waitFor { activity.mRequester.playbackState.value is IdleState }
    }

    /** Smart one-way: with both earbuds and a Chinese-English pair, one button records and ends the turn. */
    @Test
    fun aChineseEnglishPairOnBothEarbudsShowsTheOneWaySingleButtonPage() {
        val activity = openByRoute()
        val cache = ServiceHub.getCacheInterface()
        cache.saveLanguageTranslationModel(PhoneticTranslationModel.LeftAndRightEarphones)
        val zh = LanguageBean("中文", "zh")
        val en = LanguageBean("English", "en")
        cache.saveFromLanguageTranslation(zh)
        cache.saveToLanguageTranslation(en)
        activity.mRequester.originLanguage = zh
        activity.mRequester.targetLanguage = en
        activity.switchOneWay()
        ShadowLooper.idleMainLooper()
        val fragment = activity.mCurrentFragment as OneSideSingleButtonFragment
        val button = (fragment.binding as FragmentFaceToFaceOneSideRandomTranslateBinding).layoutLanguageBottomFrameBottomV

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        button.performClick()
        waitFor { activity.mRequester.playbackState.value is ReadyState }

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        button.performClick()
        assertEquals(TypedState(2), activity.mRequester.playbackState.value)
    }
}
