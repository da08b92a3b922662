/*
 * A settings row assembled in code, one horizontal line holding an optional leading icon or emoji,
 * a title column (title text with an optional icon to its right, and a subtitle below), an option
 * column with end-aligned text, and a trailing option image. The constructor reads the XML
 * attributes into fields first and only then builds the children, so the row starts from those
 * values. It keeps references to the children it creates, and every later setter works through
 * those references rather than finding views again. The trailing image runs in one of two modes
 * fixed at construction: a selection mark toggled by setSelectOptionIv, or a chevron or custom
 * icon. adjustTextLayout rebalances the widths so the title column, not the option column, takes
 * the free space.
 */
package com.galtavo.transaient.ui.set.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.emoji.widget.EmojiTextView
import app.insets.addDbImageView
import app.insets.addDbImageViewFirst
import app.insets.addHorizontalLinearLayout
import app.insets.addVerticalLinearLayout
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import app.insets.hideView
import app.insets.setViewVisible
import app.insets.showView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.aw01.base.util.TextUtil
import com.galtavo.transaient.R
import com.talrefen.base.R as BaseR
import com.zenderex.atmosphere.skin.R as SkinR
import com.galtavo.transaient.ui.view.DbLinerLayout
import android.text.TextUtils
import app.insets.addTextView
import app.insets.setLinearLayoutParams
import com.galtavo.transaient.ui.view.DbImageView

/**
 * 设置项
 * setIcon
 * 调用显示图片
 * setOptionIcon
 * 调用显示选项图标
 * setTitleTv
 * 标题文字
 * setSubTitleTv
 * 副标题文字
 * setOptionTvBg
 * setOptionTvColor
 * setOptionTvDrawable
 * 设置选项文字
 * setOptionTv
 */
class SetItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DbLinerLayout(context, attrs) {
    /**
     * 文字
     */
    lateinit var mTextTv: TextView

    /**
     * 文字icon
     */
    var title_icon_hide: Boolean = true
    /**
     * Filled from set_item_icon. When it is non-null, init builds the leading image even if
     * title_icon_hide is true.
     */
    var titleIcon : Drawable? = null

    /**
     * In chevron mode this replaces the default chevron at full opacity. In selection mode it is
     * the checked image, and icon_checkbox_circle_fill is used when it is null.
     */
    private var optionIcon : Drawable? = null
    /**
     * 标题右侧图标
     */
    var titleRightIv: ImageView? = null

    /**
     * 副标题
     */
    var subTitleTv: TextView? = null

    /**
     * 标题文字
     */
    var titleMsg = ""

    /**
     * 副标题文字
     */
    var sutTileMsg = ""

    /**
     * 选项
     */
    @JvmField
    var optionTv: TextView? = null

    /**
     * 选项图标
     */
    var mOptionIv: ImageView? = null

    /**
     * 是否保持
     */
    var keepOptionIv = false

    /**
     * 选项文本
     */
    var optionTitleMsg = ""

    /**
     * 标题最大宽度
     */
    var titleMaxWidth = AdaptScreenUtils.pt2Px(140f)
    /**
     * 0 means unset, so the text appearance colour is kept. A fully transparent colour, whose ARGB
     * value is also 0, therefore cannot be set through this attribute.
     */
    var titleColor: Int = 0
    var optionTitleColor: Int = 0

    /**
     * When true in chevron mode, no trailing image is built, and the option column takes a 16pt
     * end margin so its text does not touch the row edge.
     */
    var option_icon_hide: Boolean = false
    /**
     * Picks selection mode for the trailing image. It is read only in init and setSelectOptionIv,
     * so changing it after construction does not rebuild the image.
     */
    var itemViewModelBySelect: Boolean = false

    /**
     * 文字icon
     */
    var iconIv: ImageView? = null

    /**
     * emoji 图标
     */
    var emojiIconTv: EmojiTextView? = null

    /**
     * Both containers are stored so adjustTextLayout can swap their width and weight later.
     */
    var titleContainer: LinearLayout? = null
    var rightContainer: LinearLayout? = null

    /**
     * Attribute reading must finish before the children are built, because the builders read
     * titleMsg, titleColor, titleMaxWidth and the flags set here.
     */
    init {
        orientation = HORIZONTAL
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.SetItemView,
                0,
                0
            )
            // getString returns null for an absent attribute, and the Elvis fallback keeps every
            // text field non-null.
            titleMsg = ta.getString(R.styleable.SetItemView_set_item_title) ?: ""

            optionTitleMsg = ta.getString(R.styleable.SetItemView_set_item_option) ?: ""
            sutTileMsg = ta.getString(R.styleable.SetItemView_set_item_subtitle) ?: ""

            optionTitleColor = ta.getColor(R.styleable.SetItemView_set_item_option_color,0)
            titleColor = ta.getColor(R.styleable.SetItemView_set_item_title_color,0)

            option_icon_hide = ta.getBoolean(R.styleable.SetItemView_set_item_icon_hide, false)
            // The default is true, so the leading image appears only if this attribute is false or
            // set_item_icon is given.
            title_icon_hide = ta.getBoolean(R.styleable.SetItemView_set_item_title_icon_hide, true)

            itemViewModelBySelect =
                ta.getBoolean(R.styleable.SetItemView_set_item_add_model_select, false)

            if (ta.hasValue(R.styleable.SetItemView_set_item_icon)) {
                titleIcon = ta.getDrawable(R.styleable.SetItemView_set_item_icon)
            }
            if (ta.hasValue(R.styleable.SetItemView_set_item_option_icon)) {
                optionIcon = ta.getDrawable(R.styleable.SetItemView_set_item_option_icon)
            }

            // The hasValue check keeps the 140pt default. The default is also passed as the
            // fallback of getDimensionPixelSize.
            if (ta.hasValue(R.styleable.SetItemView_set_item_title_max_width)) {
                titleMaxWidth = ta.getDimensionPixelSize(
                    R.styleable.SetItemView_set_item_title_max_width,
                    titleMaxWidth
                )
            }
            // The TypedArray is released here. None of its values are read after this point.
            ta.recycle()
        }
        // Example: title_icon_hide=false with no set_item_icon still creates the 24pt slot with a
        // null image, ready for setIcon or setIconColor.
        if (!title_icon_hide || titleIcon != null) {
            addDbImageViewFirst { initIconIv(this, titleIcon) }
        }
        addVerticalLinearLayout {
            // Title column: the title row (title text, then its right icon) above the subtitle.
            titleContainer = this
            // The row's own gravity centres the title column against a taller option column or
            // icon.
            gravity = Gravity.CENTER_VERTICAL
            setLinearLayoutParams(-2, -2) { gravity = Gravity.CENTER_VERTICAL }
            addHorizontalLinearLayout(-2) {
                setLinearLayoutParams(-2, -2)
                gravity = Gravity.CENTER_VERTICAL
                addTextView(-1) {
                    mTextTv = this
                    setLinearLayoutParams(-2, -2) { marginStart = AdaptScreenUtils.pt2Px(16f) }
                    maxWidth = titleMaxWidth
                    ellipsize = TextUtils.TruncateAt.END
                    maxLines = 1
                    setTextAppearance(BaseR.style.title_medium)
                    text = titleMsg
                    // 0 means unset, so the style's colour stays.
                    if (titleColor != 0) setTextColor(titleColor)
                }
                // The title's right icon takes up no space until setTitleRightIcon is called with
                // a non-zero resource.
                addDbImageView {
                    titleRightIv = this
                    setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f)) {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    hideView()
                }
            }
            addTextView(-1) {
                subTitleTv = this
                setLinearLayoutParams(-2, -2) {
                    gravity = Gravity.CENTER_VERTICAL
                    setMargins(AdaptScreenUtils.pt2Px(16f), AdaptScreenUtils.pt2Px(3f), AdaptScreenUtils.pt2Px(30f), 0)
                }
                // The subtitle shares the title's width cap and single line. adjustTextLayout
                // lifts both.
                maxWidth = titleMaxWidth
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
                setTextAppearance(BaseR.style.subtitle_small)
                text = sutTileMsg
                // An empty subtitle is GONE, so the centred title column holds only the title row.
                visibility = if (TextUtil.isEmpty(text)) View.GONE else View.VISIBLE
            }
        }

        addHorizontalLinearLayout(ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Option column: takes the row's leftover width, its text kept against the end edge.
            rightContainer = this
            // Width 0 with weight 1 makes this column absorb whatever width the title column and
            // the images leave.
            setLinearLayoutParams(0, -2) {
                weight = 1f
                gravity = Gravity.CENTER_VERTICAL
                marginStart = AdaptScreenUtils.pt2Px(16f)
                if (option_icon_hide) marginEnd = AdaptScreenUtils.pt2Px(16f)
            }
            gravity = Gravity.CENTER_VERTICAL or Gravity.END
            addTextView(-1) {
                optionTv = this
                setLinearLayoutParams(-1, -2)
                // minWidth 0 lets a long option text shrink and ellipsize inside the weighted
                // column instead of pushing the row wider.
                minWidth = 0
                ellipsize = TextUtils.TruncateAt.END
                maxLines = 1
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
                setTextAppearance(BaseR.style.subtitle_medium)
                text = optionTitleMsg
                if (optionTitleColor != 0) setTextColor(optionTitleColor)
            }
        }
        // Selection mode builds the image with a placeholder circle and a 16pt end margin, then
        // hides it until setSelectOptionIv(true) is called.
        if (itemViewModelBySelect) {
            setOptionIcon()
            mOptionIv?.hideView()
        } else {
            if (!option_icon_hide) {
                // In chevron mode the image gets a 4pt start and 8pt end margin, and is added
                // after the option column so it sits at the row's end.
                if (mOptionIv == null) {
                    addDbImageView {
                        mOptionIv = this
                        setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f)) {
                            gravity = Gravity.CENTER_VERTICAL
                            marginStart = AdaptScreenUtils.pt2Px(4f)
                            marginEnd = AdaptScreenUtils.pt2Px(8f)
                        }
                    }
                } else {
                    (mOptionIv?.layoutParams as? LayoutParams)?.let {
                        it.marginEnd = AdaptScreenUtils.pt2Px(8f)
                        mOptionIv?.layoutParams = it
                    }
                }
                // A configured option icon is shown at full opacity. Otherwise the chevron is
                // shown faded to 0.6.
                if (optionIcon != null && !itemViewModelBySelect) {
                    mOptionIv?.alpha = 1.0f
                    mOptionIv?.setImageDrawable(optionIcon)
                } else {
                    mOptionIv?.alpha =0.6f
                    mOptionIv?.setImageDrawable(
                        getDrawable(R.drawable.icon_chevron_right_drop, context)
                    )
                }
                mOptionIv?.showView()
            }
        }
    }

    /**
     * 设置选项图标，res 为 0 时使用默认图标
     */
    fun setOptionIcon(
        @DrawableRes res: Int = 0,
        @DrawableRes defalultIcon: Int? = null
    ) {
        // The image is created on the first call only. Later calls reset its end margin to 16pt
        // and swap the drawable, so repeated calls never add a second image.
        if (mOptionIv == null) {
            addDbImageView {
                mOptionIv = this
                setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f)) {
                    gravity = Gravity.CENTER_VERTICAL
                    marginEnd = AdaptScreenUtils.pt2Px(16f)
                }
                defalultIcon?.let { setImageResource(it) }
            }
        } else {
            (mOptionIv?.layoutParams as? LayoutParams)?.let {
                it.marginEnd = AdaptScreenUtils.pt2Px(16f)
                mOptionIv?.layoutParams = it
            }
        }

        // With res 0 the placeholder depends on the view's id: the item_add_custom_effect row gets
        // a filled add circle, and every other row gets a blank checkbox circle.
        if (res == 0) {
            if (id == R.id.item_add_custom_effect){
                mOptionIv?.setImageDrawable(
                    getDrawable(R.drawable.add_circle_filled, context)
                )
            }else{
                mOptionIv?.setImageDrawable(
                    getDrawable(
                        BaseR.drawable.checkbox_blank_circle_line,
                        context
                    )
                )
            }
        } else {
            mOptionIv?.setImageDrawable(getDrawable(res, context))
        }
    }



    /**
     * Turns the row into a text-first layout. The title column gets width 0 and weight 1, the
     * option column wraps its content, and the subtitle may wrap to `lines` lines. For example,
     * lines=2 lets a long subtitle take two lines while the title stays on one line, now without a
     * width cap.
     */
    fun adjustTextLayout(lines: Int) {
        val paddingH = AdaptScreenUtils.pt2Px(16f)

        //左侧文本容器
        titleContainer?.apply {
            ((this.layoutParams as? LayoutParams)?.let {
                it.width = 0
                it.weight = 1f
            })
            // The same params object is assigned back so the changed width and weight trigger a
            // new layout pass.
            layoutParams = (this.layoutParams as? LayoutParams)
            // The 16pt start inset moves from the title text's margin onto the container's
            // padding. This lets the subtitle, whose margins are cleared below, line up with the
            // title.
            setPaddingRelative(
                paddingH,
                this.paddingTop,
                AdaptScreenUtils.pt2Px(8f),
                this.paddingBottom
            )
        }

        //右侧布局
        rightContainer?.apply {
            ((this.layoutParams as? LayoutParams)?.also {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                it.weight =0f
                // Without the start margin the option column sits directly after the title
                // column's 8pt end padding.
                it.marginStart = 0
            })
            layoutParams = (this.layoutParams as? LayoutParams)
        }

        //标题文本
        mTextTv.apply {
            ((this.parent as? LinearLayout)?.also {
                // The title row gets fresh params that match the parent's width. The wrap size set
                // in init is replaced.
                it.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            })

            ((this.layoutParams as? LayoutParams)?.also {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                it.marginStart = 0
                layoutParams = it
            })

            // Int.MAX_VALUE removes the titleMaxWidth cap applied in init.
            maxWidth = Int.MAX_VALUE
        }

        subTitleTv?.apply {
            maxWidth = Int.MAX_VALUE
            this.maxLines = lines

            ((this.layoutParams as? LayoutParams)?.also {
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                // This clears the 16pt start and 30pt end margins from init. Only the 3pt gap
                // under the title remains.
                it.setMargins(0,AdaptScreenUtils.pt2Px(3f), 0,0)
                layoutParams = it
            })
        }
    }


    fun hideIcon() {
        iconIv.hideView()
        emojiIconTv?.hideView()
    }

    fun setOptionTvDrawable(@DrawableRes res: Int, drawablePadding: Int) {
        optionTv?.apply {
            // Any value of 0 or below removes both the drawable and the padding, so the text
            // returns to its plain layout.
            if (res <= 0) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                compoundDrawablePadding = 0
                setPadding(0, 0, 0, 0)
            } else {
                // The drawable goes in the left slot, and drawablePadding is the gap between it
                // and the text.
                setCompoundDrawablesWithIntrinsicBounds(getDrawable(res, this@SetItemView.context), null, null, null)
                compoundDrawablePadding = drawablePadding
                setPadding(
                    AdaptScreenUtils.pt2Px(5f), AdaptScreenUtils.pt2Px(3f),
                    AdaptScreenUtils.pt2Px(5f), AdaptScreenUtils.pt2Px(3f)
                )
            }
        }
    }

    /**
     * The margin is changed in place without setLayoutParams, so it takes effect at the view's
     * next layout pass.
     */
    fun setTitleMarginStart(@Px marginStart: Int) {
        (mTextTv.layoutParams as ViewGroup.MarginLayoutParams).marginStart = marginStart
    }

    /**
     * This returns an empty string rather than null when the option view is absent.
     */
    fun getOptionTv(): String {
        return optionTv?.text?.toString() ?: ""
    }

    fun getTitle(): String {
        return mTextTv.text.toString()
    }

    /**
     * When no leading image exists, showView is skipped here and a new image is built with the
     * drawable. Otherwise the existing image is reused. The emoji is hidden in both cases so only
     * one leading icon shows.
     */
    fun setIcon(@DrawableRes res: Int) {
        emojiIconTv?.hideView()
        iconIv?.showView()
        if (iconIv == null) {
            val drawable = getDrawable(res, context)
            addDbImageViewFirst { initIconIv(this, drawable) }
        } else {
            iconIv?.setImageResource(res)
        }
    }

    fun setIconColor(color: Int) {
        iconIv?.let {
            // mutate() gives this image its own drawable state, so the tint does not spread to
            // other users of the same resource drawable.
            val drawable = it.drawable?.mutate()?.apply { setTint(color) }
            it.setImageDrawable(drawable)
        }
    }

    /**
     * The image icon is hidden and cleared. The emoji view is created at index 0 on the first call
     * and reused after that.
     */
    fun setIconEmoji(emoji: String) {
        iconIv?.apply {
            hideView()
            setImageDrawable(null)
        }
        val emojiIcon = emojiIconTv
        if (emojiIcon == null) {
            val createView = EmojiTextView(context).apply {
                // The size and margins match the image icon's 24pt square with a 16pt start
                // margin, so switching between emoji and image keeps the title in place.
                val size = 24f
                val params = LinearLayout.LayoutParams(
                    AdaptScreenUtils.pt2Px(size),
                    AdaptScreenUtils.pt2Px(size)
                )
                params.gravity = Gravity.CENTER_VERTICAL
                params.marginStart = AdaptScreenUtils.pt2Px(16f)
                layoutParams = params
                gravity = Gravity.CENTER
                includeFontPadding = false
                setTextColor(getColor(SkinR.color.colorblack, context))
                alpha = 1f
            }
            emojiIconTv = createView
            addView(createView, 0)
        } else {
            emojiIcon.showView()
        }
        emojiIconTv?.apply {
            text = emoji
        }
    }

    /**
     * This tints the drawable currently shown. Drawables set later by setOptionIcon or
     * setSelectOptionIv are not tinted by this call.
     */
    fun setOptionTint(color: Int) {
        mOptionIv?.let {
            val drawable = it.drawable?.mutate()?.apply { setTint(color) }
            it.setImageDrawable(drawable)
        }
    }


    fun setOptionTv(msg: String) {
        optionTv?.text = msg
        // The option text is made visible whenever its text is set, undoing any earlier
        // setOptionTvVisible(false).
        optionTv.showView()
    }

    fun setOptionTvBg(@DrawableRes res: Int) {
        optionTv?.apply {
            // With a background the view wraps its text, so the background fits the text at the
            // column's end. Without one it fills the column again.
            background = if (res > 0) getDrawable(res, context) else null
            (this.layoutParams as? LayoutParams)?.let {
                it.width = if (res > 0) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams = it
            }
        }
    }

    fun setOptionTvColor(@ColorInt color: Int) {
        optionTv?.setTextColor(color)
    }

    fun setOptionTvVisible(visible: Boolean) {
        optionTv?.setViewVisible(visible)
    }

    fun setSelectOptionIv(select: Boolean) {
        // In selection mode the image is redrawn on each select, then shown, and it is simply
        // hidden on deselect. In chevron mode only its visibility changes.
        if (itemViewModelBySelect) {
            if (select) {
                mOptionIv?.alpha=1f
                mOptionIv?.setImageDrawable(
                    optionIcon?:getDrawable(
                        R.drawable.icon_checkbox_circle_fill,
                        context
                    )
                )
                mOptionIv?.showView()
            } else {
                mOptionIv?.hideView()
            }
        } else {
            mOptionIv?.setViewVisible(select)
        }
    }

    fun setSubTitleTv(msg: String) {
        subTitleTv?.text = msg
        // An empty message hides the subtitle, matching how init treats an empty
        // set_item_subtitle.
        subTitleTv?.visibility = if (TextUtil.isEmpty(msg)) View.GONE else View.VISIBLE
    }

    fun setTitleRightIcon(@DrawableRes res: Int) {
        // Resource 0 clears the image and hides the view, giving the title back its full width.
        if (res != 0) {
            titleRightIv?.setImageResource(res)
            titleRightIv?.showView()
        } else {
            titleRightIv?.setImageDrawable(null)
            titleRightIv?.hideView()
        }
    }

    fun setTitleTv(msg: String) {
        // titleMsg is updated as well, so the field stays in step with the shown text.
        titleMsg = msg
        mTextTv.text = msg
    }

    /**
     * The leading icon: a 24pt square, centred vertically with a 16pt start margin. A null
     * drawable still clears the image, so a reused view never keeps a stale icon.
     */
    private fun initIconIv(imageView: DbImageView, drawable: Drawable?) {
        // setIcon checks this field to reuse the image instead of adding another.
        iconIv = imageView
        imageView.setLinearLayoutParams(AdaptScreenUtils.pt2Px(24f), AdaptScreenUtils.pt2Px(24f)) {
            gravity = Gravity.CENTER_VERTICAL
            marginStart = AdaptScreenUtils.pt2Px(16f)
        }
        // CENTER_INSIDE scales a larger drawable down to fit the 24pt box and never scales a small
        // one up.
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView.setImageDrawable(drawable)
    }
}
