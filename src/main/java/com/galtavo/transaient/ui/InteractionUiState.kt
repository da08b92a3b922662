/*
 * Shows transient tip views on top of an activity's content frame and removes them after a delay
 * on the main thread. Center tips and bottom tips share one current view and one pending removal
 * task, so each new tip removes the previous one and cancels its timer before posting its own. The
 * success, error and warning variants only fill a BottomConfiguration with an icon and colors and
 * pass it to showBottomTip. The Context overloads cast to Activity, switch to the UI thread, and
 * reach the View overload through the companion helper.
 */
package com.galtavo.transaient.ui

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import shape.ShapeBuilder
import com.blankj.utilcode.util.ThreadUtils
import com.talrefen.base.R
import com.talrefen.base.databinding.DialogErrorBottomTipBinding
import com.talrefen.base.databinding.DialogErrorTipBinding
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import com.galtavo.transaient.ext.pt
import com.zenderex.atmosphere.skin.R as SkinR

class InteractionUiState : IInteractionUiState {

    //记录当前显示在界面上的view
    private var currentErrorView: View? = null

    //记录当前的任务
    private var mRunnable: Runnable? = null

    /**
     * 在屏幕中间显示提示文字:居中
     */
    override fun showCenterTip(activity: Context, msg: String) {
        // The Context must be an Activity, since any other Context makes this cast throw
        // ClassCastException; the tip goes into the content FrameLayout, not into the decor view
        // itself.
        val decorView: FrameLayout =
            (activity as Activity).window.decorView.findViewById(android.R.id.content)
        // Remove previous error view
        if (this.currentErrorView != null) {
            // Removing the tracked view keeps one tip on screen at a time, whether the previous
            // one was a center tip or a bottom tip, as long as it sits in this same content frame.
            decorView.removeView(currentErrorView)
        }
        val errorView = View.inflate(activity, R.layout.dialog_error_tip, null)
        val binding = DialogErrorTipBinding.bind(errorView)
        binding.dialogErrorTipTv.text = msg
        this.currentErrorView = errorView
        // Add new error view
        decorView.removeView(binding.root)
        val lp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.leftMargin = 16.pt
        lp.rightMargin = 16.pt
        // MATCH_PARENT width with 16pt side margins and CENTER gravity keeps the tip inset from
        // both edges and vertically centered.
        lp.gravity = Gravity.CENTER
        decorView.addView(binding.root, lp)
        /**
         * 若是执行了改函数,那么说明我也是要显示错误提示啊
         */
        // Remove existing runnable, if present
        if (mRunnable != null) {
            // Cancelling the earlier task matters because it reads currentErrorView only when it
            // runs, so an old timer would otherwise remove this new view early.
            ThreadUtils.getMainHandler().removeCallbacks(mRunnable!!)
        }
        // The task removes whatever view is current when it fires, then clears the field so the
        // next call has nothing left to remove.
        mRunnable = Runnable {
            if (currentErrorView != null) {
                decorView.removeView(currentErrorView)
            }
            currentErrorView = null
        }
        // Center tips stay for 3000 ms, longer than the 2000 ms used for bottom tips.
        ThreadUtils.getMainHandler().postDelayed(mRunnable!!, 3000)
    }

    override fun showBottomTip(activity: Context, msg: String, callback: (BottomConfiguration.() -> Unit)?) {
        // Posting to the UI thread lets callers on any thread use this, because the View overload
        // touches views and the main handler directly.
        ThreadUtils.runOnUiThread {
            showBottomTipForActivity(this, activity, msg, callback)
        }
    }

    override fun showSuccessTip(activity: Context, msg: String) {
        this.showBottomTip(activity, msg) {
            icon = R.drawable.icon_checkbox_circle_line
            tintColor = SkinR.color.colorsuccessOnSuccess.getColor()
            backgroundColor = SkinR.color.colorsuccess.getColor()
            textColor = SkinR.color.colorsuccessOnSuccess.getColor()
        }
    }

    /**
     * Error has no View overload in the interface, so it reaches the view-based path only through
     * the Context overload and its UI-thread switch.
     */
    override fun showErrorTip(activity: Context, msg: String) {
        this.showBottomTip(activity, msg) {
            icon = R.drawable.icon_close_circle
            tintColor = SkinR.color.colorOnError.getColor()
            backgroundColor = SkinR.color.colorerror.getColor()
            textColor = SkinR.color.colorOnError.getColor()
        }
    }

    override fun showWarningTip(activity: Context, msg: String) {
        this.showBottomTip(activity, msg) {
            icon = R.drawable.icon_set_waring
            tintColor = SkinR.color.colorOnWarning.getColor()
            backgroundColor = SkinR.color.colorWarning.getColor()
            textColor = SkinR.color.colorOnWarning.getColor()
        }
    }

    override fun showBottomTip(
        decorView: View, msg: String,
        callback: (BottomConfiguration.() -> Unit)?
    ) {
        val configuration = BottomConfiguration()
        // The lambda runs on a fresh configuration before anything is built, so its values apply
        // to this call only; a null callback leaves every field at its default.
        callback?.invoke(configuration)
        val bg: FrameLayout = (decorView.findViewById(android.R.id.content))
        // Remove previous error view
        if (this.currentErrorView != null) {
            bg.removeView(currentErrorView)
        }
        val view: View =
            View.inflate(decorView.context, R.layout.dialog_error_bottom_tip, null)
        val binding: DialogErrorBottomTipBinding = DialogErrorBottomTipBinding.bind(view)
        // A zero icon counts as unset: showBottomTip(view, msg) with no lambda takes the else
        // branch and shows the warning icon tinted with brandOnwarning.
        if (configuration.icon != 0) {
            val iconDrawable = configuration.icon.getDrawable(decorView.context)
            // The tint is applied only when tintColor is nonzero and the drawable was resolved.
            if (configuration.tintColor != 0 && iconDrawable != null) {
                iconDrawable.setTint(configuration.tintColor)
            }
            binding.dialogErrorBottomTipIv
                .setImageDrawable(iconDrawable)
        } else {
            val iconDrawable = R.drawable.icon_set_waring.getDrawable(decorView.context)
            iconDrawable?.setTint(SkinR.color.brandOnwarning.getColor())
            binding.dialogErrorBottomTipIv
                .setImageDrawable(iconDrawable)
        }
        //处理背景色
        if (configuration.backgroundColor != 0) {
            // Only a nonzero background replaces the layout's own background, drawn as a solid
            // shape with 12pt corners; a color value of exactly 0 cannot be chosen, since 0 means
            // unset.
            binding.dialogErrorBottomTipLl.background =
                ShapeBuilder().setCornersRadius(12f.pt).setSolidColor(configuration.backgroundColor)
                    .build()
        }
        // A text color of 0 likewise keeps the layout's default text color.
        if (configuration.textColor != 0) {
            binding.dialogErrorTipTv.setTextColor(configuration.textColor)
        }
        binding.dialogErrorTipTv.text = msg

        // With clickable false, the click TextView is left untouched and keeps whatever visibility
        // the layout gives it.
        if (configuration.clickable) {
            binding.dialogErrorClickTv.visibility = View.VISIBLE
            // 创建 Span 对象
            val spannableString: SpannableStringBuilder =
                SpannableStringBuilder(configuration.clickContent)
            // 添加下划线
            spannableString.setSpan(
                UnderlineSpan(),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The underline covers the whole clickContent, from index 0 to its length.
            binding.dialogErrorClickTv.text = spannableString
            //设置点击事件
            binding.dialogErrorClickTv.setOnClickListener {
                // Taps go through onBottomTipClick, which runs callBack only when it is set, so a
                // clickable tip without a callBack does nothing when tapped.
                onBottomTipClick(configuration, it)
            }
        }
        // The view is recorded before the timer is scheduled so that both the removal task and the
        // next call can find it.
        this.currentErrorView = view
        bg.removeView(binding.root)
        bg.addView(
            binding.root, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = (16.pt)
                rightMargin = (16.pt)
                // BOTTOM gravity pins the tip to the bottom edge of the content frame.
                gravity = Gravity.BOTTOM
            })

        /**
         * 若是执行了改函数,那么说明我也是要显示错误提示啊
         */
        // Remove existing runnable, if present
        if (mRunnable != null) {
            ThreadUtils.getMainHandler().removeCallbacks(mRunnable!!)
        }

        mRunnable = Runnable {
            if (currentErrorView != null) {
                bg.removeView(currentErrorView)
            }
            currentErrorView = null
        }
        // Bottom tips are removed after 2000 ms unless a newer tip cancels this task first.
        ThreadUtils.getMainHandler().postDelayed(mRunnable!!, 2000)
    }

    override fun showSuccessTip(decorView: View, msg: String) {
        this.showBottomTip(decorView, msg) {
            icon = R.drawable.icon_checkbox_circle_line
            tintColor = SkinR.color.colorsuccessOnSuccess.getColor()
            backgroundColor = SkinR.color.colorsuccess.getColor()
            textColor = SkinR.color.colorsuccessOnSuccess.getColor()
        }
    }

    override fun showWarningTip(decorView: View, msg: String) {
        this.showBottomTip(decorView, msg) {
            icon = R.drawable.icon_set_waring
            tintColor = SkinR.color.colorOnWarning.getColor()
            backgroundColor = SkinR.color.colorWarning.getColor()
            textColor = SkinR.color.colorOnWarning.getColor()
        }
    }


    companion object {
        /**
         * 执行点击事件
         */
        private fun onBottomTipClick(configuration: BottomConfiguration, view: View) {
            val callBack = configuration.callBack
            if (callBack != null) {
                callBack()
            }
        }

        /**
         * Bridges the Context overload to the View overload by casting to Activity and passing its
         * window decor view, under which the content frame is found.
         */
        fun showBottomTipForActivity(
            interactionUiState: InteractionUiState, context: Context,
            msg: String, callback: (BottomConfiguration.() -> Unit)?
        ) {
            val activity = context as Activity
            val decorView: View = activity.window.decorView
            interactionUiState.showBottomTip(decorView, msg, callback)
        }
    }
}
