/*
 * Fills a LinearLayout with the loading dialog's panel and writes its views back into the dialog:
 * a 32pt DBLoadingView becomes dialog.loadingView and a message TextView becomes
 * dialog.messageView. All sizes are converted with AdaptScreenUtils.pt2Px. The class is a function
 * type, so it can be handed to also or apply. The icon only rotates if this runs before
 * BaseLoadingDialog.onCreate calls loadingView?.startRotation.
 */
package com.galtavo.transaient.ui.base

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import app.drawable.DrawableBuilder
import app.insets.addTextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setLinearLayoutParams
import app.reflect.CompatUtils
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R as BaseR
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.view.DBLoadingView
import com.zenderex.atmosphere.skin.R

/**
 * 加载界面布局初始化器。
 * @param dialog 加载弹窗对象。
 */
class LoadingLayoutInitializer(private val dialog: BaseLoadingDialog) : (LinearLayout) -> Unit {

        override fun invoke(layout: LinearLayout) {
            layout.run {
                // The panel is at least 110pt wide even when the message is short.
                minimumWidth = AdaptScreenUtils.pt2Px(110f) // 设置最小宽度
                // The background is a rounded rectangle in colorgray13 with a 16pt corner radius.
                background = DrawableBuilder().let {
                    it.color = getColor(R.color.colorgray13, context) // 圆角背景
                    it.radius = AdaptScreenUtils.pt2Px(16f).toFloat()
                    it.build()
                }
                gravity = Gravity.CENTER // 居中对齐
                DBLoadingView(context, null).also { l ->
                    dialog.loadingView = l
                    l.setImageDrawable(getDrawable(BaseR.drawable.icon_loader_4_line, null)) // 加载动画图标
                }.also {
                    addView(
                        it,
                        LinearLayout.LayoutParams(AdaptScreenUtils.pt2Px(32f), AdaptScreenUtils.pt2Px(32f)).apply { gravity = Gravity.CENTER_HORIZONTAL }
                    )
                }
                addTextView(
                    ViewGroup.LayoutParams.MATCH_PARENT
                ) { // 消息文本
                    val t = this
                    t.run {
                        gravity = Gravity.CENTER_HORIZONTAL
                        // The view is stored so that a later setMessage call updates the text
                        // shown.
                        dialog.messageView = t
                        setTextColor(getColor(R.color.colortextsolidprimary, null))
                        // Both a null and an empty message fall back to the loading string: null
                        // or "" shows that string, while "Saving" shows "Saving".
                        text = if (TextUtils.isEmpty(dialog.message)) {
                            CompatUtils.getString(StringR.string.loading)
                        } else {
                            dialog.message
                        }
                        CompatUtils.setTextSizePt(t, 14)
                        setLinearLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            LayoutParamsInitializer.LINEAR_PARAMS_CONFIG
                        )
                        // 24pt of left and right padding keeps the text away from the rounded
                        // edges.
                        setPadding(AdaptScreenUtils.pt2Px(24f), 0, AdaptScreenUtils.pt2Px(24f), 0)
                    }
                }
            }
        }
}
