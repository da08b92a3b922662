/*
 * Every function here forwards to a static helper of ViewExtensions, or of WindowInsetsUtils for
 * applyInsetPadding, passing the receiver as the first argument, so all behaviour lives in those
 * helpers. Several names are aliases of one helper, kept so that each caller's spelling still
 * resolves. The builder functions cast their typed receiver lambda to Function1<Any?, Any?>, so
 * the helper can invoke it on the view or params it makes; the file-wide UNCHECKED_CAST
 * suppression covers those casts. The only state touched directly is the animator held in a view's
 * view_anim tag.
 */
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
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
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

/** The form whose callers name the interval throttleOperator. */
fun View.setThrottledClickListener(throttleOperator: Int, onClickListener: View.OnClickListener) =
    ViewExtensions.setThrottledClickListener(this, throttleOperator.toLong(), onClickListener)

fun View.setClickListener(onClickListener: View.OnClickListener) =
    ViewExtensions.setClickListener(this, onClickListener)

/**
 * The receiver may be null; it is handed to ViewExtensions.hideView unchanged, so that helper
 * decides what a null view does.
 */
fun View?.hideView() = ViewExtensions.hideView(this)

fun ViewGroup.applyInsetPadding() = WindowInsetsUtils.applyInsetPadding(this)

fun View?.showView() = ViewExtensions.showView(this)

/**
 * visible and showView call the same helper, as gone and hideView do, and makeInvisible and
 * concealView, and setVisible and setViewVisible.
 */
fun View?.visible() = ViewExtensions.showView(this)

fun View?.gone() = ViewExtensions.hideView(this)

fun View.makeInvisible() = ViewExtensions.invisibleView(this)

fun View.concealView() = ViewExtensions.invisibleView(this)

fun View.setVisible(visible: Boolean) = ViewExtensions.setVisible(this, visible)

fun View.setViewVisible(visible: Boolean) = ViewExtensions.setVisible(this, visible)

fun View.isVisible(): Boolean = ViewExtensions.isVisible(this)

/**
 * The duration defaults to 1000L, and a caller's null is passed on as is rather than replaced by
 * the default.
 */
fun View.startRotation(duration: Long? = 1000L) = ViewExtensions.startRotation(this, duration)

fun View.resetRotation() = ViewExtensions.resetRotation(this)

/** The spinner that startRotation keeps on this view (its view_anim tag). */
var View.rotationAnimator: android.animation.ObjectAnimator?
    get() = getTag(com.talrefen.base.R.id.view_anim) as? android.animation.ObjectAnimator
    set(value) = setTag(com.talrefen.base.R.id.view_anim, value)

/**
 * Reads the same tag as rotationAnimator; the as? cast and the == true make a missing tag, a tag
 * of another type or a stopped animator all give false.
 */
fun View.isRotating(): Boolean =
    (getTag(com.talrefen.base.R.id.view_anim) as? android.animation.ObjectAnimator)?.isRunning == true

fun View?.isTouchOutsideEditText(ev: MotionEvent): Boolean = ViewExtensions.isTouchOutsideEditText(this, ev)

fun RecyclerView.runAfterLayout(action: () -> Unit) =
    ViewExtensions.runAfterLayout(this, action)

fun Window.applyNavigationBarColor(color: Int) = ViewExtensions.applyNavigationBarColor(this, color)

/**
 * A null block stays null after the cast and reaches the helper as null; the unchecked cast holds
 * only if the helper invokes it with a LinearLayout.LayoutParams.
 */
fun View.setLinearLayoutParams(width: Int, height: Int, block: (LinearLayout.LayoutParams.() -> Unit)? = null) =
    ViewExtensions.setLinearLayoutParams(this, width, height, block as Function1<Any?, Any?>?)

fun View.setFrameLayoutParams(width: Int, height: Int, init: (FrameLayout.LayoutParams.() -> Unit)? = null) =
    ViewExtensions.setFrameLayoutParams(this, width, height, init as Function1<Any?, Any?>?)

fun View.setConstraintLayoutParams(width: Int, height: Int, init: (ConstraintLayout.LayoutParams.() -> Unit)? = null) =
    ViewExtensions.setConstraintLayoutParams(this, width, height, init as Function1<Any?, Any?>?)

/**
 * The width defaults to -1 here but to -2 in addHorizontalLinearLayout; either value reaches the
 * helper as given.
 */
fun ViewGroup.addTextView(width: Int = -1, block: DbTextView.() -> Unit): DbTextView =
    ViewExtensions.addTextView(this, width, block as Function1<Any?, Any?>)

fun ViewGroup.addDbImageView(init: DbImageView.() -> Unit): DbImageView =
    ViewExtensions.addDbImageView(this, init as Function1<Any?, Any?>)

/**
 * Goes to addDbImageViewAtStart, not to addDbImageView as addDbImageView above does.
 */
fun ViewGroup.addDbImageViewFirst(init: DbImageView.() -> Unit): DbImageView =
    ViewExtensions.addDbImageViewAtStart(this, init as Function1<Any?, Any?>)

/** Adds a view of [viewClass] (made with its Context constructor), set up by [init]. */
@Suppress("UNCHECKED_CAST")
fun <T : View> ViewGroup.addViewOfType(viewClass: Class<T>, init: T.() -> Unit): T =
    ViewExtensions.addViewOfClass(this, viewClass, init as Function1<Any?, Any?>) as T

fun ViewGroup.addDbView(init: DbView.() -> Unit) = ViewExtensions.addDbView(this, init as Function1<Any?, Any?>)

fun ViewGroup.addHorizontalLinearLayout(width: Int = -2, block: LinearLayout.() -> Unit): LinearLayout =
    ViewExtensions.addHorizontalLinearLayout(this, width, block as Function1<Any?, Any?>)

fun ViewGroup.addVerticalLinearLayout(init: LinearLayout.() -> Unit) =
    ViewExtensions.addVerticalLinearLayout(this, init as Function1<Any?, Any?>)

fun ViewGroup.addFrameLayout(init: FrameLayout.() -> Unit): FrameLayout =
    ViewExtensions.addFrameLayout(this, init as Function1<Any?, Any?>)

fun ViewGroup.addRecyclerView(init: RecyclerView.() -> Unit) =
    ViewExtensions.addRecyclerView(this, init as Function1<Any?, Any?>)

fun ViewGroup.addButton(init: Button.() -> Unit) = ViewExtensions.addButton(this, init as Function1<Any?, Any?>)

fun String?.showToast() = ViewExtensions.showToast(this)

/**
 * String?.showToast() and this function would both compile to a static showToast(String), so this
 * one takes the JVM name showToastOf to avoid the clash.
 */
@JvmName("showToastOf")
fun showToast(message: String?) = ViewExtensions.showToast(message)

/**
 * A null context gives null without calling findActivity.
 */
fun Context?.getActivity(): Activity? = this?.let { ViewExtensions.findActivity(it) }

/**
 * Takes the JVM name getActivityOf for the same reason as showToastOf: the extension above already
 * compiles to a static getActivity(Context).
 */
@JvmName("getActivityOf")
fun getActivity(context: Context?): Activity? = context.getActivity()

/** The scope of a page's UI work: its lifecycle scope, on the main thread. */
val LifecycleOwner.uiScope: LifecycleCoroutineScope get() = lifecycleScope
