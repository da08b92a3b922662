/*
 * Loading page whose view is a LoadingLayout built in code; among these callbacks it is the only
 * one whose onReloadEvent returns false.
 */
package com.galtavo.transaient.ui.page.callback

import android.content.Context
import android.view.View
import com.galtavo.transaient.ui.page.view.LoadingLayout
import com.zenderex.gamma.callback.Callback

class LoadingCallback : Callback() {
    override fun onCreateView() = 0
    override fun onBuildView(context: Context): View {
        return LoadingLayout(context)
    }

    override fun onAttach(context: Context?, view: View) {
        super.onAttach(context, view)
    }

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return false
    }
}
