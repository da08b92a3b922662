package com.galtavo.transaient.ui.main.my

import android.app.Activity
import android.os.Looper
import backend.BackendStandIn
import com.galtavo.transaient.AtmosphereConstant
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.login.login.LoginActivity
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import com.galtavo.transaient.ui.main.MainActivity
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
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
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The "my" tab of a signed-in user: the app's start, the sign-in page, then the tab shows the masked phone and its rows. */
@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {
    private val backend = BackendStandIn()
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        // Destroyed, the screen stops its Bluetooth state watcher: later tests' state changes would reach it.
        main?.pause()?.stop()?.destroy()
        backend.stop()
    }

    @Test
    fun signedInTheTabShowsTheMaskedPhoneAndItsRows() {
        // The app's start with the agreement given: the launcher opens the main screen; its requests that need a
        // user are refused (1006) before the sign-in page opens by its route.
        val app = RuntimeEnvironment.getApplication()
        ServiceHub.cacheInterface.saveAgreeToTheAgreement(true, 1)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch).setup()
        val next = { shadowOf(app).nextStartedActivity }
        main = Robolectric.buildActivity(MainActivity::class.java,
            waitForStarted(next) { it.component?.className == MainActivity::class.java.name }).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        ServiceHub.router.startLauncher(main!!.get(), AtmosphereConstant.Router.ROUTER_LOGIN)
        val login = Robolectric.buildActivity(LoginActivity::class.java,
            waitForStarted(next) { it.component?.className == LoginActivity::class.java.name }).setup().get()

        waitFor { login.baseFragment is PhoneFragment }
        val phone = "13800001236"
        val phonePage = login.baseFragment as PhoneFragment
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        phonePage.binding.etPhoneNumberLogin.setText(phone)
        phonePage.binding.ivAgreeCheckboxLogin.performClick()
        assertTrue(phonePage.binding.btGetCodeLogin.isEnabled)
        phonePage.binding.btGetCodeLogin.performClick()
        waitFor { login.baseFragment is VerificationCodeFragment }
        (login.baseFragment as VerificationCodeFragment).binding.otpView.setText(backend.codeFor(phone))
        waitFor { ServiceHub.getUser().isLogin }

        val activity = main!!.get()
        val mine = activity.binding.bottomNavigation.getChildAt(2)
        assertTrue(mine.isShown)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        mine.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        val tab = activity.supportFragmentManager.findFragmentByTag("my") as MyFragment
        assertTrue(tab.isVisible)
        assertEquals("138****236", tab.binding.textViewUsername.text.toString())
        val rows = tab.binding
        listOf(rows.itemViewCloudControl, rows.itemViewVoiceActor, rows.itemViewHelpCenter, rows.itemViewFeedback,
            rows.itemViewContactUs).forEach { assertTrue(it.isShown) }
    }
}
