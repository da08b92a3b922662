/*
 * Shows a translation progress indicator as a dialog, with a TranslateLoadingView placed in a
 * FrameLayout that fills the dialog's content. Callers may replace the three texts with setTexts,
 * then call showResult to stop the spinner and switch the view to a success or failure look. The
 * texts are also kept in fields so that onCreate can pass them to the view again once the content
 * is built.
 */
package com.galtavo.transaient.ui.note.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R.style
import com.galtavo.string.R.string
import com.galtavo.transaient.ui.base.BaseDialog
import com.galtavo.transaient.ui.note.view.TranslateLoadingView
import com.zenderex.atmosphere.skin.R

class TranslateLoadingDialog(context: Context) : BaseDialog(context, style.ViewerDialogBase) {

    /**
     * Built in the constructor, so the view exists and holds the resource texts before onCreate
     * runs. setTexts and showResult can therefore be called before the dialog is shown.
     */
    val loadingView = TranslateLoadingView(context, null).apply {
        setLoadingTexts(
            context.getString(string.translating),
            context.getString(string.translation_completed),
            context.getString(string.translation_failed_032ee1)
        )
    }
    /**
     * Holds the last text given to setTexts. onCreate turns a null into an empty string before
     * passing it to the view.
     */
    var loadText: String? = ""

    var completedText: String? = ""

    var errorText: String? = ""

    fun setTexts(
        loadText: String, completedText: String, errorText: String
    ) {
        this.loadText = loadText
        this.completedText = completedText
        this.errorText = errorText
        loadingView.setLoadingTexts(loadText, completedText, errorText)
    }

    /**
     * Both branches stop the rotation, select the icon and tint a newly loaded icon drawable. Both
     * also give the whole loading view, not the icon, a rounded background whose 12pt radius is
     * converted to pixels. Only the colours, the icon and the text differ. A drawable that fails
     * to load is left untinted and passed to setImageDrawable as null.
     */
    fun showResult(success: Boolean) {
        if (success) {
            loadingView.apply {
                textView.text = this.completedText
                stopRotation()
                iconView.apply {
                    isSelected = true
                    loadingView.background = DrawableBuilder().apply {
                        radius = AdaptScreenUtils.pt2Px(12f).toFloat()
                        color = getColor(R.color.colorsuccess, null)
                    }.build()
                    var drawable = getDrawable(com.talrefen.base.R.drawable.icon_checkbox_circle_line, null)
                    drawable?.apply { setTint(getColor(R.color.colorsuccessOnSuccess, null)) }
                    setImageDrawable(drawable)
                }
                textView.setTextColor(getColor(R.color.colorsuccessOnSuccess, null))
            }
        } else {
            loadingView.apply {
                textView.text = this.errorText
                textView.setTextColor(getColor(R.color.colorOnError, null))
                stopRotation()
                iconView.apply {
                    isSelected = true
                    var drawable = getDrawable(com.talrefen.base.R.drawable.icon_close_circle, null)
                    drawable?.apply { setTint(getColor(R.color.colorOnError, null)) }
                    setImageDrawable(drawable)
                    loadingView.background = DrawableBuilder().apply {
                        radius = AdaptScreenUtils.pt2Px(12f).toFloat()
                        color = getColor(R.color.colorerror, null)
                    }.build()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = FrameLayout(context)
        setContentView(contentView)

        // 将 loadingView 放到底部居中
        contentView.addView(loadingView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AdaptScreenUtils.pt2Px(44f)).apply {
            // The view is 44pt tall and sits 110pt above the bottom edge, with both values
            // converted to pixels by AdaptScreenUtils.
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            bottomMargin = AdaptScreenUtils.pt2Px(110f)
        })
        loadingView.setLoadingTexts(
            loadText ?: "", completedText ?: "", errorText ?: ""
        )
    }



}
