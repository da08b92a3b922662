/*
 * Network-error page: reuses ErrorLayout, switches it to its network-error state in onViewCreate,
 * and wires the state-page tag to the reload listener.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.view.View
import com.talrefen.base.R
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.zenderex.gamma.callback.Callback

class NetErrorCallback : Callback() {
    override fun onCreateView() = 0
    override fun onBuildView(context: Context): View {
        return ErrorLayout(context)
    }

    override fun onViewCreate(context: Context, view: View) {
        super.onViewCreate(context, view)
        (view as ErrorLayout).showNetError()
        view.findViewById<View>(R.id.state_page_tag)
                ?.onClick { onReloadListener?.onReload(view) }
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
