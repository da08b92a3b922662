/*
 * Turns an id and text pair into a SpeechSynthesis state, with zero numeric fields and a one-byte
 * zero array, and forwards it to the activity. Both arguments must be Strings or a
 * ClassCastException is thrown.
 */
package app.phonetic

import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity

/**
 * 语音合成回调
 */
class SpeechSynthesisCallback(private val activity: PhoneticTranslationActivity) : (Any, Any) -> Unit {
    override fun invoke(id: Any, text: Any) {
        val speechSynthesis = StarrySkyState.SpeechSynthesis(
            0,
            byteArrayOf(0),
            id as String,
            text as String,
            0
        )
        activity.onSpeechSynthesis(speechSynthesis)
    }
}
