/*
 * Click handler for the two-button translation screen, where buttonType picks the action. 0
 * toggles and saves autoplay, 1 opens the language dialog, 2 asks the activity to switch homonym
 * display, and 3 swaps and flips the two sides. 4 and any other value start or stop recording,
 * forward and reverse. Both recording branches share the requester's playbackState, so each button
 * stops only its own recording and shows a toast while the other side's is active.
 */
package app.translation.oneside

import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.string.R.string
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.funs.record.client.StarrySky
import app.language.dialog.PhoneticLanguageDialogFactory
import com.galtavo.transaient.ui.main_languageTranslation.one.TwoDirectionTwoButtonFragment
import app.insets.setLinearLayoutParams
import app.insets.showToast
import app.beauty.PhoneCallUtils
import app.phonetic.ModeSwitchListener
import app.state.TypedState
import app.state.IdleState
import app.state.ReadyState
import app.reflect.CompatUtils
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 翻译按钮点击事件
 */
class TranslateButtonClickListener(
    private val fragment: TwoDirectionTwoButtonFragment,
    private val buttonType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {
            when (buttonType) {
                0 -> {
                    // 自动播放开关
                    binding.layoutLanguageBottomSoundSize.isSelected = !binding.layoutLanguageBottomSoundSize.isSelected
                    // The selected flag is flipped first; that new value is what gets saved and
                    // announced.
                    ServiceHub.getCacheInterface().saveLanguageTranslationAutoBroadcast(binding.layoutLanguageBottomSoundSize.isSelected)
                    showToast(if (binding.layoutLanguageBottomSoundSize.isSelected) getString(string.autoplay_has_been_enabled) else getString(string.autoplay_has_been_turned_off))
                }
                1 -> {
                    // 选择语言
                    val fromLanguage = ServiceHub.getCacheInterface().getFromLanguageTranslation()
                    val toLanguage = ServiceHub.getCacheInterface().getToLanguageTranslation()
                    // The dialog opens with the cached pair; its callback casts the three untyped
                    // results and passes them to LanguageSwapLambda bound to this fragment.
                    PhoneticLanguageDialogFactory.createPhoneticDialog(
                        requireContext(), 0, false, fromLanguage, toLanguage
                    ) { model, from, to ->
                        LanguageSwapLambda(this)(model as PhoneticTranslationModel, from as LanguageBean, to as LanguageBean?)
                    }.show(childFragmentManager, "PhoneticTranslationLanguageDialog")
                }
                2 -> {
                    // 切换同音显示
                    (requireActivity() as? ModeSwitchListener)?.switchHomonymous()
                }
                3 -> {
                    // 交换两侧方向
                    v.animate().rotationX(v.rotationX + 180f).setDuration(300).start()
                    // The toggled flag is tagged on both lists under R.id.tag so they share the
                    // current direction.
                    isInitialized = !isInitialized
                    binding.bottomRecyclerView.setTag(R.id.tag, isInitialized) // 标记方向
                    binding.topRecyclerView.setTag(R.id.tag, isInitialized)

                    // 交换两侧视图位置
                    val originAbout = binding.s.getChildAt(0)
                    val targetAbout = binding.b.getChildAt(0)
                    (originAbout.parent as ViewGroup).removeView(originAbout)
                    (targetAbout.parent as ViewGroup).removeView(targetAbout)
                    // Both views are detached first because addView rejects a view that still has
                    // a parent.
                    binding.s.removeAllViews()
                    // -1 equals LayoutParams.MATCH_PARENT; weightLayoutSetterAlt is mode 3, which
                    // sets weight 1 on LinearLayout.LayoutParams.
                    originAbout.setLinearLayoutParams(-1, -1, ChildViewConfigurer.weightLayoutSetterAlt)
                    binding.b.addView(originAbout, 0)
                    binding.s.addView(targetAbout)

                    // 交换并翻转子视图
                    val originCancelView = binding.layoutLanguageBottomContentV.getChildAt(0)
                    val targetCancelView = binding.layoutLanguageTopContentV.getChildAt(0)
                    binding.layoutLanguageBottomContentV.removeAllViews()
                    binding.layoutLanguageTopContentV.removeAllViews()
                    binding.layoutLanguageBottomContentV.addView(targetCancelView)
                    binding.layoutLanguageTopContentV.addView(originCancelView)
                    // Rotation toggles between 0 and 180, so each swap turns the content the other
                    // way up; any other starting angle becomes 180.
                    originCancelView.rotation = if (originCancelView.rotation == 180f) 0f else 180f
                    targetCancelView.rotation = if (targetCancelView.rotation == 180f) 0f else 180f
                }
                4 -> {
                    // 录音按钮（源语言 -> 目标语言）
                    if (requester.playbackState.value is ReadyState) {
                        StarrySky.stopRecording()
                        requester.playbackState.value = TypedState(2)
                    } else {
                        if (requester.playbackState.value is IdleState) {
                            showToast(CompatUtils.getStringRes(string.please_end_the_previous_recording_operation))
                        } else {
                            // An active call (tipIfInCall returning true) or no network aborts
                            // before any recorder call.
                            if (PhoneCallUtils.tipIfInCall(requireContext(), true)) return
                            if (!NetworkUtils.isConnected()) {
                                showToast(CompatUtils.getStringRes(string.net_error))
                                return
                            }
                            // The previous session is ended before the language pair is set and
                            // recording starts on the IO dispatcher.
                            StarrySky.sendEndEvent()
                            StarrySky.setOriginLanguageBean(requester.originLanguage)
                            StarrySky.setTargetLanguageBean(requester.targetLanguage)
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                startRecording()
                            }
                        }
                    }
                }
                else -> {
                    // 录音按钮（目标语言 -> 源语言）
                    if (requester.playbackState.value is IdleState) {
                        StarrySky.stopRecording()
                        requester.playbackState.value = TypedState(1)
                    } else {
                        if (requester.playbackState.value is ReadyState) {
                            showToast(CompatUtils.getStringRes(string.please_end_the_previous_recording_operation))
                        } else {
                            if (PhoneCallUtils.tipIfInCall(requireContext(), true)) return
                            if (!NetworkUtils.isConnected()) {
                                showToast(CompatUtils.getStringRes(string.net_error))
                                return
                            }
                            // 方向相反
                            StarrySky.setOriginLanguageBean(requester.targetLanguage)
                            StarrySky.setTargetLanguageBean(requester.originLanguage)

                            // Launched in viewLifecycleOwner's scope, so the job is cancelled when
                            // the fragment's view is destroyed.
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                startRecordingAndLoad()
                            }
                        }
                    }
                }
            }
        }
    }
}
