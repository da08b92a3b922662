/*
 * Fragment base that inflates its ViewBinding in onCreateView and runs setup hooks once the view
 * exists; page state comes from a delegate.
 */
package com.galtavo.transaient.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.loadstate.PageStateHost
import app.loadstate.StatePresenter

/**
 * desc   : ViewBinding 页面基类
 */
abstract class BaseDataBindFragment<VB : ViewBinding> @JvmOverloads constructor(
    val inflaterx: (LayoutInflater, ViewGroup?) -> VB,
    IPageStateView: PageStateHost = StatePresenter()
) :
    BaseFragment(), PageStateHost by IPageStateView {

    lateinit var binding: VB

    /**
     * binding can be used from onCreateView onward and is reassigned each time the view is
     * created.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflaterx(inflater, container)
        return binding.root
    }

    abstract fun initView()
    abstract fun initData()

    open fun loadData() {
    }

    open fun setListener() {
    }


    open fun onStart2() {

        loadData()

    }


    /**
     * The order is initView, initData, setListener, loadData; onReload and onStart2 rerun only
     * loadData.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        setListener()
        loadData()
    }

    open fun onReload() {
        loadData()
    }

}
