package com.galtavo.transaient.ui.login.replace

import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.waitFor
import backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The replace-phone job: the old number's code, then the new number's code, and the back end moves the account. */
@RunWith(RobolectricTestRunner::class)
class ReplacePhoneActivityTest {
    private val backend = BackendStandIn()
    /**
     * The old number is signed in during setUp, and its code unlocks the new-number page.
     */
    private val phone = "13800000088"
    private val newPhone = "13900000099"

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
    fun theAccountMovesToTheNewNumberAfterBothCodes() {
        val activity = Robolectric.buildActivity(ReplacePhoneActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager
        // Without moving the clock forward, the first click could be dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle

        (fragments.findFragmentByTag("phone") as AuthenticationPhoneFragment).binding.btGetCodeLogin.performClick()
        waitFor { fragments.findFragmentByTag("verification_code") is AuthenticationPhoneCodeFragment }
        (fragments.findFragmentByTag("verification_code") as AuthenticationPhoneCodeFragment).binding.otpView.setText(backend.codeFor(phone))

        waitFor { fragments.findFragmentByTag("new_phone") is NewPhoneFragment }
        val newPage = fragments.findFragmentByTag("new_phone") as NewPhoneFragment
        newPage.binding.etPhoneNumberLogin.setText(newPhone)
        // The agreement is ticked before the code is asked for, in the same order as on the
        // sign-in page.
        newPage.binding.ivAgreeCheckboxLogin.performClick()
        newPage.binding.btGetCodeLogin.performClick()
        waitFor { fragments.findFragmentByTag("new_phone_verification_code") is NewPhoneCodeFragment }
        (fragments.findFragmentByTag("new_phone_verification_code") as NewPhoneCodeFragment).binding.otpView.setText(backend.codeFor(newPhone))

        waitFor { fragments.findFragmentByTag("new_phone_ok") is ReplaceOkFragment }
        val done = fragments.findFragmentByTag("new_phone_ok") as ReplaceOkFragment
        // The ok page's request holds the new number in inputCode.
        assertEquals(newPhone, done.mLoginRequest.inputCode)
    }
}
