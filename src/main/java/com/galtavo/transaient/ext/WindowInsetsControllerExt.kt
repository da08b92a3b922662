/*
 * Helpers that size bottom margins and padding around the system navigation bar and show or hide
 * that bar, reading window insets from the activity's content view. setBottomHeight and
 * setBottomPadding wait until the view is attached to a window, then compute an offset from
 * whether navigation bars are present, the optional full-screen flag and skin dimension resources.
 * If layout params are still missing they retry once on a later frame, using the view's
 * R.id.view_anim tag as the one-shot retry marker.
 */
package com.galtavo.transaient.ext

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import com.talrefen.base.R
import com.galtavo.transaient.ui.base.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import app.insets.ResourceDisplayKt.getDimension as getDimen

private const val TAG = "WindowInsetsControllerExt"

/**
 * Does nothing when the fragment is not attached to an activity.
 */
fun BaseFragment.setBottomHeight(view: View, expand: Int = 0, isItFullScreen: Boolean = false) {
    activity?.setBottomHeight(view, expand, isItFullScreen)
}

fun FragmentActivity.setBottomHeight(view: View, expand: Int = 0, isItFullScreen: Boolean = false) {
    // Insets are only known once attached, so an unattached view gets a one-shot listener that
    // removes itself and applies the margin on attach.
    if (view.isAttachedToWindow) {
        setBottomHeightInternal(view, expand, isItFullScreen)
    } else {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
                this@setBottomHeight.setBottomHeightInternal(view, expand, isItFullScreen)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }

        })
    }
}

/**
 * The first pass with null layout params sets the tag to true and posts a retry; if params are
 * still null on that retry, the tag is cleared and nothing is applied.
 */
private fun FragmentActivity.setBottomHeightInternal(view: View, expand: Int = 0, isItFullScreen: Boolean = false) {
    // 如果view被布局完成，layoutParams不会为空
    if (view.layoutParams == null) {
        // 布局未完成时延后重试一次，用 tag 标记避免反复重试
        if (view.getTag(R.id.view_anim) == true) {
            view.setTag(R.id.view_anim, null)
            return
        } else {
            view.setTag(R.id.view_anim, true)
        }
        view.post {
            setBottomHeight(view, expand, isItFullScreen)
        }
        return
    }

    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        // With navigation bars: nav height when full screen, plus bottom_height, plus expand;
        // without: bottom_height_no_navigation_bar plus expand. For example nav 48, bottom_height
        // 56, expand 8 in full screen gives 112.
        bottomMargin = (if (hasNavigationBars()) {
            (if (isItFullScreen) getNavigationBarsHeight() else 0) + getDimen(com.zenderex.atmosphere.skin.R.dimen.bottom_height).toInt()
        } else {
            getDimen(com.zenderex.atmosphere.skin.R.dimen.bottom_height_no_navigation_bar).toInt()
        }) + expand
    }?.also {
        // Reassigning the params is what makes the view re-layout with the new margin.
        view.layoutParams = it
    }
}

/**
 * 为 view 底部增加适配导航栏的内边距
 */
fun FragmentActivity.setBottomPadding(view: View, isItFullScreen: Boolean = false) {
    if (view.isAttachedToWindow) {
        setBottomPaddingInternal(view, isItFullScreen)
    } else {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                view.removeOnAttachStateChangeListener(this)
                this@setBottomPadding.setBottomPaddingInternal(view, isItFullScreen)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }

        })
    }
}

/**
 * The retry here calls the internal function directly rather than going back through the attach
 * check.
 */
private fun FragmentActivity.setBottomPaddingInternal(view: View, isItFullScreen: Boolean = false) {
    // 如果view被布局完成，layoutParams不会为空
    if (view.layoutParams == null) {
        // 布局未完成时延后重试一次，用 tag 标记避免反复重试
        if (view.getTag(R.id.view_anim) == true) {
            view.setTag(R.id.view_anim, null)
            return
        } else {
            view.setTag(R.id.view_anim, true)
        }
        view.post {
            setBottomPaddingInternal(view, isItFullScreen)
        }
        return
    }

    val navigationBarsHeight = if (hasNavigationBars()) {
        (if (isItFullScreen) getNavigationBarsHeight() else 0) + getDimen(com.zenderex.atmosphere.skin.R.dimen.bottom_height).toInt()
    } else {
        getDimen(com.zenderex.atmosphere.skin.R.dimen.bottom_height_no_navigation_bar).toInt()
    }
    // The offset is added to the existing bottom padding, so each call adds it again.
    view.setPadding(
        view.paddingLeft,
        view.paddingTop,
        view.paddingRight,
        view.paddingBottom + navigationBarsHeight
    )
}

//获取底部导航按钮高度
fun FragmentActivity.getNavigationBarsHeight(): Int {
    // Root insets are null before the content view is attached, in which case ImmersionBar's
    // measured height is used instead.
    val insets = windowInsetsCompat?.getInsets(WindowInsetsCompat.Type.navigationBars()) ?: return ImmersionBar.getNavigationBarHeight(this)
    return insets.bottom
}

//获取状态栏高度
fun FragmentActivity.getStatusBarsHeight(): Int {
    val insets = windowInsetsCompat?.getInsets(WindowInsetsCompat.Type.statusBars()) ?: return 0
    return insets.top
}

/**
 * Throws if the activity has no android.R.id.content view.
 */
val FragmentActivity.windowInsetsCompat: WindowInsetsCompat?
    get() = ViewCompat.getRootWindowInsets(findViewById<View>(android.R.id.content)!!)

//判断是显示导航栏
fun FragmentActivity.hasNavigationBars(): Boolean {
    // True if either ImmersionBar detects a navigation bar or the insets show a visible navigation
    // bar with a non-zero bottom inset.
    return ImmersionBar.hasNavigationBar(this) || (windowInsetsCompat?.let { it.isVisible(WindowInsetsCompat.Type.navigationBars()) && it.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0 } == true)
}

fun FragmentActivity.hideNavigationBars() {
    val insetsController = ViewCompat.getWindowInsetsController(findViewById<View>(android.R.id.content)!!) ?: return
    insetsController.hide(WindowInsetsCompat.Type.navigationBars())
    // Swiping from the edge shows the bars only for a moment, without undoing the hide.
    insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
}

fun showNavigationBars(a: Activity) {
    val insetsController = ViewCompat.getWindowInsetsController(a.findViewById<View>(android.R.id.content)!!) ?: return
    insetsController.show(WindowInsetsCompat.Type.navigationBars())
    // Light appearance asks for dark navigation bar icons, suited to a light bar background.
    insetsController.isAppearanceLightNavigationBars = true
}

class WindowInsetsControllerExt
