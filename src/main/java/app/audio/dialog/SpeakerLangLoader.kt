/*
 * Decides whether speaker diarization is offered for the dialog's current language and pushes the
 * outcome to the dialog's speaker switch on Main. The decision compares the language against the
 * globally configured list of diarization language codes. load applies a first result right away.
 * If that result's supported value is null, load waits 800 ms, re-reads the configuration and
 * applies again only if the list has changed. The companion functions keep no state and take
 * everything they need as arguments.
 */
package app.audio.dialog

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class SpeakerLangLoader(
    private val dialog: AudioTranscriptionSetDialog,
    private val enabled: Boolean
) {

    suspend fun load() {
        val langCode = dialog.language.langCode
        val langTag = AudioTranscriptionSetDialog.toLanguageTag(langCode)
        // substringBefore returns the whole tag when it has no '-'. Example: "en-US" gives "en",
        // and "en" stays "en".
        val baseLang = langTag.substringBefore('-')

        val langCodes = ServiceHub.configuration.global().speakerDiarizationLangCode
        val result = buildLanguageResult(
            baseLang = baseLang,
            dialog = dialog,
            langCode = langCode,
            list = langCodes
        )

        applyLanguageSettings(enabled, dialog, langCode, langTag, baseLang, result)

        // A non-null supported value ends the load after one pass. A null value leads to one
        // delayed retry against the configuration.
        if (result.supported != null) return
        delay(800L)

        val updatedLangCodes = ServiceHub.configuration.global().speakerDiarizationLangCode
        val updatedResult = buildLanguageResult(
            baseLang = baseLang,
            dialog = dialog,
            langCode = langCode,
            list = updatedLangCodes
        )
        // The lists are compared by content. Example: null first and ["zh-CN"] after the wait
        // counts as changed and is applied; null both times applies nothing more.
        if (updatedLangCodes != langCodes) {
            applyLanguageSettings(enabled, dialog, langCode, langTag, baseLang, updatedResult)
        }
    }

    companion object {

        suspend fun applyLanguageSettings(
            enabled: Boolean,
            dialog: AudioTranscriptionSetDialog,
            langCode: String,
            normalizedLang: String,
            baseLang: String,
            result: SupportResult
        ) {
            // The switch is turned on only when supported is exactly true and the caller enabled
            // it; null or false turns it off. isUiEnabled still receives the caller's raw flag.
            val speakerEnabled = if (result.supported == true) enabled else false
            withContext(
                Dispatchers.Main,
                SpeakerSwitchSetupCoroutine(
                    dialog = dialog,
                    enabled = speakerEnabled,
                    languageResult = result,
                    langCode = langCode,
                    normalizedLang = normalizedLang,
                    baseLang = baseLang,
                    isUiEnabled = enabled
                )
            )
        }

        fun buildLanguageResult(
            baseLang: String,
            dialog: AudioTranscriptionSetDialog,
            langCode: String,
            list: List<String>?
        ): SupportResult {
            // With no configured list, only the base languages "zh" and "en" count as supported.
            // This check uses the caller's baseLang, not a tag derived here.
            if (list.isNullOrEmpty()) {
                val defaultSupported = baseLang == "zh" || baseLang == "en"
                return SupportResult(defaultSupported, null, list)
            }

            AudioTranscriptionSetDialog.INITIAL_STATE
            val normalizedLang = AudioTranscriptionSetDialog.toLanguageTag(langCode)
            // If langCode cannot be turned into a tag, the language is reported as unsupported.
            if (normalizedLang.isEmpty()) {
                return SupportResult(false, false, list)
            }

            val base = normalizedLang.substringBefore('-')
            // Matching accepts the full tag or its base part, and separately the stripNonLetters
            // forms of each.
            val variants = setOf(normalizedLang, base)
            val baseWithoutDash = AudioTranscriptionSetDialog.stripNonLetters(normalizedLang)
            val baseWithoutDashSecond = AudioTranscriptionSetDialog.stripNonLetters(base)
            val baseVariants = setOf(baseWithoutDash, baseWithoutDashSecond)
            // A single configured entry may hold several tags. Each one is split out and
            // normalized, and empty results are dropped.
            val allVariants = list.flatMap { AudioTranscriptionSetDialog.splitToTags(it) }
            val normalizedList = allVariants.map { AudioTranscriptionSetDialog.toLanguageTag(it) }
                .filter { it.isNotEmpty() }

            // Any one configured tag is enough to match, whether through its full or base form,
            // its stripped forms, or the dj.o_2.X0 check run in both argument orders.
            val supported = normalizedList.any {
                val itWithoutDash = AudioTranscriptionSetDialog.stripNonLetters(it)
                val itBase = it.substringBefore('-')
                val itWithoutDashBase = AudioTranscriptionSetDialog.stripNonLetters(itBase)
                it in variants || itBase in variants || itWithoutDash in baseVariants ||
                        itWithoutDashBase in baseVariants ||
                        dj.o_2.X0(itWithoutDash, baseWithoutDashSecond, false) ||
                        dj.o_2.X0(baseWithoutDashSecond, itWithoutDash, false)
            }

            // The same computed flag fills both boolean fields.
            return SupportResult(supported, supported, list)
        }
    }
}
