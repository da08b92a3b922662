/*
 * Shows an inflated error page with a toolbar. The binding is made once in onViewCreate and kept
 * in a field, so onAttach can later set the subtitle from it. Back and the state-page tag both
 * call the reload listener. The toolbar's status-bar padding is applied later through post.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.talrefen.base.R
import com.talrefen.base.databinding.LayoutCallbackDialogErrorBinding
import com.galtavo.transaient.ext.onClick
import com.zenderex.gamma.callback.Callback
import statusbar.StatusBarUtil

class DialogErrorCallback : Callback() {
    override fun onCreateView() = R.layout.layout_callback_dialog_error
    /**
     * Null until onViewCreate runs; onAttach writes through it with safe calls, so an attach
     * before view creation just skips the subtitle.
     */
    private var bind: LayoutCallbackDialogErrorBinding? = null

    override fun onViewCreate(context: Context?, view: View) {
        super.onViewCreate(context, view)
        bind = LayoutCallbackDialogErrorBinding.bind(view)
        bind?.let { binding ->
            // Swallow clicks on the root so they don't reach views underneath
            binding.root.onClick { }
            binding.layoutCallbackBack.onClick { onReloadListener?.onReload(view) }
            binding.layoutCallbackDialogErrorStatePageTag.onClick { onReloadListener?.onReload(view) }
            binding.root.post { applyToolbarPadding(binding) }
        }
    }

    override fun onAttach(context: Context?, view: View?, bundle: Bundle?) {
        super.onAttach(context, view, bundle)
        // An absent bundle or key falls back to empty, which keeps the layout's own subtitle text.
        val title = bundle?.getString("data") ?: ""
        if (!TextUtils.isEmpty(title)) {
            bind?.tvDialogConfirmSubtitle?.text = title
        }
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }

    private fun applyToolbarPadding(binding: LayoutCallbackDialogErrorBinding) {
        binding.toolbar.setPadding(0, 0, 0, 0)
        StatusBarUtil.applyStatusBarPadding(binding.toolbar)
    }
}
