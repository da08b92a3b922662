/*
 * Transcription-failure page inflated from layout_callbac_transcription_error, whose state-page
 * tag, if present, calls the reload listener with this page's view.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.view.View
import com.talrefen.base.R
import com.galtavo.transaient.ext.onClick
import com.zenderex.gamma.callback.Callback

class TranscriptionErrorCallback : Callback() {

    override fun onCreateView() = R.layout.layout_callbac_transcription_error
    override fun onViewCreate(context: Context?, view: View?) {
        super.onViewCreate(context, view)
        // A null view or a missing tag leaves no click handler attached.
        view?.findViewById<View>(R.id.state_page_tag)
            ?.onClick {
                onReloadListener?.onReload(view)
            }
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }


}
