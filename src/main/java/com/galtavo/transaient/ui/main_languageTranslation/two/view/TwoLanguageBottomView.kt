/*
 * A bottom bar with two recording buttons, left and right, each with an icon, a title and a
 * recording animation. Construction binds both buttons by id, attaches throttled click listeners
 * with modes 0 and 1, and sets icons and titles from the cached translation model. updateState
 * animates only the button for the side that is speaking: left for IdleState and right for
 * ReadyState, the same sides whose rows TwoChatRecyclerView fills for those states. Titles come
 * from the request's language pair, unless the earphone model and CommonUtil.isChineseToEnglish
 * put a fixed prompt on the left.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.viewbinding.ViewBindings
import app.chat.translation.TwoLanguageBottomClickListener
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutLanguageBottom2Binding
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import com.galtavo.transaient.ui.main_languageTranslation.view.VoiceSoundRecordingView
import com.galtavo.transaient.ui.view.DbLinerLayout
import app.insets.setThrottledClickListener
import com.galtavo.transaient.ext.getString as getResString
import com.galtavo.transaient.utils.CommonUtil
import app.state.IdleState
import app.state.ReadyState
import app.state.TimedState

class TwoLanguageBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    ) : DbLinerLayout(context, attrs) {
    /**
     * Built by hand in init. It is non-null afterwards because a missing child throws instead.
     */
    private val binding: LayoutLanguageBottom2Binding

    init {
        val view = View.inflate(context, R.layout.layout_language_bottom2, this)
        binding = run {
            // missingId always holds the id currently being looked up, so the exception names the
            // first required button that was not found.
            var missingId = R.id.layout_language_bottom_frame_left1
            val leftView = ViewBindings.findChildViewById<VoiceSoundRecordingView>(view, missingId)
            if (leftView != null) {
                missingId = R.id.layout_language_bottom_frame_right2
                val rightView = ViewBindings.findChildViewById<VoiceSoundRecordingView>(view, missingId)
                if (rightView != null) {
                    return@run LayoutLanguageBottom2Binding(view as android.widget.LinearLayout, leftView, rightView)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        binding.apply {
            // The left button's listener gets mode 0 and the right button's gets 1. Both are
            // attached with a 200L throttle interval.
            val simpleClickListener = TwoLanguageBottomClickListener(this@TwoLanguageBottomView, context, DEFAULT_MODE)
            layoutLanguageBottomFrameLeft1.setThrottledClickListener(
                200L,
                simpleClickListener
            )
            val simpleClickListener1 = TwoLanguageBottomClickListener(this@TwoLanguageBottomView, context, 1)
            layoutLanguageBottomFrameRight2.setThrottledClickListener(
                200L,
                simpleClickListener1
            )
        }
        // Both buttons start still, and only updateState starts an animation.
        binding.layoutLanguageBottomFrameRight2.stopRecordingAnimation()
        binding.layoutLanguageBottomFrameLeft1.stopRecordingAnimation()
        // This runs during init while request is still null, so the titles start empty unless the
        // fixed left prompt applies.
        updateModel(ServiceHub.getCacheInterface().getLanguageTranslationModel())
    }

    /**
     * Worked example: an IdleState animates the left button and stops the right one.
     */
    fun updateState(translateChatState: TimedState) {
        if (translateChatState is IdleState) {
            binding.layoutLanguageBottomFrameRight2.stopRecordingAnimation()
            binding.layoutLanguageBottomFrameLeft1.startRecordingAnimation()
        } else if (translateChatState is ReadyState) {
            binding.layoutLanguageBottomFrameRight2.startRecordingAnimation()
            binding.layoutLanguageBottomFrameLeft1.stopRecordingAnimation()
        } else {
            // Any other TimedState leaves both buttons still.
            binding.layoutLanguageBottomFrameRight2.stopRecordingAnimation()
            binding.layoutLanguageBottomFrameLeft1.stopRecordingAnimation()
        }
    }

    /**
     * Icons for left and right: MobilePhone gives mic and mic; PhoneToEarphones gives mic and
     * headphone; LeftAndRightEarphones gives headphone and headphone when isChineseToEnglish is
     * true for the cached pair, and the left and right earphone icons otherwise.
     */
    fun updateModel(languageTranslationModel: PhoneticTranslationModel) {
        binding.layoutLanguageBottomFrameLeft1.setImage(
            when (languageTranslationModel) {
                PhoneticTranslationModel.MobilePhone -> R.drawable.icon_mic_2_fill
                PhoneticTranslationModel.PhoneToEarphones -> R.drawable.icon_mic_2_fill
                // The pair is read from the cache on each call, so the icons follow a language
                // change only after updateModel runs again; updateTitles alone does not change
                // them.
                PhoneticTranslationModel.LeftAndRightEarphones -> {
                    if (CommonUtil.isChineseToEnglish(
                            ServiceHub.getCacheInterface().getFromLanguageTranslation(),
                            ServiceHub.getCacheInterface().getToLanguageTranslation()
                        )
                    ) {
                        R.drawable.icon_headphone_filled
                    } else {
                        R.drawable.icon_earphoneleft_filled
                    }
                }
            }
        )
        binding.layoutLanguageBottomFrameRight2.setImage(
            when (languageTranslationModel) {
                PhoneticTranslationModel.MobilePhone -> R.drawable.icon_mic_2_fill
                PhoneticTranslationModel.PhoneToEarphones -> R.drawable.icon_headphone_filled
                PhoneticTranslationModel.LeftAndRightEarphones -> {
                    if (CommonUtil.isChineseToEnglish(
                            ServiceHub.getCacheInterface().getFromLanguageTranslation(),
                            ServiceHub.getCacheInterface().getToLanguageTranslation()
                        )
                    ) {
                        R.drawable.icon_headphone_filled
                    } else {
                        R.drawable.icon_earphoneright_filled
                    }
                }
            }
        )
        updateTitles()
    }


    fun updateTitles() {
        // In this branch only the left title is set, and the right button keeps whatever title it
        // had before.
        if (ServiceHub.getCacheInterface().getLanguageTranslationModel() == PhoneticTranslationModel.LeftAndRightEarphones && CommonUtil.isChineseToEnglish(ServiceHub.getCacheInterface().getFromLanguageTranslation(),ServiceHub.getCacheInterface().getToLanguageTranslation())) {
            binding.layoutLanguageBottomFrameLeft1.setTitle(getResString(com.galtavo.string.R.string.start_conversation_bd3d08))
        } else {
            // A null request or language gives an empty title.
            binding.layoutLanguageBottomFrameLeft1.setTitle(request?.originLanguage?.shortTip ?: "")
            binding.layoutLanguageBottomFrameRight2.setTitle(request?.targetLanguage?.shortTip?:"")
        }

    }

    /**
     * Only updateTitles reads this field, so assigning it does not refresh the titles by itself.
     */
    var request: PhoneticTranslationRequest? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Both animations are stopped so neither keeps running after the view leaves the window.
        binding.layoutLanguageBottomFrameRight2.stopRecordingAnimation()
        binding.layoutLanguageBottomFrameLeft1.stopRecordingAnimation()
    }
    companion object {
        /**
         * Passed as the left button's listener mode.
         */
        const val DEFAULT_MODE = 0
    }
}
