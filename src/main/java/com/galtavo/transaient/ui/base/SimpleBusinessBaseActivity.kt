/*
 * Runs four abstract setup steps once from onCreate, after BaseActivity's own onCreate has
 * finished.
 */
package com.galtavo.transaient.ui.base

import android.os.Bundle

/**
 * 业务通用基类，简化初始化流程。
 */
abstract class SimpleBusinessBaseActivity : BaseActivity() {
    /** 初始化数据 */
    abstract fun initData()
    /** 初始化 UI 控件 */
    abstract fun initView()
    /** 设置监听器 */
    abstract fun setListener()
    /** 加载数据 */
    abstract fun loadData()

    /** 统一进行设置 */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Here data is set up before the view, which is the reverse of the hook order in
        // BaseDialogFragment.
        initData()
        initView()
        setListener()
        loadData()
    }
}
