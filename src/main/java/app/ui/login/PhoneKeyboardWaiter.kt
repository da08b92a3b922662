/*
 * Waits half a second, then runs a focus step on the main thread again and again until the soft
 * keyboard shows or five attempts have run.
 */
package app.ui.login

import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun waitForPhoneKeyboard(fragment: PhoneFragment) {
    delay(500)
    var attempts = 0
    while (true) {
        withContext(Dispatchers.Main, PhoneFocusContinuation(fragment, null) as suspend CoroutineScope.() -> Unit)
        attempts++
        delay(100)
        // The check follows a 100 ms pause, so at most five focus steps run.
        if (KeyboardUtils.isSoftInputVisible(fragment.requireActivity()) || attempts >= 5) return
    }
}
