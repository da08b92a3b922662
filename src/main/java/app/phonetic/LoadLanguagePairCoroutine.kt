/*
 * Switches to the main dispatcher and runs ShowLanguageSelectCoroutine with the source and target
 * language beans and a null last argument, so its work happens on the main thread.
 */
package app.phonetic

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadLanguagePairCoroutine(private val activity: PhoneticTranslationActivity, private val aSrcBean: LanguageBean, private val aTxtBean: LanguageBean) {
    suspend fun run() {
        withContext(Dispatchers.Main) {
            ShowLanguageSelectCoroutine(activity, aSrcBean, aTxtBean, null).invokeSuspend(Unit)
        }
    }
}
