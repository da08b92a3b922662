/*
 * A selectable card that shows one summary template: a title, a subtitle, an emoji, an optional
 * label icon and an optional background image. The constructor runs the initializers, and every
 * setter reads a lateinit view field, so setters only work once construction has finished. The
 * text setters write straight into their views. Each image setter either hides its view for an
 * empty source or shows it and loads the image.
 */
package com.galtavo.transaient.ui.noteV2.dialog

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbImageView
import app.error.RequestHelper.launchDefault
import app.image.ImageUtilsKt.loadImageFromSource
import app.note.summarize.TemplateBackgroundInitializer
import app.note.summarize.TemplateViewInitializer
import app.insets.addDbImageView
import app.insets.addVerticalLinearLayout
import app.insets.ViewExtensions.hideView
import app.insets.setConstraintLayoutParams
import app.insets.ViewExtensions.showView

class AiSummarizeTemplateView : DbConstraintLayout {

    lateinit var mBgIv: DbImageView

    lateinit var mSelectBgIv: DbImageView

    lateinit var mSelectIv: ImageView

    lateinit var mTitleTv: TextView

    lateinit var mSubTitleTv: TextView

    lateinit var mEmojiTv: TextView

    lateinit var mLabelIv: DbImageView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the card spans its parent and
        // grows with its content.
        setConstraintLayoutParams(-1, -2, null)

        // The initializers create the child views and assign the view fields above
        addDbImageView(TemplateBackgroundInitializer(this))

        addDbImageView(TemplateViewInitializer(this, 0))

        addVerticalLinearLayout(TemplateViewInitializer(this, 7))
    }

    /**
     * A null title becomes an empty string, so the previous text is cleared rather than kept.
     */
    fun setTitle(title: String?) {
        mTitleTv.setText(title ?: "")
    }

    fun setSubTitle(subTitle: String?) {
        mSubTitleTv.setText(subTitle ?: "")
    }

    fun setEmoji(emoji: String?) {
        mEmojiTv.setText(emoji ?: "")
    }

    /**
     * The view is shown before the load starts. The load passes the icon string as the request's
     * placeholder and runs in a coroutine on the shared scope, so the image can appear after this
     * method returns.
     */
    fun setIcon(icon: String) {
        if (TextUtils.isEmpty(icon)) {
            hideView(mLabelIv)
        } else {
            showView(mLabelIv)

            launchDefault(ServiceHub.coroutineScope) {
                loadImageFromSource(mLabelIv) { it.apply { placeholder = icon } }
            }
        }
    }

    /**
     * Unlike setIcon, this load is started directly on the calling thread, not inside a coroutine.
     */
    fun setBg(bgUrl: String) {
        if (TextUtils.isEmpty(bgUrl)) {
            hideView(mBgIv)
        } else {
            showView(mBgIv)

            loadImageFromSource(mBgIv) { it.apply { placeholder = bgUrl } }
        }
    }

    /**
     * Selection is forwarded to the two selection views so they switch state together with the
     * card.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        mSelectBgIv.setSelected(selected)

        mSelectIv.setSelected(selected)
    }
}
