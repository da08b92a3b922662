/*
 * Empty-state page whose view is an EmptyLayout built in code; onCreateView gives 0 because
 * onBuildView supplies the view, and onViewCreate adds nothing to the base behaviour.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.view.View
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.zenderex.gamma.callback.Callback

class EmptyCallback : Callback() {
    override fun onCreateView() = 0
    override fun onBuildView(context: Context): View {
        return EmptyLayout(context)
    }

    override fun onViewCreate(context: Context?, view: View?) {
        super.onViewCreate(context, view)
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }
}
