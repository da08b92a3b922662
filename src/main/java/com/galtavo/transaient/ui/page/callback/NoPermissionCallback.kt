/*
 * No-permission page built on ErrorLayout; on each attach it calls setNoNoteList(false) and, if
 * the bundle carries a "data" string, uses it as the title.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.os.Bundle
import android.view.View
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.zenderex.gamma.callback.Callback

class NoPermissionCallback : Callback() {
    override fun onCreateView() = 0
    override fun onAttach(context: Context?, view: View?, bundle: Bundle?) {
        super.onAttach(context, view, bundle)
        // The cast relies on onBuildView returning an ErrorLayout; a null or different view throws
        // here.
        view as ErrorLayout
        view.setNoNoteList(false)
        bundle?.getString("data")?.let {
            view.setTitle(it)
        }
    }

    override fun onBuildView(context: Context): View {
        return ErrorLayout(context)
    }

    override fun onViewCreate(context: Context?, view: View?) {
        super.onViewCreate(context, view)
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
