/*
 * Empty-note page that reuses the transcription-error layout. It puts in the empty-note subtitle,
 * hides the title, and wires the state-page tag to the reload listener. After a post, it sets the
 * image's top margin to getPt(28).
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.talrefen.base.R
import com.talrefen.base.databinding.LayoutCallbacTranscriptionErrorBinding
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.invisible
import com.galtavo.transaient.ext.onClick
import com.zenderex.gamma.callback.Callback

class TranscriptionEmptyCallback : Callback() {
    override fun onCreateView() = R.layout.layout_callbac_transcription_error
    override fun onViewCreate(context: Context?, view: View) {
        super.onViewCreate(context, view)
        val binding = LayoutCallbacTranscriptionErrorBinding.bind(view)
        binding.callbackSubtitle.text = com.galtavo.string.R.string.current_note_is_empty.getString()
        binding.callbackTitle.invisible()
        // Posted to the root's queue, so the margin change runs later rather than during
        // onViewCreate.
        binding.root.post {
            adjustImageTopMargin(binding)
        }
        view.findViewById<View>(R.id.state_page_tag)
                ?.onClick {
                    onReloadListener?.onReload(view)
                }
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }

    companion object {
        private fun adjustImageTopMargin(
                binding: LayoutCallbacTranscriptionErrorBinding
        ) {
            val layoutParams = binding.callbackImage.layoutParams
            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = getPt(28)
        }

    }

}
