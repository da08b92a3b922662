/*
 * Generic error page: builds an ErrorLayout in code, wires its state-page tag to the reload
 * listener, and on attach sets the title from the bundle's "error" string when one is given.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.talrefen.base.R
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.zenderex.gamma.callback.Callback

class ErrorCallback : Callback() {

    override fun onCreateView() = 0
    override fun onAttach(context: Context?, view: View?, bundle: Bundle?) {
        super.onAttach(context, view, bundle)
        val error = bundle?.getString("error") ?: ""
        // An empty or missing error keeps the current title, and the safe cast skips a view that
        // is not an ErrorLayout instead of throwing.
        if (TextUtils.isEmpty(error).not()) {
            (view as? ErrorLayout)?.setTitle(error)
        }
    }

    override fun onBuildView(context: Context): View {
        return ErrorLayout(context)
    }

    override fun onViewCreate(context: Context?, view: View?) {
        super.onViewCreate(context, view)
        view?.findViewById<View>(R.id.state_page_tag)
            ?.onClick { onReloadListener?.onReload(view) }
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
