package com.galtavo.transaient.ui.login.login

import com.galtavo.transaient.waitFor
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.login.dialog.ErrorTipDialog
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/**
 * The sign-in job: a phone number, the agreement ticked, the code the back end sent, and the user is signed in.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val backend = BackendStandIn()

    @After
    fun tearDown() {
        backend.stop()
    }

    /** The sign-in page with [phone] entered, the agreement ticked and a code asked for: its code page. */
    private fun askForACode(phone: String): Pair<LoginActivity, VerificationCodeFragment> {
        val url = backend.start()
        ServiceHub.webInterface.applyRemoteDomain(url, url)
        ServiceHub.http.init()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        waitFor { activity.baseFragment is PhoneFragment }
        val phonePage = activity.baseFragment as PhoneFragment

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        phonePage.binding.etPhoneNumberLogin.setText(phone)
        phonePage.binding.ivAgreeCheckboxLogin.performClick()
        phonePage.binding.btGetCodeLogin.performClick()
        waitFor { activity.baseFragment is VerificationCodeFragment }
        return activity to activity.baseFragment as VerificationCodeFragment
    }

    @Test
    fun signsInWithThePhoneNumberAndTheCodeSentToIt() {
        val phone = "13800001234"
        val (activity, codePage) = askForACode(phone)
        assertFalse(ServiceHub.getUser().isLogin)
        codePage.binding.otpView.setText(backend.codeFor(phone))
        waitFor { ServiceHub.getUser().isLogin }
        // The page's result follows the signed-in user on the main thread.
        waitFor { shadowOf(activity).resultCode == 11 }
        assertEquals(11, shadowOf(activity).resultCode)
    }

    /** A wrong code is refused: the page says so under the emptied field. */
    @Test
    fun aWrongCodeLeavesItsErrorShown() {
        val phone = "13800001235"
        val (_, codePage) = askForACode(phone)
        val code = backend.codeFor(phone)
        codePage.binding.otpView.setText(code.map { if (it == '1') '2' else '1' }.joinToString(""))
        waitFor { ShadowDialog.getLatestDialog() is ErrorTipDialog }
        assertTrue(codePage.binding.tvErrorVerificationCode.isShown)
        assertEquals("", codePage.binding.otpView.text.toString())
    }
}
