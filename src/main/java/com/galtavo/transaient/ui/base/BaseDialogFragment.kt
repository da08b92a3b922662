/*
 * Hosts a ViewBinding layout in a DialogFragment whose window comes from an anonymous BaseDialog,
 * and forwards every tip call to one TipPresenterImpl. onCreateDialog builds that BaseDialog with
 * the ViewerDialogBase style. onCreateView then drops the window title, inflates the binding
 * through the constructor lambda and returns its root. onViewCreated runs the four setup hooks
 * after binding is set.
 */
package com.galtavo.transaient.ui.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.talrefen.base.R
import app.tip.TipPresenter
import app.tip.TipPresenterImpl

/**
 * 基础 DialogFragment 类，结合 ViewBinding 和 TipPresenter。
 * @param VB 泛型参数，指定 ViewBinding 类型。
 * @param bindingInflater 传入 ViewBinding 具体的实例化lambda引用。
 */
open class BaseDialogFragment<VB : ViewBinding>(private val bindingInflater: (LayoutInflater, ViewGroup?) -> VB) : DialogFragment(), TipPresenter {
    /** ViewBinding 绑定对象 */
    lateinit var binding: VB

    /**
     * Empty by default, so a subclass overrides only the hooks it needs; onViewCreated calls them
     * in the order initView, initData, setListener, loadData.
     */
    open fun initView() {}
    open fun initData() {}
    open fun setListener() {}
    open fun loadData() {}

    /**
     * All five tip methods delegate to this one instance, and they are final, so subclasses cannot
     * change where tips go.
     */
    private val tipPresenter = TipPresenterImpl()

    final override fun showWarningTip(activity: Context, msg: String) {
        tipPresenter.showWarningTip(activity, msg)
    }

    final override fun showCenterTip(activity: Context, msg: String) {
        tipPresenter.showCenterTip(activity, msg)
    }

    final override fun showBottomTip(activity: Context, msg: String, callback: Function1<*, *>?) {
        tipPresenter.showBottomTip(activity, msg, callback)
    }

    final override fun showWarningTip(view: View, msg: String) {
        tipPresenter.showWarningTip(view, msg)
    }

    final override fun showSuccessTip(view: View, msg: String) {
        tipPresenter.showSuccessTip(view, msg)
    }

    /**
     * 处理 Dialog 的创建细节
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // 使用 BaseDialog 封装窗口细节
        return object : BaseDialog(requireContext(), R.style.ViewerDialogBase) {}
    }

    /**
     * 加载并绑定 ViewBinding 布局。
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val d = dialog // 获取关联的 Dialog 实例
        if (d != null) {
            // requestFeature must run before the window's content is set, which is why it happens
            // here rather than in the hooks.
            d.window?.requestFeature(Window.FEATURE_NO_TITLE) // 移除默认标题栏
        }
        // binding is lateinit, so reading it before this line throws; the lambda receives
        // container and decides for itself whether to attach to it.
        binding = bindingInflater(inflater, container)
        return binding.root
    }

    /**
     * 视图创建完成后，初始化相关逻辑。
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hooks run after super.onViewCreated, when binding.root is already the fragment's
        // view.
        initView()
        initData()
        setListener()
        loadData()
    }
}
