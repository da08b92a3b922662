/*
 * Implements a two-argument callable whose behaviour and expected payload type depend on kind.
 * Kind 0 needs the settings dialog as payload and uses flag as a gate on the toggle. Kind 1 needs
 * a CharArray, and kind 2 needs a list of strings; for both, flag means ignore case. Both searches
 * start at a given index and return the match position paired with its length, or null. Other
 * kinds treat the two arguments as a coroutine context and an element and add them.
 */
package app.audio.dialog

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog
import kotlin.coroutines.CoroutineContext

/**
 * Two-argument function selected by [kind]: 0 toggles vocal separation on the dialog,
 * 1 and 2 find the next delimiter in a char sequence, any other value combines coroutine contexts.
 */
class SearchLambda(
    private val kind: Int,
    private val payload: Any?,
    private val flag: Boolean,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes kind to 0 with the dialog as payload. The flag argument decides whether invoke toggles
     * anything at all.
     */
    constructor(flag: Boolean, dialog: AudioTranscriptionSetDialog) : this(0, dialog, flag)

    fun findMatch(startIndex: Int, sequence: CharSequence): Pair<Int, Int>? = when (kind) {
        1 -> {
            // Kind 1 matches a single char, so the length is always 1. Kotlin's indexOfAny treats
            // a negative start as 0.
            val idx = sequence.indexOfAny(payload as CharArray, startIndex, flag)
            if (idx >= 0) Pair(idx, 1) else null
        }
        else -> {
            val list = payload as List<String>
            // Fast path for one case-sensitive needle. Example: ["ab"] in "xxab" from 0 gives (2,
            // 2).
            val match: Pair<Int, String>? = if (!flag && list.size == 1) {
                val base = list.single()
                val idx = sequence.indexOf(base, startIndex)
                if (idx >= 0) Pair(idx, base) else null
            } else {
                // Negative starts are clamped to 0. The loop runs up to sequence.length inclusive,
                // so an empty needle can still match at the very end.
                val first = if (startIndex < 0) 0 else startIndex
                var found: Pair<Int, String>? = null
                for (i in first..sequence.length) {
                    // String and CharSequence resolve to different regionMatches overloads
                    val suffix = if (sequence is String) {
                        list.firstOrNull { it.regionMatches(0, sequence, i, it.length, flag) }
                    } else {
                        list.firstOrNull { it.regionMatches(0, sequence, i, it.length, flag) }
                    }
                    // The first needle in list order that matches at the earliest position wins,
                    // not the longest one. Example: ["a","ab"] in "ab" gives (0, 1).
                    if (suffix != null) {
                        found = Pair(i, suffix)
                        break
                    }
                }
                found
            }
            // Replaces the matched string with its length, so callers get only a position and a
            // span.
            match?.let { Pair(it.first, it.second.length) }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            // When flag is false, the call ignores its arguments and just returns Unit. Otherwise
            // it inverts the cached value and writes it to the switch, the cache and StarrySky, so
            // all three agree.
            if (flag) {
                val dialog = payload as AudioTranscriptionSetDialog
                val enabled = !ServiceHub.cacheInterface.vocalSeparation
                dialog.binding.vocalSeparationSwitch.isSelected = enabled
                ServiceHub.cacheInterface.saveVocalSeparation(enabled)
                StarrySky.vocalSeparation = enabled
            }
            Unit
        }
        // Both search kinds expect p1 to be the text and p2 a Number start index. Any other types
        // fail the casts with ClassCastException.
        1 -> findMatch((p2 as Number).toInt(), p1 as CharSequence)
        2 -> findMatch((p2 as Number).toInt(), p1 as CharSequence)
        else -> (p1 as CoroutineContext).plus(p2 as CoroutineContext.Element)
    }

}
