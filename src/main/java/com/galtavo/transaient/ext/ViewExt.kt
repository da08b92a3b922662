/*
 * Kotlin extension helpers that build Android view trees in code, switch visibility, attach
 * throttled click handlers, run animations, pick layout params and show toasts. Builder functions
 * such as textView or verticalLayout create a child with the parent's context, run the caller's
 * configuration lambda, then add it to the parent, so layout params set inside the lambda are the
 * ones addView uses. A running animator is kept in the view's R.id.view_anim tag, which the
 * matching stop, pause and query helpers read back. Click throttling keeps its last accepted time
 * in the R.id.qmkg_click_time_stamp tag of each view.
 */
package com.galtavo.transaient.ext

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.talrefen.base.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.view.DBLottieView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.galtavo.transaient.ui.view.shadow.ShadowLayout
import org.libpag.PAGView

class ViewExt

fun ViewGroup.view(callbacl: DbView.() -> Unit): DbView {
    val view = DbView(context)
    callbacl(view)
    addView(view)
    return view
}

/**
 * An index of -1 appends the child; any other index inserts it at that position among the parent's
 * children.
 */
fun ViewGroup.textView(
    index: Int = -1, callbacl: DbTextView.() -> Unit
): DbTextView {
    val textView = DbTextView(context)
    callbacl(textView)
    if (index != -1) {
        this.addView(textView, index)
    } else {
        this.addView(textView)
    }
    return textView
}

fun ViewGroup.imageView(
    index: Int = -1, callbacl: DbImageView.() -> Unit
): DbImageView {
    val currentView = DbImageView(this.context)
    callbacl(currentView)
    if (index != -1) {
        addView(currentView, index)
    } else {
        addView(currentView)
    }
    return currentView
}

fun ViewGroup.pag(
    callbacl: PAGView.() -> Unit
): PAGView {
    val currentView = PAGView(this.context)
    callbacl(currentView)
    addView(currentView)
    return currentView
}

fun ViewGroup.lottie(
    callback: DBLottieView.() -> Unit
): DBLottieView {
    val currentView = DBLottieView(this.context)
    callback(currentView)
    addView(currentView)
    return currentView
}


/**
 * Same as the indexed imageView overload but always appends; call sites without an index resolve
 * here.
 */
fun ViewGroup.imageView(
    callbacl: DbImageView.() -> Unit
): DbImageView {
    val currentView = DbImageView(this.context)
    callbacl(currentView)
    addView(currentView)
    return currentView
}

fun ViewGroup.button(
    callbacl: Button.() -> Unit
): Button {
    val button = Button(context)
    callbacl(button)
    this.addView(button)
    return button
}

/**
 * Hides every child except the given view and any child whose id is R.id.tab_back; the kept view's
 * own visibility is left unchanged.
 */
fun ViewGroup.goneOtherView(view: View) {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child != view) {
            if (child.id != R.id.tab_back)
                gone(child)
        }
    }
}


fun View.padding(all: Int) {
    setPadding(all, all, all, all)
}

fun View.padding(left: Int, top: Int, right: Int, bottom: Int) {
    setPadding(left, top, right, bottom)
}

/**
 * True makes the view VISIBLE, false makes it INVISIBLE, so it keeps its layout space; compare
 * visible(Boolean), which uses GONE.
 */
fun View.invisible(visibility: Boolean) {
    if (visibility) visible(this) else invisible()
}

fun View.visible(visibility: Boolean) {
    if (visibility) visible(this) else gone(this)
}

/**
 * Null is ignored. On the main thread the change is applied at once; from any other thread it is
 * posted through ThreadUtils.runOnUiThread, so it takes effect later. The visibility is only
 * written when it differs.
 */
fun visible(view: View?) {
    view ?: return
    val currentThreah = ThreadUtils.isMainThread()
    if (currentThreah) {
        if (view.visibility != View.VISIBLE)
            view.visibility = View.VISIBLE
    } else {
        ThreadUtils.runOnUiThread {
            if (view.visibility != View.VISIBLE)
                view.visibility = View.VISIBLE
        }
    }
}

/**
 * Mirror of visible(View?) for GONE, with the same null check, thread hop and skipped redundant
 * write.
 */
fun gone(view: View?) {
    view ?: return
    val currentThreah = ThreadUtils.isMainThread()
    if (currentThreah) {
        if (view.visibility != View.GONE)
            view.visibility = View.GONE
    } else {
        ThreadUtils.runOnUiThread {
            if (view.visibility != View.GONE)
                view.visibility = View.GONE
        }
    }
}


@JvmName("visibleView")
fun View?.visible() = visible(this)

@JvmName("goneView")
fun View?.gone() = gone(this)


/**
 * Unlike visible and gone, this writes directly on the calling thread with no main-thread check.
 */
fun View.invisible() {
    if (visibility != View.INVISIBLE)
        visibility = View.INVISIBLE
}

/**
 * Looks up an id resource by name in the application's package; getIdentifier returns 0 when no
 * such name exists.
 */
fun String.getResId(): Int {
    return Utils.getApp().getResourceId(this, "id")
}

fun String.getResLayout(): Int {
    return Utils.getApp().getResourceId(this, "layout")
}

fun Context.getResourceId(name: String, className: String): Int {
    val appPackageName = applicationContext.packageName
    return applicationContext.resources.getIdentifier(name, className, appPackageName)
}


/**
 * Null or empty names give null; a name that Class.forName cannot load has its stack trace printed
 * and also gives null.
 */
fun String?.getTargetClass(): Class<*>? {
    try {
        if (this.isNullOrEmpty()) return null
        val className = this
        return Class.forName(className)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

/**
 * Wraps the listener with throttleClick, so with the default 200 ms a second tap within 200 ms of
 * the last accepted one is dropped.
 */
fun View.onClick(interval: Long = 200, block: View.OnClickListener) {
    setOnClickListener(throttleClick(interval) {
        block.onClick(it)
    })
}


/**
 * Cancels any animator already held in the tag before starting, so repeated calls never stack
 * spins. A null duration falls back to 1000 ms per full 0 to 360 degree turn, repeated forever.
 */
fun View.startRotationAnimation(
    defaultDuration: Long? = 1000,
) {
    val oldAnimator = getTag(R.id.view_anim) as? ObjectAnimator
    if (oldAnimator != null) {
        oldAnimator.cancel()
        oldAnimator.removeAllListeners()
    }
    val rotator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
        duration = defaultDuration ?: 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }
    rotator.start()
    setTag(R.id.view_anim, rotator)
}


/**
 * Clears the tag and resets rotation to 0 so the view ends upright rather than at the angle where
 * the spin stopped.
 */
fun View.stopRotationAnimation() {
    val animator = getTag(R.id.view_anim) as? ObjectAnimator
    if (animator != null) {
        animator.cancel()
        animator.removeAllListeners()
    }
    setTag(R.id.view_anim, null)
    this.rotation = 0f
}

fun View.isRunRotationAnimation(): Boolean {
    return (getTag(R.id.view_anim) as? ObjectAnimator)?.isRunning ?: false
}

fun View.isVisibility(): Boolean {
    return this.visibility == View.VISIBLE
}

fun View.isGone(): Boolean {
    return this.visibility == View.GONE
}


/**
 * Moves the view 5 px left to 5 px right; repeatCount 5 with REVERSE gives 6 passes of 50 ms,
 * about 300 ms, and fillAfter false returns it to its place.
 */
fun View.startShakeAnimation() {
    val shakeAnimation = TranslateAnimation(-5f, 5f, 0f, 0f).apply {
        interpolator = AccelerateDecelerateInterpolator()
        repeatMode = Animation.REVERSE
        repeatCount = 5
        fillAfter = false
        duration = 50
    }
    this.startAnimation(shakeAnimation)
}

/**
 * Fades between full and 0.3 alpha, one second each way, until clearAnimation stops it.
 */
fun View.startAlphaAnimationCycle() {
    val alphaAnimation = AlphaAnimation(1.0f, 0.3f).apply {
        interpolator = LinearInterpolator()
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
        duration = 1000
    }
    this.startAnimation(alphaAnimation)
}



fun View.clearAlphaAnimation() {
    this.clearAnimation()
}


/**
 * fillAfter keeps the final alpha drawn after the animation ends, though the view's alpha property
 * itself is not changed.
 */
fun View.startAlphaAnimation(fromAlpha: Float, toAlpha: Float, duration: Long) {
    val alphaAnimation = AlphaAnimation(fromAlpha, toAlpha).apply {
        this.duration = duration
        fillAfter = true
    }
    this.startAnimation(alphaAnimation)
}

/**
 * True only when the focused view is an EditText and the touch lies outside its window rectangle;
 * the comparisons are strict, so a touch exactly on an edge counts as outside.
 */
fun isShouldHideKeyBord(v: View?, ev: MotionEvent): Boolean {
    if (v != null && (v is EditText)) {
        val l = intArrayOf(0, 0)
        v.getLocationInWindow(l)
        val left = l[0]
        val top = l[1]
        val bottom = top + v.getHeight()
        val right = left + v.getWidth()
        return !(ev.x > left && ev.x < right
                && ev.y > top && ev.y < bottom)
    }
    return false
}

@SuppressLint("ClickableViewAccessibility")
fun setupHideKeyboardOnTouch(activity: Activity) {
    // Checks only ACTION_DOWN and returns false, so the touch still reaches the usual handling
    // after the keyboard is hidden.
    activity.window.decorView.setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            val currentFocus = activity.currentFocus
            if (isShouldHideKeyBord(currentFocus, event)) {
                KeyboardUtils.hideSoftInput(activity)
            }
        }
        return@setOnTouchListener false
    }
}


fun View.startBackgroundLinearGradientAnimation() {
    // 获取或创建动画对象
    val colorAnimator = getTag(R.id.view_anim) as? ValueAnimator
    // An existing animator is resumed rather than rebuilt, so after
    // pauseBackgroundLinearGradientAnimation the colour cycle carries on from where it paused.
    if (colorAnimator != null) {
        colorAnimator.resume()
        return
    }

    // 创建一个新的ValueAnimator动画
    val newAnimator = ValueAnimator.ofObject(
        ArgbEvaluator.getInstance(),
        getColor(com.zenderex.atmosphere.skin.R.color.colorprimary_a10, context),
        getColor(com.zenderex.atmosphere.skin.R.color.colorbg1, context),
        getColor(com.zenderex.atmosphere.skin.R.color.colorprimary_a10, context),
        getColor(com.zenderex.atmosphere.skin.R.color.colorbg2, context)
    ).apply {
        // Eight seconds through the four colours, then back in reverse, forever.
        duration = 8000
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE

        // 监听动画更新，获取到颜色值后更改渐变颜色
        addUpdateListener {
            // Every frame replaces the background with a new top-to-bottom gradient from the
            // current colour to transparent.
            val color = animatedValue as Int
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, Color.TRANSPARENT)
            )
        }
    }

    // 保存到标签上，并启动动画
    setTag(R.id.view_anim, newAnimator)
    newAnimator.start()
}

fun View.pauseBackgroundLinearGradientAnimation() {
    val colorAnimator = getTag(R.id.view_anim) as? ValueAnimator
    colorAnimator?.pause()
}


/**
 * Cancels, drops the update listener and clears the tag, so the next start builds a new animator
 * instead of resuming.
 */
fun View.stopBackgroundLinearGradientAnimation() {
    (getTag(R.id.view_anim) as? ValueAnimator)?.cancel()
    (getTag(R.id.view_anim) as? ValueAnimator)?.removeAllUpdateListeners()
    // 销毁tag
    setTag(R.id.view_anim, null)
}

/**
 * Always creates fresh params, replacing any the view had; the optional config runs before they
 * are assigned. lparams and cparams below do the same for LinearLayout and ConstraintLayout.
 */
fun View.fparams(width: Int, height: Int, config: (FrameLayout.LayoutParams.() -> Unit)? = null) {
    val layoutParams = FrameLayout.LayoutParams(width, height)
    config?.invoke(layoutParams)
    this.layoutParams = layoutParams
}

fun View.lparams(width: Int, height: Int, config: (LinearLayout.LayoutParams.() -> Unit)? = null) {
    val layoutParams = LinearLayout.LayoutParams(width, height)
    config?.invoke(layoutParams)
    this.layoutParams = layoutParams
}

fun View.cparams(width: Int, height: Int, config: (ConstraintLayout.LayoutParams.() -> Unit)? = null) {
    val layoutParams = ConstraintLayout.LayoutParams(width, height)
    config?.invoke(layoutParams)
    this.layoutParams = layoutParams
}

/**
 * The system bar background flag must be set and translucent navigation cleared for
 * navigationBarColor to be drawn; any exception is printed and ignored.
 */
fun Window.setupNavigationBarColor(color: Int) {
    try {
        // 绘制系统栏背景，并取消半透明导航栏
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        navigationBarColor = color
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Walks baseContext through nested ContextWrappers until an Activity is found; a null receiver or
 * a chain ending in a non-wrapper gives null.
 */
fun Context?.getActivityFromContext(): Activity? {
    var currentContext = this
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) {
            return currentContext
        }
        currentContext = currentContext.baseContext
    }
    return null
}


fun Drawable?.setTintColor(@ColorRes color: Int ): Drawable? {
    this ?: return null
    // mutate keeps the tint from spreading to other drawables that share the same constant state.
    val tintDrawable = this.mutate()
    DrawableCompat.setTint(tintDrawable, getColor(color))
    return tintDrawable
}

/**
 * Counts taps no more than 1000 ms apart. The first tap counts as 1; a gap over one second resets
 * the count to 0 without counting that tap. On the tenth chained tap the count resets and the
 * router opens the test launcher.
 */
inline fun View.addTestListener() {
    setOnClickListener(object : View.OnClickListener {
        var clickCount = 0
        var lastTime = 0L
        val CLICK_THRESHOLD = 10

        override fun onClick(v: View) {
            if (lastTime == 0L || System.currentTimeMillis() - lastTime <= 1000) {
                clickCount++
                if (clickCount == CLICK_THRESHOLD) {
                    clickCount = 0
                    ServiceHub.router.startLauncher(v.context, "transaient://com.dalsaria.earphone/test")
                }
            } else {
                clickCount = 0
            }
            Log.e("clickCount", clickCount.toString())
            lastTime = System.currentTimeMillis()
        }
    })
}

@SuppressLint("WrongConstant")
fun Context.vibrate() {
    // One 200 ms pulse at amplitude 100 on the 1 to 255 scale.
    val vib: Vibrator = getSystemService(Vibrator::class.java) as Vibrator
    vib.vibrate(
        VibrationEffect.createOneShot(
            200L, 100
        )
    )
}

@Suppress("UNCHECKED_CAST")
inline fun <T : View> ViewGroup.addViewWithType(viewType: Class<T>, callback: T.() -> Unit): T {
    // Reflection needs a public constructor taking only a Context; otherwise getConstructor throws
    // and nothing is added.
    return viewType.getConstructor(Context::class.java).newInstance(context).also {
        callback.invoke(it)
        addView(it)
    }
}

/**
 * Index -2, the default, appends; -1 creates and configures the view but never adds it; any other
 * value inserts at that index. verticalLayout and horizontalLayout follow the same rule.
 */
fun ViewGroup.recyclerView(
    index: Int = -2, callback: RecyclerView.() -> Unit
): RecyclerView {
    val currentView = RecyclerView(this.context)
    callback.invoke(currentView)
    if (index != -1) {
        if (index == -2) {
            addView(currentView)
        } else {
            addView(currentView, index)
        }
    }
    return currentView
}

fun ViewGroup.verticalLayout(
    index: Int = -2, callback: LinearLayout.() -> Unit
): LinearLayout {
    val currentView = LinearLayout(this.context)
    // Orientation is set before the callback, so the callback can still change it.
    currentView.orientation = LinearLayout.VERTICAL
    callback.invoke(currentView)
    if (index != -1) {
        if (index == -2) {
            addView(currentView)
        } else {
            addView(currentView, index)
        }
    }
    return currentView
}


fun ViewGroup.horizontalLayout(
    index: Int = -2, callback: LinearLayout.() -> Unit
): LinearLayout {
    val currentView = LinearLayout(this.context)
    currentView.orientation = LinearLayout.HORIZONTAL
    callback.invoke(currentView)
    if (index != -1) {
        if (index == -2) {
            addView(currentView)
        } else {
            addView(currentView, index)
        }
    }
    return currentView
}


fun ViewGroup.frameLayout(
    callback: FrameLayout.() -> Unit
): FrameLayout {
    val currentView = FrameLayout(context)
    callback.invoke(currentView)
    addView(currentView)
    return currentView
}

fun ViewGroup.shadowLayout(
    callback: ShadowLayout.() -> Unit
): ShadowLayout {
    val currentView = ShadowLayout(context, null)
    callback.invoke(currentView)
    addView(currentView)
    return currentView
}

/**
 * Null or empty text shows nothing.
 */
fun showToast(text: String?) {
    if (text.isNullOrEmpty()) return
    ToastUtils.showShort(text)
}

/**
 * A long toast is shown only for non-empty text; everything else goes through showToast, which
 * drops empty text.
 */
private fun toast(text: String, longToast: Boolean) {
    if (longToast && text.isNotEmpty()) ToastUtils.showLong(text) else showToast(text)
}

fun toastLong(label: String) {
    toast(label, true)
}

fun toastShort(label: String) {
    toast(label, false)
}

typealias OnSelectCallback = () -> Unit

fun RecyclerView.notifyItem(call: OnSelectCallback) {
    // RecyclerView rejects adapter change notifications while it is computing layout, so the call
    // is posted to run after the current pass.
    if (isComputingLayout) {
        post { call() }
    } else {
        call()
    }
}

fun RecyclerView.notifyItemChangedByComputingLayout(
    position: Int, mAdapter: RecyclerView.Adapter<*>
) {

    if (isComputingLayout) {
        post { mAdapter.notifyItemChanged(position) }
        return
    } else {
        mAdapter.notifyItemChanged(position)
    }
}

/**
 * The tag holds the last accepted uptimeMillis per view. With interval 200 and a last time of
 * 1000, a tap at 1150 is ignored and one at 1201 runs block and stores 1201. A view with no tag
 * starts from 0.
 */
fun throttleClick(interval: Long = 200, block: (View) -> Unit): View.OnClickListener {
    return View.OnClickListener { view ->
        val currentTime = SystemClock.uptimeMillis()
        val lastTime = view.getTag(R.id.qmkg_click_time_stamp) as? Long ?: 0L
        if (currentTime - lastTime > interval) {
            view.setTag(R.id.qmkg_click_time_stamp, currentTime)
            block.invoke(view)
        }
    }
}
