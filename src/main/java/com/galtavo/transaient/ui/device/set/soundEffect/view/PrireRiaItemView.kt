/*
 * Builds a fixed-height list row entirely in code: an icon, a stacked title and subtitle, a Lottie
 * view and a divider. Setters fill these child views and treat null as empty. setSelected switches
 * the Lottie view between a playing animation and a static play-arrow image. Children are found by
 * tag or contentDescription, and no constraints are set on them here.
 */
package com.galtavo.transaient.ui.device.set.soundEffect.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.view.DBLottieView
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import app.insets.addDbImageView
import app.insets.addTextView
import app.insets.addDbView
import app.insets.addVerticalLinearLayout
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setConstraintLayoutParams
import com.bumptech.glide.Glide

class PrireRiaItemView(context: Context, attrs: AttributeSet?) :
    DbConstraintLayout(context, attrs) {

    //图标
    private lateinit var mIconIv: DbImageView

    //标题
    private lateinit var mTitleTv: DbTextView

    //副标题
    private lateinit var mSubTitleTv: DbTextView

    //分割线
    private lateinit var mLineView: View

    //播放时动画lottie
    private lateinit var mAnimLottie: DBLottieView

    init {
        // The row is full width and 78 pt high, converted to pixels.
        setConstraintLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AdaptScreenUtils.pt2Px(78f), null)

        addDbImageView {
            mIconIv = this
            scaleType = ImageView.ScaleType.FIT_CENTER
            contentDescription = "playerIcon"
        }

        addVerticalLinearLayout {
            tag = "descriptionLl"

            //添加标题
            addTextView {
                mTitleTv = this
                tag = "titleTv"
                ellipsize = TextUtils.TruncateAt.END
                // The size is given in pixels because it is already converted from pt, so the
                // system's text scale is not applied a second time.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(24f).toFloat())
                // A single line with an END ellipsis cuts long titles with a trailing "…" instead
                // of wrapping.
                setSingleLine(true)
            }
            //添加子标题
            addTextView {
                mSubTitleTv = this
                tag = "subTitleTv"
                ellipsize = TextUtils.TruncateAt.END
                setTextSize(TypedValue.COMPLEX_UNIT_PX, AdaptScreenUtils.pt2Px(16f).toFloat())
                setSingleLine(true)
            }

        }

        //添加是否选择的增加一个播放动画
        val lottieView = DBLottieView(getContext())
        lottieView.apply {
            mAnimLottie = this
            contentDescription = "rightIconLottie"
        }
        addView(lottieView)

        // 添加分割线
        addDbView {
            mLineView = this
            tag = "lineView"
        }
    }

    /**
     * A null or empty URL clears the icon, so a reused row never keeps an old image. Any other
     * value is loaded with Glide.
     */
    fun setIcon(url: String?) {
        if (TextUtils.isEmpty(url)) {
            mIconIv.setImageDrawable(null)
        } else {
            Glide.with(mIconIv).load(url).into(mIconIv)
        }
    }

    fun setTitle(title: String?) {
        // Null becomes an empty string, which clears text left over from earlier data.
        mTitleTv.text = title ?: ""
    }

    fun setSubTitle(content: String?) {
        mSubTitleTv.text = content ?: ""
    }

    fun setLineVisible(visible: Boolean) {
        if (visible) {
            mLineView.visibility = VISIBLE
        } else {
            // GONE also removes the divider from layout, not just from view.
            mLineView.visibility = GONE
        }
    }


    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The animation is set on every call, in both states.
        mAnimLottie.setAnimation("soundwave111.json")
        if (selected) {
            mAnimLottie.playAnimation()
        } else {
            mAnimLottie.cancelAnimation()
            // After the animation is cancelled, the play-arrow drawable replaces the frame that
            // was shown.
            mAnimLottie.setImageDrawable(getDrawable(R.drawable.icon_play_arrow_filled, null))
        }

    }
}
