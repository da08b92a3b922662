package com.galtavo.transaient.ui.page

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

/**
 * 显示当前页面UI
 */
interface MviIPageState : IPageState {
    /**
     * 在Framgent中开发
     */
    fun outputState(f: Fragment, observer: Observer<PageStateType>)

    /**
     * 在Activity中开发
     */
    fun outputState(act: FragmentActivity, observer: Observer<PageStateType>)

}
