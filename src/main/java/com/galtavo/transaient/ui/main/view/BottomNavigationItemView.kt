/*
 * Vertical tab item built in code: a 24pt square icon above a centred title, separated by a 4pt
 * gap. XML attributes may supply the title, an icon resource, a title colour and whether enabled
 * state tints the icon; an empty title hides the title view. setIcon stores one resource for both
 * selection states. setSelected reloads that icon and switches the title between 12pt bold and
 * 10pt normal. setEnabled forwards the state to the title and, when tinting is allowed, tints the
 * icon.
 */
package com.galtavo.transaient.ui.main.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.reflect.setTextSizePt
import com.blankj.utilcode.util.AdaptScreenUtils
import com.talrefen.base.R.styleable
import com.zenderex.atmosphere.skin.R

internal class BottomNavigationItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    //文字
    val titleView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextSizePt(12)
        typeface = Typeface.create(typeface, Typeface.NORMAL)
    }
    //图标
    val iconView: ImageView = ImageView(context).apply {
        // This solid placeholder colour shows until setIcon supplies a real drawable.
        setImageDrawable(ColorDrawable(getColor(R.color.colorgraywhite, null)))
    }

    // 存储选中和未选中状态的图标资源
    private var selectedIconResId: Int = 0
    /**
     * Zero means no icon; setSelected then sets the image to null.
     */
    private var unselectedIconResId: Int = 0
    /**
     * Defaults to true, so setEnabled tints the icon unless the attribute or setApplyStateIconTint
     * turns tinting off.
     */
    private var applyStateIconTint: Boolean = true


    init {
        var title = "";
        // 如果传入了attrs自定义属性，从xml或可视化编辑中设置的值，进行初始化
        var mBackgroundResId = 0
        var mTitleColor = 0
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                styleable.BNavigationItemView,
                0,
                0
            ).apply {
                // 获取标题
                title = getString(styleable.BNavigationItemView_bnavigation_msg) ?: "";
                // 获取背景资源
                mBackgroundResId = getResourceId(styleable.BNavigationItemView_bnavigation_bg, 0)
                // 获取标题字体颜色
                mTitleColor = getColor(styleable.BNavigationItemView_bnavigation_msg_color, 0)
                applyStateIconTint = getBoolean(
                    styleable.BNavigationItemView_bnavigation_apply_state_icon_tint,
                    true
                )
                // The TypedArray is released here, after all reads are done and before the values
                // are used.
                recycle()
            }
        }
        orientation = VERTICAL
        //设置图标
        addView(iconView, LayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f)).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })

        //设置文字
        addView(titleView, LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            topMargin = AdaptScreenUtils.pt2Px(4f)
        })


        // 如果自定义属性，从xml或者可视化编辑中设置来修改值
        if (mTitleColor != 0) {
            titleView.setTextColor(mTitleColor)
        }
        setTitle(title)
        if (mBackgroundResId != 0) setIcon(mBackgroundResId)
        // Visibility is only set here. setTitle changes the text but leaves the view hidden if it
        // was built without a title.
        if (TextUtils.isEmpty(title)) {
            titleView.hideView()
        }
    }

    fun setApplyStateIconTint(applyStateIconTint: Boolean) {
        this.applyStateIconTint = applyStateIconTint
        // Turning tinting off clears the tint on the current drawable; mutate keeps that change
        // from reaching other drawables that share its state. Turning it back on applies no tint
        // until the next setEnabled call.
        if (!applyStateIconTint) {
            // 获取图标并移除着色列表
            iconView.drawable?.mutate()?.setTintList(null)
        }
    }

    fun setIconTint(enabled: Boolean) {
        val drawable = iconView.drawable
        // Enabled picks colorerror and disabled picks colorerrordisabled, applied to the drawable
        // currently shown.
        if (enabled) {
            drawable?.setTint(getColor(R.color.colorerror, null))
        } else {
            drawable?.setTint(getColor(R.color.colorerrordisabled, null))
        }
        iconView.setImageDrawable(drawable)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    /**
     * 修改默认选中样式
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // 修改默认选中样式
        if (selected) {
            titleView.setTextSizePt(12)
            titleView.setTypeface(Typeface.create(titleView.typeface, Typeface.BOLD))
            // 选中时设置选中状态的图标
            if (selectedIconResId != 0) iconView.setImageDrawable(
                getDrawable(
                    selectedIconResId, null
                )
            ) else iconView.setImageDrawable(null)
        } else {
            titleView.setTextSizePt(10)
            titleView.setTypeface(Typeface.create(titleView.typeface, Typeface.NORMAL))
            // 未选中时设置未选中状态的图标
            if (unselectedIconResId != 0) iconView.setImageDrawable(getDrawable(unselectedIconResId, null)) else iconView.setImageDrawable(
                null
            )
        }
    }

    fun setIcon(iconResId: Int) {
        // A zero id is ignored, so the current drawable and the stored ids stay unchanged.
        if (iconResId == 0) return
        
        // 获取图标并移除可能存在的着色列表
        val newDrawable = getDrawable(iconResId, context)?.constantState?.newDrawable()?.mutate()
        // 移除着色列表
        newDrawable?.setTintList(null)

        // 设置到图标视图
        iconView.setImageDrawable(newDrawable)
        
        // 保存状态图标引用
        selectedIconResId = iconResId
        unselectedIconResId = iconResId
    }

    override fun setEnabled(enabled: Boolean) {
        // super runs first, so this view's enabled state is set before the title and icon follow
        // it.
        super.setEnabled(enabled)
        titleView.isEnabled = enabled
        if (applyStateIconTint) {
            setIconTint(enabled)
        }
    }
}
