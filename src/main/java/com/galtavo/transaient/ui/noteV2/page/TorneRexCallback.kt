/*
 * A state page that builds its view in code instead of from a layout, which is why onCreateView
 * returns 0. Its attach and create hooks only call the base class.
 */
package com.galtavo.transaient.ui.noteV2.page

import android.content.Context
import android.os.Bundle
import android.view.View

import com.zenderex.gamma.callback.StateCallback

class TorneRexCallback : StateCallback() {


    override fun onBuildView(context: Context): View {
        return TorneRexCallbackView(context)
    }

    override fun onAttach(context: Context?, view: View?, bundle: Bundle?) {
        super.onAttach(context, view, bundle)
    }


    override fun onViewCreate(context: Context?, view: View?) {
        super.onViewCreate(context, view)
    }

    override fun onCreateView(): Int = 0

    override fun onReloadEvent(context: Context?, view: View?): Boolean {
        return true
    }

}
