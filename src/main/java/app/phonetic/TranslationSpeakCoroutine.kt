/*
 * Speaks a translation only for the latest request. A stale requestId returns at once; otherwise a
 * SendYyhcMessageCoroutine is built with a null final argument and handed to executeRequest with
 * true as its third argument.
 */
package app.phonetic

import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest

/**
 * Coroutine: 仅当 requestId 仍为当前请求时执行 [SendYyhcMessageCoroutine]
 */
suspend fun speakTranslation(
    fragmentIndex: Int,
    requestId: Long,
    translator: PhoneticTranslationRequest,
    sourceText: String,
    translatedText: String,
    savEvent: String,
) {
    // 请求已不是当前请求时直接返回
    if (requestId != translator.currentRequestId.get()) {
        return
    }
    val speakCoroutine = SendYyhcMessageCoroutine(
        requestId,
        translator,
        sourceText,
        translatedText,
        savEvent,
        null
    )
    translator.executeRequest(fragmentIndex, requestId, true, speakCoroutine)
}
