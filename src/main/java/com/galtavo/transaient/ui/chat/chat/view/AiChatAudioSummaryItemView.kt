/*
 * A bordered horizontal card for one uploaded audio file, with an icon and an upload-state overlay
 * on the left and a title and status line on the right. setData stores the item and shows its file
 * name without extension. setState passes every upload state to the overlay, sets the status text,
 * and for Failed switches the icon, status colour and border to the error style.
 * AiChatAudioSummaryView calls setData and then setState for each item.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.FileUtils
import com.galtavo.string.R.string
import com.galtavo.transaient.R.drawable
import com.galtavo.transaient.ui.chat.bean.AudioSummaryItem
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.UploadingState
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.zenderex.atmosphere.skin.R
import app.insets.addFrameLayout
import app.insets.addVerticalLinearLayout
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.setFrameLayoutParams
import app.insets.setThrottledClickListener
import app.insets.showView
import app.reflect.CompatUtils
import app.drawable.DrawableBuilder

class AiChatAudioSummaryItemView : DbLinerLayout {

    /**
     * Set by setData; holds the last item given to this view.
     */
    var audioItem: AudioSummaryItem? = null

    lateinit var mIconView: ImageView
    lateinit var mTitleTextView: TextView
    lateinit var mSubTitleView: TextView
    /**
     * Drawn over the icon at 32 pt against the icon's 24 pt; it stays hidden until an Uploading
     * state shows it.
     */
    lateinit var mApChatNoteStateView: AiChatNoteStateView

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        // The normal border uses a 1 pt stroke in the line colour with 16 pt corners; Failed
        // rebuilds it with the error colour.
        setBackground(DrawableBuilder().apply {
            strokeWidth = AdaptScreenUtils.pt2Px(1f).toFloat()
            cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
            strokeColor = getColor(R.color.color_line, null)
        }.build())
        setPadding(
            AdaptScreenUtils.pt2Px(12f),
            AdaptScreenUtils.pt2Px(8f),
            AdaptScreenUtils.pt2Px(12f),
            AdaptScreenUtils.pt2Px(8f)
        )

        // Icon with the upload state drawn on top of it
        addFrameLayout {
            mIconView = ImageView(context).also {
                // The audio file icon; the Failed state replaces it with the warning icon.
                it.setBackground(getDrawable(drawable.icon_file_mp3, null))
                addView(
                    it, FrameLayout.LayoutParams(
                        AdaptScreenUtils.pt2Px(24f),
                        AdaptScreenUtils.pt2Px(24f),
                        Gravity.CENTER
                    )
                )
            }
            mApChatNoteStateView = AiChatNoteStateView(context, null).also {
                addView(
                    it, FrameLayout.LayoutParams(
                        AdaptScreenUtils.pt2Px(32f),
                        AdaptScreenUtils.pt2Px(32f),
                        Gravity.CENTER
                    )
                )
                it.hideView()
            }
        }
        addVerticalLinearLayout {
            mTitleTextView = TextView(context).also {
                it.ellipsize = TextUtils.TruncateAt.END
                it.maxLines = 1
                it.textSize = 14f
                it.setTextColor(getColor(R.color.colortextsolidprimary, null))
                addView(it)
            }
            mSubTitleView = TextView(context).also {
                it.ellipsize = TextUtils.TruncateAt.END
                it.maxLines = 1
                // No text colour is set here, so the default applies until Failed sets the error
                // colour.
                it.textSize = 10f
                addView(it)
            }
        }
        setThrottledClickListener(200L) {
        }
    }

    fun setData(data: AudioSummaryItem) {
        audioItem = data
        // For example, a path ending in /rec/meeting.mp3 gives the title meeting.
        val name = FileUtils.getFileNameNoExtension(data.path)
        mTitleTextView.text = name
    }

    fun setState(mState: ChatUploadState) {
        // The overlay receives every state, but its visibility changes only below:
        // UploadingState.Uploading shows it and Success hides it.
        mApChatNoteStateView.setState(mState)
        if (mState is ChatUploadState.Uploading) {
            // UploadingState.Default sets the uploading text but leaves the overlay hidden; other
            // UploadingState values change nothing here.
            when (mState.state) {
                is UploadingState.Default -> mSubTitleView.text =
                    CompatUtils.getStringRes(string.uploading)
                is UploadingState.Uploading -> {
                    mApChatNoteStateView.showView()
                    mSubTitleView.text = CompatUtils.getStringRes(string.uploading)
                }
                else -> {}
            }
        } else if (mState == ChatUploadState.Success) {
            mApChatNoteStateView.hideView()
            // Success always shows the label MP3, whatever extension the path has.
            mSubTitleView.text = "MP3"
        } else if (mState is ChatUploadState.Failed) {
            // Failed does not touch the overlay, so the overlay keeps whatever visibility the
            // previous state left.
            mSubTitleView.text = CompatUtils.getStringRes(string.upload_fail)
            mSubTitleView.setTextColor(getColor(R.color.colorerror, null))
            mIconView.setBackground(getDrawable(drawable.icon_waring_filled_2, null))
            // The icon's 24 pt centred layout is applied again after the warning drawable replaces
            // the audio icon.
            mIconView.setFrameLayoutParams(
                AdaptScreenUtils.pt2Px(24f),
                AdaptScreenUtils.pt2Px(24f)
            ) {
                gravity = Gravity.CENTER
            }

            setBackground(DrawableBuilder().apply {
                strokeWidth = AdaptScreenUtils.pt2Px(1f).toFloat()
                cornerRadius = AdaptScreenUtils.pt2Px(16f).toFloat()
                strokeColor = getColor(R.color.colorerror, null)
            }.build())
        }
    }
}
