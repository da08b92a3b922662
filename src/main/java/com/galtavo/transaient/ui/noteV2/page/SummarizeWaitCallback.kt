/*
 * Shows the not-yet-summarized state page, reusing the transcription-error layout with
 * start-summary texts and the overview placeholder image. Its visible action tag sends clicks to
 * the reload listener. Unlike the error page, it keeps no binding and reads no bundle message, so
 * its texts stay fixed once the view is created.
 */
package com.galtavo.transaient.ui.noteV2.page

import android.content.Context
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

class SummarizeWaitCallback : StateCallback() {

    override fun onCreateView(): Int {
        return R.layout.layout_callbac_transcription_error
    }

    override fun onViewCreate(context: Context, view: View) {
        super.onViewCreate(context, view)
        // The binding stays local because nothing after this method changes these views.
        val bind = LayoutCallbacTranscriptionErrorBinding.bind(view)
        bind.run {
            // -1 is MATCH_PARENT in both directions; the page only gets a top margin.
            this@run.root.layoutParams = LinearLayout.LayoutParams(
                -1, -1
            ).apply {
                topMargin = 48.getPt()
            }
            statePageTag.visible()
            // A tap passes the root view to the reload listener, if one is set.
            statePageTag.onClick {
                onReloadListener?.onReload(view)
            }
            statePageTag.text = TranslateExt.getTranslate(string.start_summarizing_4529f3)
            callbackImage.background =
                com.galtavo.transaient.R.drawable.icon_overview_placeholder.getDrawable()
            callbackTitle.text =
                TranslateExt.getTranslate(string.intelligent_summary_db8881)
            callbackSubtitle.text =
                TranslateExt.getTranslate(string.click_to_start_the_summary_and_select_the_appropriate_template_c2eb24)
        }
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
