package com.galtavo.transaient.ui.page

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

/**
 * 是否完成刷新列表
 */
interface MviRefreshState : IRefreshState {
    /**
     * 在Framgent中开发
     */
    fun outputRefresh(f: Fragment, observer: Observer<String>)

    /**
     * 在Activity中开发
     */
    fun outputRefresh(act: FragmentActivity, observer: Observer<String>)

}
