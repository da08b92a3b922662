/*
 * Stacks a percentage label, a circular progress view and an error layer in one frame and switches
 * between them by ChatUploadState. Uploading progress shows the label and ring, Failed shows only
 * the error layer, and Success hides all three. A Default upload state and any other state change
 * nothing, so the views keep whatever visibility they already had.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.insets.addFrameLayout
import app.insets.addTextView
import com.galtavo.transaient.ext.addViewWithType
import app.insets.hideView
import app.insets.showView
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.UploadingState
import com.galtavo.transaient.ui.view.DbFrameLayout

class AiChatPictureStateView(context: Context, attrs: AttributeSet?) : DbFrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    lateinit var mProgressBar: CircularProgressView

    lateinit var mProgressTextView: TextView

    lateinit var mErrorStateLayout: FrameLayout

    init {
        // Children are added in this order, so within the frame the error layer is drawn above the
        // ring, and the ring is drawn above the label.
        addTextView(-1) { mProgressTextView = this }
        addViewWithType(CircularProgressView::class.java) { mProgressBar = this }
        addFrameLayout { mErrorStateLayout = this }
    }

    @SuppressLint("SetTextI18n")
    fun setState(mState: ChatUploadState) {
        when (mState) {
            is ChatUploadState.Uploading -> {
                when (mState.state) {
                    is UploadingState.Default -> Unit
                    is UploadingState.Uploading -> {
                        mProgressBar.showView()
                        mProgressTextView.showView()
                        mErrorStateLayout.hideView()
                        // The ring and the label both use the same truncated value, so a progress
                        // of 0.999 sets the ring to 99 and the label to "99%", not 100%.
                        mProgressBar.progress = (mState.state.progress * 100).toInt()
                        mProgressTextView.text = "${(mState.state.progress * 100).toInt()}%"
                    }
                    else -> Unit
                }
            }

            is ChatUploadState.Failed -> {
                // Each branch sets all three views explicitly, so switching between states never
                // leaves stale ones visible.
                mErrorStateLayout.showView()
                mProgressBar.hideView()
                mProgressTextView.hideView()
            }

            ChatUploadState.Success -> {
                mProgressBar.hideView()
                mErrorStateLayout.hideView()
                mProgressTextView.hideView()
            }

            else -> Unit
        }
    }

}
