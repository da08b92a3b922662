/*
 * Overlays a full circular progress indicator on a note and sets its visibility and value from a
 * ChatUploadState. An Uploading state that carries UploadingState.Uploading shows the indicator
 * with its progress. Failed and Success hide it, and any other state leaves it as it was.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.galtavo.transaient.ext.addViewWithType
import app.insets.hideView
import app.insets.showView
import com.galtavo.transaient.ui.chat.bean.ChatUploadState
import com.galtavo.transaient.ui.chat.bean.UploadingState
import com.galtavo.transaient.ui.view.DbFrameLayout

class AiChatNoteStateView(context: Context, attrs: AttributeSet?) : DbFrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    lateinit var mProgressBar: CircularFullProgressView

    init {
        // The block runs with the new progress view as its receiver, so mProgressBar is set during
        // construction, before setState can be called.
        addViewWithType(CircularFullProgressView::class.java) { mProgressBar = this }
    }

    @SuppressLint("SetTextI18n")
    fun setState(mState: ChatUploadState) {
        when (mState) {
            is ChatUploadState.Uploading -> {
                when (mState.state) {
                    is UploadingState.Default -> Unit
                    is UploadingState.Uploading -> {
                        mProgressBar.showView()
                        // Progress is multiplied by 100 and truncated by toInt, so 0.375 becomes
                        // 37 and 0.999 becomes 99.
                        mProgressBar.progress = (mState.state.progress * 100).toInt()
                    }
                    else -> Unit
                }
            }

            is ChatUploadState.Failed -> {
                mProgressBar.hideView()
            }

            ChatUploadState.Success -> {
                mProgressBar.hideView()
            }

            else -> Unit
        }
    }

}
