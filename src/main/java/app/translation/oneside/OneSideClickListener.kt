/*
 * Handles taps on the one-side translation screen, and each listener instance is bound to one
 * action code given at construction. Depending on the code, a tap toggles and saves auto-play,
 * opens a language picker, asks the hosting activity to change mode, swaps the two halves of the
 * screen, or starts or stops a recording turn. The branches read the fragment's binding or
 * requester, so the fragment must be attached, and the screen halves swapped by action 3 must
 * exist. Recording state lives in the requester's playbackState, which this class writes directly.
 */
package app.translation.oneside

import android.view.View
import android.view.ViewGroup
import app.beauty.PhoneCallUtils
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.audio.LanguageBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.insets.ViewExtensions.setLinearLayoutParams
import app.insets.setLinearLayoutParams
import app.insets.showToast
import app.language.dialog.PhoneticLanguageDialogFactory
import app.phonetic.ModeSwitchListener
import app.reflect.CompatUtils
import app.state.IdleState
import app.state.ReadyState
import app.state.TypedState
import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.string.R.string
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentFaceToFaceOneSideRandomTranslateBinding
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment

/**
 * The action is fixed per instance, and any value outside 0 to 3 falls through to the recording
 * branch.
 */
class OneSideClickListener(
    private val fragment: OneSideSingleButtonFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> { // 切换自动播放
                val binding = this.fragment.binding as FragmentFaceToFaceOneSideRandomTranslateBinding
                // The view's selected flag holds the on/off value. It is flipped first, and both
                // the saved setting and the toast then read the new value, so a tap on an
                // unselected view saves true and shows the enabled message.
                binding.layoutLanguageBottomSoundSize.isSelected = !binding.layoutLanguageBottomSoundSize.isSelected
                ServiceHub.getCacheInterface().saveLanguageTranslationAutoBroadcast(binding.layoutLanguageBottomSoundSize.isSelected)
                showToast(
                    this.fragment.getString(
                        if (binding.layoutLanguageBottomSoundSize.isSelected) string.autoplay_has_been_enabled else string.autoplay_has_been_turned_off
                    )
                )
                return
            }
            1 -> { // 选择语言
                val fromLanguageTranslation = ServiceHub.getCacheInterface().getFromLanguageTranslation()
                val toLanguageTranslation = ServiceHub.getCacheInterface().getToLanguageTranslation()
                val context = this.fragment.requireContext()
                val dialog = PhoneticLanguageDialogFactory.createPhoneticDialog(
                    context,
                    0,
                    false,
                    fromLanguageTranslation,
                    toLanguageTranslation,
                ) { model, from, to ->
                    LanguageSelectedHandler(this.fragment)(model as PhoneticTranslationModel, from as LanguageBean, to as LanguageBean?)
                }
                dialog.show(this.fragment.childFragmentManager, "PhoneticTranslationLanguageDialog")
                return
            }
            2 -> { // 相同语言
                // If the activity does not implement ModeSwitchListener, the tap does nothing.
                val modeSwitchListener = this.fragment.requireActivity() as? ModeSwitchListener
                modeSwitchListener?.switchHomonymous()
                return
            }
            3 -> { // 切换方向
                // The rotation is relative to the current angle, so each tap adds 180 degrees and
                // two taps bring the icon back to where it started.
                v.animate().rotationX(v.rotationX + 180.0f).setDuration(300L).start()
                this.fragment.enabled = this.fragment.enabled == false

                val binding2 = this.fragment.binding as FragmentFaceToFaceOneSideRandomTranslateBinding
                binding2.bottomRecyclerView.setTag(R.id.tag, this.fragment.enabled)
                binding2.topRecyclerView.setTag(R.id.tag, this.fragment.enabled)
                // The first children of s and b trade places, so each container needs at least one
                // child, because a null child fails when its parent is read.
                val childAt = binding2.s.getChildAt(0)
                val childAt2 = binding2.b.getChildAt(0)

                (childAt.parent as ViewGroup).removeView(childAt)
                (childAt2.parent as ViewGroup).removeView(childAt2)
                binding2.s.removeAllViews()
                val bottomContainer = binding2.b
                // -1 is MATCH_PARENT for both sides. Only the view moving into b gets new params,
                // and it is inserted at index 0 so it sits before b's other children.
                setLinearLayoutParams(childAt, -1, -1, ChildViewConfigurer.weightLayoutSetterAlt)
                bottomContainer.addView(childAt, 0)
                binding2.s.addView(childAt2)
                return
            }
            else -> {
                // A Ready or an Idle state both end the turn the same way: playbackState is set to
                // TypedState(2) and recording stops, and no new recording is started.
                if (this.fragment.mRequester.playbackState.value is ReadyState) {
                    this.fragment.mRequester.playbackState.value = TypedState(2)
                    StarrySky.stopRecording()
                } else {
                    if (this.fragment.mRequester.playbackState.value is IdleState) {
                        this.fragment.mRequester.playbackState.value = TypedState(2)
                        StarrySky.stopRecording()
                    } else {
                        val context = this.fragment.requireContext()
                        // A new recording starts only when tipIfInCall returns false and the
                        // network is connected.
                        if (!PhoneCallUtils.tipIfInCall(context, true)) {
                            if (!NetworkUtils.isConnected()) {
                                showToast(CompatUtils.getStringRes(string.net_error))
                            } else {
                                // The end event and the language pair are sent before the
                                // coroutine starts, so recording uses the requester's current
                                // languages.
                                StarrySky.sendEndEvent()
                                StarrySky.setOriginLanguageBean(this.fragment.mRequester.originLanguage)
                                StarrySky.setTargetLanguageBean(this.fragment.mRequester.targetLanguage)
                                // Recording runs on the IO dispatcher in the view lifecycle scope,
                                // so it is cancelled when the fragment's view is destroyed.
                                fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                    fragment.startRecordingCoroutine()
                                }
                            }
                        }
                    }
                }
                return
            }
        }
    }
}
