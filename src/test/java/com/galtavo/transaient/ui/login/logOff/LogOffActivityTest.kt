package com.galtavo.transaient.ui.login.logOff

import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.waitForStarted
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.view.DbTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The log-off job: the tip, the code sent to the account's phone, and the account is deleted on the back end. */
@RunWith(RobolectricTestRunner::class)
class LogOffActivityTest {
    private val backend = BackendStandIn()
    /**
     * One number serves both to sign in and to read back the code sent for the log-off.
     */
    private val phone = "13800000077"

    @Before
    fun setUp() {
        startBackendForApp(backend)
        signInUserForApp(backend, phone)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun theAccountIsDeletedWithTheCodeSentToItsPhone() {
        // Checks that the signed-in user is this number, so the code read later belongs to the
        // account being deleted.
        assertEquals(phone, ServiceHub.getUser().currentUser.mobile)
        val activity = Robolectric.buildActivity(LogOffActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle

        (fragments.findFragmentByTag("LOGOFF_TIP") as LogOff1VerificationTipFragment).binding.btGetCodeLogin.performClick()
        // The fragment switch may not finish at once, so the test waits for the tagged fragment
        // before casting it.
        waitFor { fragments.findFragmentByTag("LOGOFF_PHONE") is LogOff2PhoneFragment }
        val phonePage = fragments.findFragmentByTag("LOGOFF_PHONE") as LogOff2PhoneFragment
        // The number field is disabled, so the code goes to the signed-in number rather than to
        // one typed in.
        assertFalse(phonePage.binding.etPhoneNumberLogin.isEnabled)

        phonePage.binding.btGetCodeLogin.performClick()
        waitFor { fragments.findFragmentByTag("verification_code") is LogOff3CodeFragment }
        val codePage = fragments.findFragmentByTag("verification_code") as LogOff3CodeFragment
        // Entering the full code is the only input; no submit button is pressed on this page.
        codePage.binding.otpView.setText(backend.codeFor(phone))
        // The confirm control is taken as the root's last child and cast to DbTextView, so
        // reordering the layout breaks this cast.
        val root = codePage.binding.rootLayout
        (root.getChildAt(root.childCount - 1) as DbTextView).performClick()

        // The success page opens once the back end has deleted the account.
        val success = LogOff4SuccessFragment::class.java.name
        waitForStarted({ shadowOf(activity).nextStartedActivity }) { it.component?.className == success }
        assertFalse(ServiceHub.getUser().isLogin)
    }
}
