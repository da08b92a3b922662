/*
 * Supplies a NarrationCallbackView as the callback's view, built directly from the context.
 */
package com.galtavo.transaient.ui.chat.chat.callback

import android.content.Context
import android.view.View
import com.zenderex.gamma.callback.Callback

class NarrationCallback : Callback() {
    override fun onBuildView(context: Context): View {
        return NarrationCallbackView(context)
    }

    /**
     * Returns 0 instead of a layout resource; onBuildView provides the view.
     */
    override fun onCreateView(): Int {
        return 0
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }

    override fun onViewCreate(context: Context?, view: View?) {
        super.onViewCreate(context, view)
    }
}
