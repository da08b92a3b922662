package com.galtavo.transaient.ui.main_audio.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import app.insets.addVerticalLinearLayout
import app.insets.clickThrottle
import com.talrefen.base.R
import com.galtavo.transaient.ui.base.BaseDialog

/**
 * The callback receives, on every dismiss, whether the dialog was confirmed.
 */
class DialogVipUserRightUserUp(
    context: Context,
    private val title: String,
    private val subtitle: String,
    private val desc: String,
    private val cancelTitle: String,
    private val okTitle: String,
    private val callback: ((Boolean) -> Unit)? = null
) : BaseDialog(context, R.style.ViewerDialogBase) {

    private var confirmed = false

    /**
     * Every dismiss path reports here, including back or outside taps; confirmed stays false
     * unless the container tap set it.
     */
    override fun dismiss() {
        callback?.invoke(confirmed)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFullColorBackground()

        val allContainer = FrameLayout(context)
        // A tap anywhere on the full-screen container counts as confirmation.
        allContainer.clickThrottle(200L) {
            confirmed = true
            dismiss()
        }
        allContainer.addVerticalLinearLayout {
            size(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            gravity(Gravity.CENTER)
            frameContainerImageTextView {
                size(ScreenData.w(666f), ScreenData.w(166f))
                setViewBackgroundDrawable(R.mipmap.ic_vip_user_right_upgrade)
                frameContainerImageTextView {
                    margin(start = ScreenData.w(240f))
                    size(ScreenData.w(442f), ScreenData.w(166f))

                    verticalLinearLayout {
                        size(ScreenData.w(442f), ScreenData.w(166f))
                        gravity(Gravity.CENTER_VERTICAL)


                        frameContainerImageTextView {
                            margin(end = ScreenData.w(75f))
                            size(ScreenData.w(297f), ScreenData.w(99f))
                            gravity(Gravity.CENTER)
                            singleLineTextView {
                                text("份")
                                size(ScreenData.w(99f), ScreenData.w(73f))
                                textSize(54f)
                                textGravity(Gravity.BOTTOM)
                                fontRobotoMedium()
                                textColor(Color.WHITE)
                            }

                            singleLineTextView {
                                margin(start = ScreenData.w(120f))
                                singleLine()
                                gravity(Gravity.CENTER)
                                textSize(42f)
                                textGravity(Gravity.BOTTOM)
                                textWrap(false)
                                textColor(Color.WHITE)
                                fontRobotoMedium()
                                if (desc.isEmpty()) {
                                    textAlign(Paint.Align.CENTER)
                                }
                                text(desc)
                            }
                        }
                    }
                }

            }
        }
        setContentView(allContainer)
    }

    override fun show() {
        // Reset so a reused dialog does not report the previous show's confirmation.
        confirmed = false
        super.show()
    }


}
