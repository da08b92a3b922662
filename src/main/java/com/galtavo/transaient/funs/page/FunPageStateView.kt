package com.galtavo.transaient.funs.page

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.talrefen.base.R
import com.galtavo.transaient.ext.getActivityFromContext
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.page.PageEmptyStateType
import com.galtavo.transaient.ui.page.PageErrorStateType
import com.galtavo.transaient.ui.page.PageLoadingStateType
import com.galtavo.transaient.ui.page.PageStateType
import com.galtavo.transaient.ui.page.PageStateView
import com.galtavo.transaient.ui.page.view.LoadingLayout
import com.galtavo.transaient.view.TransaientToolbar
import com.zenderex.atmosphere.protocol.ann.IBackActivity

/**
 * Shows a page's states under a top toolbar that addBar adds at most once per root view. Error and
 * empty states let the base class build the view before the toolbar goes in. On loading, the
 * toolbar is optional and a progress tip becomes the title. On pay success, a button closes the
 * host activity.
 */
open class FunPageStateView(private var hasLoadingBack: Boolean = true) : PageStateView() {

    /**
     * Public so subclasses and callers can add the toolbar directly; the view must be a ViewGroup.
     */
    fun addBar(view: View) {
        val viewGroup = (view as ViewGroup)
        // Only add the toolbar once
        if (viewGroup.childCount.let {
                var hasToolbar = false
                run stope@{
                    repeat(it) {
                        if (viewGroup.getChildAt(it) is TransaientToolbar) {
                            hasToolbar = true
                            return@stope
                        }
                    }
                }
                hasToolbar
            }.not()
        ) {
            viewGroup.clipChildren = false
            TransaientToolbar(viewGroup.context).apply {
                extracted()
            }.also {
                viewGroup.addView(it, FrameLayout.LayoutParams(-1, -2).apply {
                    gravity = Gravity.TOP
                })
            }
        }
    }

    override fun showErrorResultView(type: PageErrorStateType?, view: View) {
        super.showErrorResultView(type, view)
        addBar(view)
    }

    override fun showLoadingResultView(type: PageLoadingStateType?, view: View) {
        // With hasLoadingBack false, the loading view shows no toolbar.
        if (hasLoadingBack) {
            addBar(view)
        }
        if (view is LoadingLayout) {
            if (type is PageLoadingStateType.LOADING_PROGRESS) {
                view.setTitle(type.tip ?: "")
            }
        }
    }

    override fun showNoPermissionResultView(type: PageStateType.Extra, view: View) {
        addBar(view)
    }

    override fun showPaySuccessView(type: PageStateType.Extra, view: View) {
        addBar(view)
        // The layout must contain layout_pay_success_btn. Assigning to a non-null View throws if
        // findViewById returns null.
        val btn: View = view.findViewById(R.id.layout_pay_success_btn)
        btn.onClick {
            val activity: Activity? = view.context.getActivityFromContext()

            // A context with no activity behind it makes the click do nothing.
            if (activity != null) {
                when (activity) {
                    is IBackActivity -> {
                        // Activities implementing IBackActivity handle their own back step; any
                        // other activity is finished.
                        activity.onBackEvent()
                    }

                    else -> activity.finish()
                }

            }
        }
    }

    override fun showEmptySuccessView(type: PageEmptyStateType, view: View) {
        // super builds the empty view first, then the toolbar is added on top.
        super.showEmptySuccessView(type, view)
        addBar(view)
    }
}
