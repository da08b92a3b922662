/*
 * Resumes a pending send only while its key still matches the request's counter, handing
 * checkAndSend a DelayedPlaybackCoroutine built from the same item code, key and data strings.
 */
package app.phonetic

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest

class CheckAndSendCoroutine(private val aItemCode: Int, private val aKey: Long, private val request: PhoneticTranslationRequest, private val aDataA: String, private val aOptData: String, private val aDataB: String) {
    suspend fun run() {
        // Ignore requests that are no longer the current one
        if (aKey != request.requestCounter.get()) {
            return
        }
        request.checkAndSend(aItemCode, aKey, false, DelayedPlaybackCoroutine(aItemCode, aKey, request, aDataA, aOptData, aDataB, null))
    }
}
