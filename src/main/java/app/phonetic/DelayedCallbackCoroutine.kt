/*
 * Resumes the countdown for the given fragment index and flags, then runs the optional follow-up
 * action; with a null action only the resume happens.
 */
package app.phonetic

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest

/**
 * Coroutine: 先调用 [PhoneticTranslationRequest.resumeCountDown]，再执行后续回调
 */
suspend fun delayedCallback(
    translator: PhoneticTranslationRequest,
    fragmentIndex: Int,
    isInputText: Boolean,
    isTTS: Boolean,
    action: (() -> Unit)?
) {
    translator.resumeCountDown(fragmentIndex, isInputText, isTTS)
    action?.invoke()
}
