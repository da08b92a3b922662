/*
 * Shows a beginner guide screen chosen by the "state" string extra of the launching intent.
 * initView sets the heading for that scene type and adds the matching guide view to rootLayout. It
 * also wires the guide's confirm button to a BeginnerActivityClickListener that gets a different
 * number for each scene. When the activity finishes, it hands resultCode back to its caller. A
 * missing or unknown state leaves the heading empty and adds no guide view.
 */
package com.galtavo.transaient.ui.guide

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import app.insets.setThrottledClickListener
import app.reflect.CompatUtils
import beginner.guide.BeginnerActivityClickListener
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R.string
import com.galtavo.transaient.databinding.ActivityBegineerPhoneticBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.base.BaseDataBindActivity

class BeginnerActivity : BaseDataBindActivity<ActivityBegineerPhoneticBinding>(ActivityBegineerPhoneticBinding::inflate) {
    @JvmField
    var resultCode = defaultResultCode

    override fun finish() {
        // setResult has to run before super.finish, so that the value is in place when the result
        // goes back to the caller.
        setResult(resultCode)
        super.finish()
    }

    override
    fun initView() {
        // A missing extra becomes "", which matches no scene code, so both when blocks below fall
        // through to doing nothing.
        val codeState = intent.getStringExtra("state") ?: ""
        Log.d("TAG", "initView: $codeState")
        binding.textView.text = when (codeState) {
            SceneType.RecordingTranscription.code -> CompatUtils.getStringRes(string.regarding_audio_transcription_bbb341)
            // Offline transcription reuses the same heading string as recording transcription.
            SceneType.OfflineTranscription.code -> CompatUtils.getStringRes(string.regarding_audio_transcription_bbb341)
            SceneType.PhoneticTranslation.code -> CompatUtils.getStringRes(string.regarding_facetoface_translation_6bbd16)
            SceneType.SimultaneousInterpretation.code -> CompatUtils.getStringRes(string.regarding_simultaneous_interpretation_abe70a)
            else -> {
                ""
            }
        }
        // Each branch adds exactly one guide view. The number given to
        // BeginnerActivityClickListener differs by scene: 2 for recording transcription, 3 for
        // offline, 0 for phonetic translation and 1 for simultaneous interpretation.
        when (codeState) {
            SceneType.RecordingTranscription.code -> {
                BeginnerLyzxView(this, null).apply {
                    // Inside apply, the new view is the innermost receiver, so binding here
                    // resolves to that view's own binding. The listener therefore goes on the
                    // confirm button inflated inside the guide, not on a button in the activity
                    // layout.
                    binding.activityBegineerConfirmButton.setThrottledClickListener(200L, BeginnerActivityClickListener(this@BeginnerActivity, 2))
                }.also {
                    // In also there is no view receiver, so binding is the activity's binding. A
                    // height of 0 with weight 1f lets a vertical LinearLayout parent give the
                    // guide all the leftover height.
                    binding.rootLayout.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, 0).apply { weight = 1f })
                }
            }
            SceneType.OfflineTranscription.code -> {
                BeginnerLyzxAucView(this, null).apply {
                    binding.activityBegineerConfirmButton.setThrottledClickListener(200L, BeginnerActivityClickListener(this@BeginnerActivity, 3))
                }.also {
                    binding.rootLayout.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, 0).apply { weight = 1f })
                }
            }
            SceneType.PhoneticTranslation.code -> {
                BeginnerYyfyView(this, null).apply {
                    binding.activityBegineerConfirmButton.setThrottledClickListener(200L, BeginnerActivityClickListener(this@BeginnerActivity, 0))
                }.also {
                    binding.rootLayout.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, 0).apply { weight = 1f })
                }
            }
            SceneType.SimultaneousInterpretation.code -> {
                BeginnertscyView(this, null).apply {
                    binding.activityBegineerConfirmButton.setThrottledClickListener(200L, BeginnerActivityClickListener(this@BeginnerActivity, 1))
                }.also {
                    binding.rootLayout.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, 0).apply { weight = 1f })
                }
            }
        }
    }

    companion object {
        /**
         * Zero has the same value as Activity.RESULT_CANCELED.
         */
        const val defaultResultCode = 0
    }
}
