/*
 * An upgrade prompt built in code that draws a banner image with the desc text and reports through
 * callback whether the user tapped it. show() clears the confirmed flag. A tap anywhere on the
 * full-screen container sets the flag and dismisses. dismiss() passes the flag to callback before
 * closing, so a dismissal without a tap reports false. The companion factory picks the strings
 * from the type code and the scene: types 1 and 2 use scene-specific texts, and type 3 takes them
 * from errorMessage with fixed fallbacks.
 */
package com.galtavo.transaient.ui.main_audio.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import app.insets.addVerticalLinearLayout
import app.insets.setThrottledClickListener
import com.talrefen.base.R
import app.reflect.CompatUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.message.ErrorMessage
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.base.BaseDialog

class DialogVipUserRightUserUp(
    context: Context,
    private val title: String,
    private val subtitle: String,
    private val desc: String,
    private val cancelTitle: String,
    private val okTitle: String,
    private val callback: ((Boolean) -> Unit)? = null
) : BaseDialog(context, R.style.ViewerDialogBase) {

    /**
     * This is false from each show() until the container is tapped, and dismiss() reads it.
     */
    private var confirmed = false

    /**
     * The callback runs before super.dismiss() and on every call to dismiss(), so a close without
     * a tap still reports, with false.
     */
    override fun dismiss() {
        callback?.invoke(confirmed)
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFullColorBackground()

        val allContainer = FrameLayout(context)
        // The whole screen is the tap target, so any tap counts as confirmation.
        allContainer.setThrottledClickListener(200L) {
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

                            // Shows desc, which the factory fills from contentText.
                            singleLineTextView {
                                margin(start = ScreenData.w(120f))
                                singleLine()
                                gravity(Gravity.CENTER)
                                textSize(42f)
                                textGravity(Gravity.BOTTOM)
                                textWrap(false)
                                textColor(Color.WHITE)
                                fontRobotoMedium()
                                // An empty desc, as for type 1 or a scene outside the three
                                // listed, also gets centered alignment.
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
        // The flag is reset before super.show() so that a dialog shown again does not report the
        // previous tap.
        confirmed = false
        super.show()
    }

    companion object {
        /**
         * Maps type and scene to texts. For example, type 2 in OfflineTranscription gives the
         * auto-saved recording text as desc and the continue-to-transfer tip. Type 3 with a null
         * errorMessage gives an empty desc, the insufficient-recording-time tip and the
         * insufficient-duration title.
         */
        fun createVipUpgradeDialog(
            context: Context,
            mSceneType: SceneType,
            type: Int,
            errorMessage: ErrorMessage?,
            callback: ((Boolean) -> Unit)?
        ): DialogVipUserRightUserUp {
            val btText: String = CompatUtils.getStringRes(StringR.string.buy_now_5fd2f9)

            // contentText becomes desc, the text drawn on the banner. Type 1, any type other than
            // 2 or 3, and any scene not listed leave it empty.
            val contentText: String = when (type) {
                2 -> when (mSceneType) {
                    is SceneType.OfflineTranscription ->
                        CompatUtils.getStringRes(StringR.string.the_recording_content_has_been_automatically_saved_b170bb)

                    is SceneType.SimultaneousInterpretation ->
                        CompatUtils.getStringRes(StringR.string.the_translation_content_has_been_automatically_saved_a3c745)

                    is SceneType.PhoneticTranslation ->
                        CompatUtils.getStringRes(StringR.string.the_translation_content_has_been_automatically_completed_and_saved_930507)

                    else -> ""
                }

                // 使用 errorMessage 的内容
                3 -> errorMessage?.content ?: ""

                else -> ""
            }

            // This is passed as subtitle. A scene outside the three listed gives an empty tip for
            // types 1 and 2, and any type outside 1 to 3 gives an empty tip as well.
            val tipText: String = when (type) {
                1 -> when (mSceneType) {
                    is SceneType.OfflineTranscription -> CompatUtils.getStringRes(StringR.string.the_time_has_been_used_up_you_can_continue_to_9af7c4)
                    is SceneType.SimultaneousInterpretation -> CompatUtils.getStringRes(StringR.string.the_time_has_been_used_up_you_can_continue_to_3be9f9)
                    is SceneType.PhoneticTranslation -> CompatUtils.getStringRes(StringR.string.the_time_has_been_used_up_you_can_continue_to_5b199a)
                    else -> ""
                }

                2 -> when (mSceneType) {
                    is SceneType.OfflineTranscription -> CompatUtils.getStringRes(StringR.string.the_duration_has_been_used_up_please_continue_to_transfer_8b7ee3)
                    is SceneType.SimultaneousInterpretation -> CompatUtils.getStringRes(StringR.string.the_time_has_been_used_up_buy_a_member_or_15ba2c)
                    is SceneType.PhoneticTranslation -> CompatUtils.getStringRes(StringR.string.time_ran_out_purchase_a_membership_or_continue_translating_after_f7c54a)
                    else -> ""
                }

                // A null subTitle falls back to the fixed insufficient-recording-time text, and so
                // does a null errorMessage.
                3 -> errorMessage?.subTitle ?: CompatUtils.getStringRes(StringR.string.insufficient_recording_time_55d6c7)

                else -> ""
            }

            // This ignores type: the title from errorMessage wins whenever it is present.
            val titleText: String = errorMessage?.title ?: CompatUtils.getStringRes(StringR.string.insufficient_duration_d820d3)

            val cancelText: String = CompatUtils.getStringRes(StringR.string.cancel)
            // The arguments follow the constructor order: title, subtitle, desc, cancel text, ok
            // text.
            return DialogVipUserRightUserUp(
                context,
                titleText,
                tipText,
                contentText,
                cancelText,
                btText,
                callback
            )
        }
    }
}
