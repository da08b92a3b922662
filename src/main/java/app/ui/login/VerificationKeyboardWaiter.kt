/*
 * Same loop as the phone keyboard wait but with no initial delay: it runs a focus step on the main
 * thread, pauses 100 ms and stops once the keyboard is visible or after five tries.
 */
package app.ui.login

import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun waitForVerificationKeyboard(fragment: VerificationCodeFragment) {
    var attempts = 0
    while (true) {
        withContext(Dispatchers.Main, VerificationFocusContinuation(fragment, null) as suspend CoroutineScope.() -> Unit)
        attempts++
        delay(100)
        if (KeyboardUtils.isSoftInputVisible(fragment.requireActivity()) || attempts >= 5) return
    }
}
