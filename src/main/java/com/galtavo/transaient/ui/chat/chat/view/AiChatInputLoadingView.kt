/*
 * Drives the send button next to the chat input through an integer state: 0 idle, 1 busy with a
 * rotating circle, 2 ready to send. State 3 is a pass-through that resolves to 2 or 0 depending on
 * keepLoading. onChatEvent first forces state 1, lets closing events settle it, then starts or
 * stops the circle's rotation to match. updateVisibility, showSendingState and resetState set the
 * state from outside.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import app.chat.ui.InputLoadingClickHandler
import app.insets.addDbImageView
import app.insets.hideView
import app.insets.isRotating
import app.insets.resetRotation
import app.insets.setThrottledClickListener
import app.insets.showView
import app.insets.startRotation
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.view.DbFrameLayout

class AiChatInputLoadingView constructor(
    context: Context,
    attrs: AttributeSet?
) : DbFrameLayout(context, attrs) {

    /**
     * Fires on every setState, including the pass through 3, so a listener sees 3 followed by 2 or
     * 0. It is still null during init.
     */
    var onChangeStateListener: ((state: Int) -> Unit)? = null

    lateinit var mImageView: ImageView
    private lateinit var mQuarterRedCircleImageView: ImageView
    val mQuarterRedCircleView: QuarterRedCircleView

    /**
     * Decides what state 3 resolves to. updateVisibility sets it outside state 1 and a Close event
     * clears it.
     */
    private var keepLoading = false
    var onSendInputClickListener: () -> Unit = {}
    var onSendChatClickListener: () -> Unit = {}

    /**
     * Only state 0 reads this, and resetState turns it back on.
     */
    var imageVisibleOnIdle = true

    // 0  待输入
    // 1  波动
    // 2 -> 待发送
    var state = -1
        /**
         * The setter is private, so each change passes through setState and its listener. The
         * initial -1 falls into the else branch.
         */
        private set



    init {
        addDbImageView {
            mImageView = this
            // The image and the circle each get a 200 ms throttled handler, built with 1 here and
            // 0 on the circle below.
            setThrottledClickListener(200L, InputLoadingClickHandler(this@AiChatInputLoadingView, 1))
        }

        addDbImageView {
            mQuarterRedCircleImageView = this
        }
        mQuarterRedCircleView = QuarterRedCircleView(context, null).apply {
            setThrottledClickListener(200L, InputLoadingClickHandler(this@AiChatInputLoadingView, 0))
        }

        // The -1 width and height make the circle fill this frame.
        addView(mQuarterRedCircleView, -1, -1)
        setState(-1)
    }


    private fun setState(value: Int) {
        this.state = value
        onChangeStateListener?.invoke(state)
        when (value) {
            0 -> {
                if (imageVisibleOnIdle) {
                    mImageView.showView()
                }
                mQuarterRedCircleImageView.hideView()
                mQuarterRedCircleView.hideView()
                mImageView.isSelected = false
                mImageView.isEnabled = false
            }
            1 -> {
                mImageView.hideView()
                mQuarterRedCircleImageView.showView()
                mQuarterRedCircleView.showView()
                mImageView.isEnabled = false
                showView()
            }
            2 -> {
                mImageView.showView()
                mQuarterRedCircleImageView.hideView()
                mQuarterRedCircleView.hideView()
                showView()
                mImageView.isSelected = true
                mImageView.isEnabled = true
            }
            3 -> {
                // State 3 is stored and reported, then replaced at once by a nested call; with
                // keepLoading true the final state is 2, otherwise 0.
                setState(if (keepLoading) 2 else 0)
            }
            else -> {
                mImageView.showView()
                mQuarterRedCircleImageView.hideView()
                mQuarterRedCircleView.hideView()
                mImageView.isEnabled = false
            }
        }
    }

    fun onChatEvent(currentEvent: ChatEvent) {
        // Every event starts in the busy state, and events not handled below, such as Prepare,
        // Start or Receive, leave it there.
        setState(1)
        when (currentEvent) {
            ChatEvent.Close -> {
                // 暂停
                keepLoading = false
                // Close clears keepLoading first so it always settles on 0. Error and Termination
                // keep the current flag and can settle on 2.
                setState(3)
            }

            ChatEvent.Error -> {
                setState(3)
            }

            ChatEvent.Prepare -> {
                // 等待
            }

            ChatEvent.Prepare_Chat -> {
                // 等待
            }

            ChatEvent.Start -> {
                // 等待
            }

            ChatEvent.WaitFileState -> {
                // 等待
            }

            ChatEvent.Termination -> {
                // 暂停
                setState(3)
            }

            ChatEvent.History -> {
            }

            is ChatEvent.Receive -> {
                // 等待
            }

            ChatEvent.LOADING -> {
            }
        }
        // Rotation follows the state after the event: still 1 keeps or starts the spin, and
        // anything else stops it.
        if (state == 1) {
            if (!mQuarterRedCircleView.isRotating()) {
                mQuarterRedCircleView.startRotation()
            }
        } else {
            mQuarterRedCircleView.resetRotation()
        }
    }

    fun updateVisibility(visible: Boolean, keepLoading: Boolean) {
        // While busy, only the image is hidden and keepLoading is left alone, so an in-flight
        // event cycle is not cut short.
        if (visible)  this.showView() else this.hideView()

        if (state == 1) {
            mImageView.hideView()
        } else {
            this.keepLoading = keepLoading

            setState(if (keepLoading) 2 else 0)
        }


    }

    fun showSendingState() {
        setState(2)
        // Stops the circle's rotation here, because setState(2) itself does not touch it.
        mQuarterRedCircleView.resetRotation()
    }

    fun resetState() {
        imageVisibleOnIdle = true
        setState(0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the spin so no rotation keeps running after the view leaves the window.
        mQuarterRedCircleView.resetRotation()
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
