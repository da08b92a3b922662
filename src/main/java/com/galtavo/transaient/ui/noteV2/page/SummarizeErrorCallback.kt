/*
 * Shows the failed-summary state page on the shared transcription-error layout, with an optional
 * message from the caller. onViewCreate binds the layout and keeps the binding. It sets the
 * default image, title and subtitle, and shows an action tag that fires the reload listener.
 * onAttach can then replace the subtitle with the bundle's "data" string.
 */
package com.galtavo.transaient.ui.noteV2.page

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.talrefen.base.R
import com.talrefen.base.databinding.LayoutCallbacTranscriptionErrorBinding
import com.galtavo.string.R.string
import com.galtavo.transaient.TranslateExt
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ext.visible
import com.zenderex.gamma.callback.StateCallback

class SummarizeErrorCallback : StateCallback() {
    /**
     * This is null until onViewCreate binds the view, and while it is null onAttach's subtitle
     * update does nothing.
     */
    private var bind: LayoutCallbacTranscriptionErrorBinding? = null
    override fun onAttach(context: Context?, view: View?, bundle: Bundle?) {
        super.onAttach(context, view, bundle)
        // A missing bundle, a missing key or an empty string all leave the default subtitle in
        // place.
        val tip = bundle?.getString("data") ?: ""
        if (!TextUtils.isEmpty(tip)) {
            bind?.callbackSubtitle?.text = tip
        }
    }

    override fun onCreateView(): Int {
        return R.layout.layout_callbac_transcription_error
    }

    override fun onViewCreate(context: Context, view: View) {
        super.onViewCreate(context, view)
        bind = LayoutCallbacTranscriptionErrorBinding.bind(view)
        bind?.run {
            // -1 is MATCH_PARENT for both width and height; only a top margin is added.
            this@run.root.layoutParams = LinearLayout.LayoutParams(
                -1, -1
            ).apply {
                topMargin = 48.getPt()
            }
            statePageTag.visible()
            statePageTag.onClick {
                // Tapping the tag passes the root view to the reload listener, if one is set.
                onReloadListener?.onReload(view)
            }
            statePageTag.text = TranslateExt.getTranslate(string.recap_da2adc)
            callbackImage.background =
                com.galtavo.transaient.R.drawable.icon_overview_placeholder.getDrawable()
            callbackTitle.text =
                TranslateExt.getTranslate(string.sorry_ai_summary_failed_a8b468)
            callbackSubtitle.text =
                TranslateExt.getTranslate(string.there_may_be_reasons_such_as_abnormal_file_reading_compilation_c3a691)
        }
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
