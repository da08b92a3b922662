/*
 * A language-pair header that pairs two SelectLanguageView children with a swap control, all
 * looked up once inflation finishes. A tap on the swap control, throttled to one per 200 ms,
 * exchanges the origin and target languages held by request, passes them to StarrySky and updates
 * both labels. request must be assigned first, or taps do nothing.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.language3.LanguageSceneRepository
import com.galtavo.transaient.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationRequest
import com.galtavo.transaient.view.SelectLanguageView

class SwitchLanguageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    val switchHelper = LanguageSceneRepository()
    var fromLanguageView: SelectLanguageView? = null
    var toLanguageView: SelectLanguageView? = null
    var request: VoiceTranslationRequest? = null
    var languages:List<*>? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        fromLanguageView = findViewById(R.id.trans_from_language_v)
        toLanguageView = findViewById(R.id.trans_to_language_v)

        findViewById<View?>(R.id.trans_switch_language)?.setThrottledClickListener(200L, View.OnClickListener { swapLanguages() })
    }

    /** The pair is exchanged online only; the recognition restarts with the new pair. */
    private fun swapLanguages() {
        val request = request ?: return
        // A null model state or value counts as online, so the swap goes ahead.
        if (request.speechModelState.value?.isOffline() == true) return
        // Both languages are read before either is overwritten, and StarrySky's end event is sent
        // before the new pair is set.
        val origin = request.originLanguage
        val target = request.targetLanguage
        StarrySky.sendEndEvent()
        request.originLanguage = target
        StarrySky.setOriginLanguageBean(target)
        request.targetLanguage = origin
        StarrySky.setTargetLanguageBean(origin)
        fromLanguageView?.setLanguage(target)
        toLanguageView?.setLanguage(origin)
    }

    companion object {
        const val defaultValue = 0
    }

}
