@file:JvmName("ViewExtensionsKt")
@file:Suppress("UNCHECKED_CAST")

package app.insets

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView

/**
 * The Kotlin face of ViewExtensions: the same helpers as extensions, with the defaults their callers
 * leave out.
 */
fun View.setThrottledClickListener(interval: Long = 500L, onClickListener: View.OnClickListener) =
    ViewExtensions.setThrottledClickListener(this, interval, onClickListener)

fun View.setClickListener(onClickListener: View.OnClickListener) =
    ViewExtensions.setClickListener(this, onClickListener)

fun View?.hideView() = ViewExtensions.hideView(this)

fun View?.showView() = ViewExtensions.showView(this)

fun View.setVisible(visible: Boolean) = ViewExtensions.setVisible(this, visible)

fun View.setViewVisible(visible: Boolean) = ViewExtensions.setVisible(this, visible)

fun View.isVisible(): Boolean = ViewExtensions.isVisible(this)

fun View.startRotation(duration: Long? = 1000L) = ViewExtensions.startRotation(this, duration)

fun View.resetRotation() = ViewExtensions.resetRotation(this)

fun View.isRotating(): Boolean =
    (getTag(com.talrefen.base.R.id.view_anim) as? android.animation.ObjectAnimator)?.isRunning == true

fun View?.isTouchOutsideEditText(ev: MotionEvent): Boolean = ViewExtensions.isTouchOutsideEditText(this, ev)

fun RecyclerView.runAfterLayout(action: () -> Unit) =
    ViewExtensions.runAfterLayout(this, action)

fun Window.applyNavigationBarColor(color: Int) = ViewExtensions.applyNavigationBarColor(this, color)

fun View.setLinearLayoutParams(width: Int, height: Int, block: (LinearLayout.LayoutParams.() -> Unit)? = null) =
    ViewExtensions.setLinearLayoutParams(this, width, height, block as Function1<Any?, Any?>?)

fun View.setFrameLayoutParams(width: Int, height: Int, block: (FrameLayout.LayoutParams.() -> Unit)? = null) =
    ViewExtensions.setFrameLayoutParams(this, width, height, block as Function1<Any?, Any?>?)

fun View.setConstraintLayoutParams(width: Int, height: Int, block: (ConstraintLayout.LayoutParams.() -> Unit)? = null) =
    ViewExtensions.setConstraintLayoutParams(this, width, height, block as Function1<Any?, Any?>?)

fun ViewGroup.addTextView(index: Int = -1, block: DbTextView.() -> Unit): DbTextView =
    ViewExtensions.addTextView(this, index, block as Function1<Any?, Any?>)

fun ViewGroup.addDbImageView(block: DbImageView.() -> Unit): DbImageView =
    ViewExtensions.addDbImageView(this, block as Function1<Any?, Any?>)

fun ViewGroup.addDbImageViewFirst(block: DbImageView.() -> Unit): DbImageView =
    ViewExtensions.addDbImageViewAtStart(this, block as Function1<Any?, Any?>)

fun ViewGroup.addDbView(block: DbView.() -> Unit) = ViewExtensions.addDbView(this, block as Function1<Any?, Any?>)

fun ViewGroup.addHorizontalLinearLayout(index: Int = -2, block: LinearLayout.() -> Unit): LinearLayout =
    ViewExtensions.addHorizontalLinearLayout(this, index, block as Function1<Any?, Any?>)

fun ViewGroup.addVerticalLinearLayout(block: LinearLayout.() -> Unit) =
    ViewExtensions.addVerticalLinearLayout(this, block as Function1<Any?, Any?>)

fun ViewGroup.addFrameLayout(block: FrameLayout.() -> Unit): FrameLayout =
    ViewExtensions.addFrameLayout(this, block as Function1<Any?, Any?>)

fun ViewGroup.addRecyclerView(block: RecyclerView.() -> Unit) =
    ViewExtensions.addRecyclerView(this, block as Function1<Any?, Any?>)

fun ViewGroup.addButton(block: Button.() -> Unit) = ViewExtensions.addButton(this, block as Function1<Any?, Any?>)

fun String?.showToast() = ViewExtensions.showToast(this)

@JvmName("showToastOf")
fun showToast(message: String?) = ViewExtensions.showToast(message)

fun Context?.getActivity(): Activity? = this?.let { ViewExtensions.findActivity(it) }

@JvmName("getActivityOf")
fun getActivity(context: Context?): Activity? = context.getActivity()
