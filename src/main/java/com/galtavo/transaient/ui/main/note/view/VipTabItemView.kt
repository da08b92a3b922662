/*
 * Tab item that builds its children in code: a full-size frame holding a title text and an image
 * indicator. setContent replaces the title, with null shown as an empty string. setSelected
 * switches the title between primary and secondary text colour and shows the indicator only while
 * selected. mTextView and mImageView are not assigned anywhere in this class's own code, so they
 * must hold views before the attribute read, setContent or setSelected touch them.
 */
package com.galtavo.transaient.ui.main.note.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.insets.addFrameLayout
import app.insets.ResourceDisplayKt.getColor
import app.insets.hideView
import app.insets.showView
import android.view.ViewGroup
import app.insets.addDbImageView
import app.insets.addTextView
import app.insets.setFrameLayoutParams
import app.note.action.GravityLayoutConfig
import app.note.action.VipTabViewInit
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.zenderex.atmosphere.skin.R

/**
 * 会员Tab项视图组件
 *
 * 这是一个复合自定义View，包含标题文本和选中状态指示器，
 * 用于会员导航标签显示
 */
class VipTabItemView(context: Context, attrs: AttributeSet?) : DbFrameLayout(context, attrs) {
    /**
     * These lateinit references are public; reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFrameLayout: FrameLayout
    lateinit var mTextView: TextView
    lateinit var mImageView: ImageView

    init {
        // 创建复合布局
        // A full-size frame holding the centred title (from the fun_item_title attribute, empty
        // without one) and the indicator below it.
        this@VipTabItemView.addFrameLayout {
            // Inside this block, this is the new frame and this@VipTabItemView is the tab item.
            // The tab item is what gets passed to the child initialisers.
            mFrameLayout = this
            addTextView(ViewGroup.LayoutParams.MATCH_PARENT, VipTabViewInit(this@VipTabItemView, 0))
            addDbImageView(VipTabViewInit(this@VipTabItemView, 1))
            setFrameLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, GravityLayoutConfig.DEFAULT_CENTER)
            if (attrs != null) {
                // Attributes come from the NoteTabItemView styleable with no default style or
                // style resource. The TypedArray is recycled at once and must not be read after
                // that.
                val typedArray = context.obtainStyledAttributes(attrs, com.galtavo.transaient.R.styleable.NoteTabItemView, 0, 0)
                mTextView.text = typedArray.getString(com.galtavo.transaient.R.styleable.NoteTabItemView_fun_item_title) ?: ""
                typedArray.recycle()
            }
        }

    }

    /**
     * 设置标签显示内容
     *
     * @param content 要显示的标签文本，为null时显示空字符串
     */
    fun setContent(content: String?) {
        mTextView.text = content ?: ""
    }

    /**
     * 覆盖选中状态设置方法，自定义选中时的视觉效果
     *
     * 选中状态变化时执行以下操作：
     * 1. 切换指示器的可见性
     * 2. 调整文本颜色
     *
     * @param selected 是否选中当前标签
     */
    @Suppress("SuspiciousImport")
    override fun setSelected(selected: Boolean) {
        // super runs first, so the framework records the selected state and dispatches it to child
        // views before the colours change.
        super.setSelected(selected)
        // For example, true gives the primary text colour and a visible indicator. False gives the
        // secondary colour and hides the indicator.
        if (selected) {
            //选中状态显示指示器
            mTextView.setTextColor(getColor(R.color.colortextprimary, null))
            mImageView.showView()
        } else {
            mTextView.setTextColor(getColor(R.color.colortextsecondary, null))
            mImageView.hideView()
        }
    }
}
