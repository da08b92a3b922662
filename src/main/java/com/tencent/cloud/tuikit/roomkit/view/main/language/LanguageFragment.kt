/*
 * Lets the user pick the two languages for face-to-face translation and then start it. The
 * languages live on the activity-scoped ConferenceMainViewModel, so they are shared across the
 * activity. initView sets up four collectors on view model flows, the click handlers and the
 * language selector. The start button shows a loading dialog and calls checkUpdate;
 * fragment-change, dialog and force-update events close that dialog. onResume requests rights, and
 * the result shows the tips banner; back navigation finishes the activity until release removes
 * the callback.
 */
package com.tencent.cloud.tuikit.roomkit.view.main.language

import android.content.Intent
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.insets.WindowInsetsUtils
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.setThrottledClickListener
import app.insets.showToast
import app.insets.ViewExtensions.showView
import app.reflect.str
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.protocol.ann.IUpdateActivity
import com.zenderex.atmosphere.statistics.StatisticsManager
import com.zenderex.loading.dialog.LoadingDialog
import loading.LoadingStyle
import com.tencent.cloud.tuikit.roomkit.R
import com.tencent.cloud.tuikit.roomkit.databinding.TuiroomkitFragmentLanguageBinding
import com.tencent.cloud.tuikit.roomkit.view.main.ConferenceMainViewModel
import com.tencent.cloud.tuikit.roomkit.view.main.history.ConferenceHistoryActivity
import com.tencent.cloud.tuikit.roomkit.view.main.language.view.MultipleLanguageSelectView
import kotlinx.coroutines.flow.collectLatest

class LanguageFragment : BaseDataBindFragment<TuiroomkitFragmentLanguageBinding>({ i, group ->
    TuiroomkitFragmentLanguageBinding.inflate(i, group, false)
}) {
    // Kept so release can remove it from the activity's dispatcher; set to null afterwards, so a
    // second release call does nothing.
    private var mBackPressedCallback: OnBackPressedCallback? = null
    // Set at the start of initView; onResume and every listener read it, so initView must run
    // before them.
    private lateinit var mViewModel: ConferenceMainViewModel

    override fun initView() {
        // Scoped to the activity, not this fragment, so language choices and events are shared
        // with anything else in the activity using this view model.
        mViewModel = getScopeViewModel(requireActivity(), ConferenceMainViewModel::class.java)
        WindowInsetsUtils.applyFragmentBottomMargin(this, binding.tips)
        // Each collector runs while the lifecycle is at least CREATED; collectLatest cancels an
        // unfinished handler when a newer value arrives.
        lifecycleScope.launchWhenCreated {
            mViewModel.fragmentChangeLiveData.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collectLatest {
                LoadingDialog.dismiss()
            }
        }
        lifecycleScope.launchWhenCreated {
            // Closes the start-button spinner when a dialog event arrives, so it does not stay on
            // top of that dialog.
            mViewModel.dialogLiveData.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collectLatest {
                LoadingDialog.dismiss()
            }
        }
        lifecycleScope.launchWhenCreated {
            // The hosting activity must implement IUpdateActivity, or the cast below throws
            // ClassCastException after the toast is shown.
            mViewModel.forceUpdateLiveData.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collectLatest {
                LoadingDialog.dismiss()
                showToast(StringR.string.tuiroomkit_room_update_to_new_version.str)
                (requireActivity() as IUpdateActivity).updateApp()
            }
        }
        lifecycleScope.launchWhenCreated {
            // Each emission shows the banner and replaces its text; nothing in this fragment hides
            // it again.
            mViewModel.rightsLiveData.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).collectLatest {
                showView(binding.tips)
                binding.tipsContent.setText(it)
            }
        }
        interceptBackPressed()
        // The 200 ms throttle drops repeated taps; the same interval is used for every button
        // here.
        binding.iconBackRoom.setThrottledClickListener(200L) {
            requireActivity().finish()
        }
        binding.startVideo.setThrottledClickListener(200L) {
            // The spinner stays up after checkUpdate until one of the three collectors above
            // dismisses it.
            LoadingDialog.create(requireActivity(), LoadingStyle.DEFAULT).apply {
                this.dialog.run { (this as BaseLoadingDialog).setMessage(StringR.string.tuiroomkit_room_loading_creating.str) }
                show()
            }
            mViewModel.checkUpdate()
            // Reports the other person's language as the source and the owner's language as the
            // target.
            StatisticsManager.coreAiAbility { it.apply {
                content_name = StringR.string.face_to_face_translation.str
                lang_cn = mViewModel.otherLanguage.langCn
                target_lang_cn = mViewModel.ownerLanguage.langCn
            } }
        }
        // The left (source) slot shows the other language and the right (target) slot shows the
        // owner's, matching the labels set below.
        setLeftLanguage(mViewModel.otherLanguage)
        setRightLanguage(mViewModel.ownerLanguage)
        binding.tuiroomkitSelectLanguage.binding.layoutMultipleLanguageSelectTargetLabel.text = StringR.string.tuiroomkit_room_language_onwer.str
        binding.tuiroomkitSelectLanguage.binding.layoutMultipleLanguageSelectSourceLabel.text = StringR.string.tuiroomkit_room_language_other.str
        // The same mode is set again when the language dialog closes, in the callback below.
        binding.tuiroomkitSelectLanguage.setCurrentMode(3)
        // A single tinted drawable is used for both label images; if the resource lookup returns
        // null, both images are cleared.
        val icon = getDrawable(R.drawable.tuiroomkit_icon_smartphone, null)?.apply {
            setTint(getColor(com.zenderex.atmosphere.skin.R.color.colortextsecondary, null))
        }
        binding.tuiroomkitSelectLanguage.binding.layoutMultipleLanguageSelectTargetLabelImage.setImageDrawable(icon)
        binding.tuiroomkitSelectLanguage.binding.layoutMultipleLanguageSelectSourceImage.setImageDrawable(icon)
        binding.tuiroomkitSelectLanguage.setOnLanguageSwitchListener(object : MultipleLanguageSelectView.OnLanguageSwitchListener {
            override fun onLanguageSwitch() {
                // Swaps through a temporary value, then redraws both slots so the view matches the
                // view model.
                val other = mViewModel.otherLanguage
                mViewModel.otherLanguage = mViewModel.ownerLanguage
                mViewModel.ownerLanguage = other!!
                setLeftLanguage(mViewModel.otherLanguage)
                setRightLanguage(mViewModel.ownerLanguage)
            }

            override fun onLanguageSwitch(isSource: Boolean) {
                // The dialog opens on the tapped side's current language. The first lambda resets
                // the selector mode, and the trailing lambda stores the picked language on that
                // side only.
                IAppInterface.getInstance().showLanguageDialog(childFragmentManager, isSource,
                    LanguageBean(if (isSource) mViewModel.otherLanguage.langCn else mViewModel.ownerLanguage.langCn, if (isSource) mViewModel.otherLanguage.langCode else mViewModel.ownerLanguage.langCode), {
                        binding.tuiroomkitSelectLanguage.setCurrentMode(3)
                    }) {
                    if (isSource) {
                        mViewModel.otherLanguage = it
                        setLeftLanguage(mViewModel.otherLanguage)
                    } else {
                        mViewModel.ownerLanguage = it
                        setRightLanguage(mViewModel.ownerLanguage)
                    }
                }
            }
        })
        binding.iconRoomHistory.setThrottledClickListener(200L) {
            startActivity(Intent(requireActivity(), ConferenceHistoryActivity::class.java))
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so rights are fetched again each time the screen returns and fed
        // to the rightsLiveData collector.
        mViewModel.requestRights()
    }

    private fun interceptBackPressed() {
        mBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }
        mBackPressedCallback?.let {
            requireActivity().onBackPressedDispatcher.addCallback(it)
        }
    }

    // Called from both onDestroyView and onDestroy; whichever runs second finds the field null and
    // skips the removal.
    private fun release() {
        mBackPressedCallback?.remove()
        mBackPressedCallback = null
    }

    // Only langCn is passed to the view; langCode stays on the bean in the view model.
    fun setLeftLanguage(language: LanguageBean) {
        binding.tuiroomkitSelectLanguage.setSourceLanguage(language.langCn)
    }

    fun setRightLanguage(language: LanguageBean) {
        binding.tuiroomkitSelectLanguage.setTargetLanguage(language.langCn)
    }

    override fun onDestroy() {
        release()
        super.onDestroy()
        mBackPressedCallback?.remove()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        release()
    }
}
