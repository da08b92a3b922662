package com.galtavo.transaient

import android.app.Activity
import android.os.Looper
import backend.BackendStandIn
import com.galtavo.transaient.ui.login.login.LoginActivity
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import com.galtavo.transaient.ui.main.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The pages a test opens, closed after it (newest first) so that no later test's events reach them. */
class OpenedPages {
    private val opened = ArrayList<ActivityController<*>>()

    fun <T : Activity> launch(controller: ActivityController<T>): T {
        opened.add(controller)
        return controller.setup().get()
    }

    fun closeAll() {
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }
}

/**
 * The app's start as a user makes it, the agreement given: the launcher opens the main screen, and [phone] signs in on
 * the sign-in page that it opens, with the code that [backend] sent; returns the main screen.
 */
fun OpenedPages.startAppSignedIn(backend: BackendStandIn, phone: String): MainActivity {
    val main = startApp().get()
    ServiceHub.router.startLauncher(main, AtmosphereConstant.Router.ROUTER_LOGIN)
    signInOnLoginPage(backend, phone)
    return main
}

/** The app's start with the agreement given: the launcher opens the main screen, whose controller it returns. */
fun OpenedPages.startApp(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    ServiceHub.cacheInterface.saveAgreeToTheAgreement(true, 1)
    val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    launch(Robolectric.buildActivity(Class.forName(launch.component!!.className).asSubclass(Activity::class.java), launch))
    val main = Robolectric.buildActivity(MainActivity::class.java,
        waitForStarted({ shadowOf(app).nextStartedActivity }) { it.component?.className == MainActivity::class.java.name })
    launch(main)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    return main
}

/** [phone] signs in on the sign-in page that the app has just started, with the code that [backend] sent; returns that page. */
fun OpenedPages.signInOnLoginPage(backend: BackendStandIn, phone: String): LoginActivity {
    val next = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
    val login = launch(Robolectric.buildActivity(LoginActivity::class.java,
        waitForStarted(next) { it.component?.className == LoginActivity::class.java.name }))
    waitFor { login.baseFragment is PhoneFragment }
    val phonePage = login.baseFragment as PhoneFragment
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
    phonePage.binding.etPhoneNumberLogin.setText(phone)
    assertTrue(phonePage.binding.ivAgreeCheckboxLogin.isShown && phonePage.binding.ivAgreeCheckboxLogin.isEnabled)
    phonePage.binding.ivAgreeCheckboxLogin.performClick()
    assertTrue(phonePage.binding.btGetCodeLogin.isShown && phonePage.binding.btGetCodeLogin.isEnabled)
    phonePage.binding.btGetCodeLogin.performClick()
    waitFor { login.baseFragment is VerificationCodeFragment }
    (login.baseFragment as VerificationCodeFragment).binding.otpView.setText(backend.codeFor(phone))
    waitFor { ServiceHub.getUser().isLogin }
    return login
}
