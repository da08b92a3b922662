/*
 * Drives LoginRequest against a BackendStandIn that startBackendForApp installs before each test.
 * setUp attaches output to a resumed owner so every answer lands in results. answer sends one
 * intent through input, waits for results to fill, and checks that the only entry equals that
 * intent. It then returns the intent it sent, whose fields the assertions read.
 */
package login

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.login.login.LoginIntent
import com.galtavo.transaient.ui.login.login.LoginRequest
import com.galtavo.transaient.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginRequestTest {
    private val backend = BackendStandIn()
    private val results = mutableListOf<LoginIntent>()
    private val request = LoginRequest()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        val screen = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // A LifecycleRegistry starts at INITIALIZED, so the owner is moved to RESUMED before
        // output is attached to it.
        screen.registry.currentState = Lifecycle.State.RESUMED
        request.output(screen) { results.add(it) }
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    private fun <T : LoginIntent> answer(intent: T): T {
        // Cleared first so the wait below ends only on the answer to this intent, not on one left
        // from an earlier call.
        results.clear()
        request.input(intent)
        waitFor { results.isNotEmpty() }
        assertEquals(listOf(intent), results)
        return intent
    }

    @Test
    fun aPhoneSignsInWithTheCodeThatWasSentAndNotWithAnother() {
        val phone = "13800000001"
        assertTrue(answer(PostCodeEvent("login", phone, AccountType.PHONE)).sent)
        val code = backend.codeFor(phone)

        // Picks a code that must differ from the one sent: 111111 if the sent code is 000000, else
        // 000000.
        val wrong = answer(LoginEvent2(phone, if (code == "000000") "111111" else "000000", AccountType.PHONE))
        assertFalse(wrong.sending)
        assertEquals(1001, wrong.attempts)

        assertTrue(answer(LoginEvent2(phone, code, AccountType.PHONE)).sending)
        assertEquals(phone, ServiceHub.user.currentUser.mobile)
    }
}
