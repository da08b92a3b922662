package com.galtavo.transaient.ui.language.fragment

import androidx.compose.runtime.l_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.mediarouter.app.c
import app.drawable.DrawableBuilder
import app.beauty.showFragment
import app.insets.ResourceDisplayKt.getColor
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel
import app.reflect.getStringRes
import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.event.NetEvent
import com.galtavo.string.R
import com.galtavo.transaient.cacheInterface
import com.galtavo.transaient.ui.language.LanguageDialog
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers

/**
 * 音素翻译语言资源
 */
class PhoneticTranslationLanguageDialog : LanguageDialog() {
    lateinit var mCurrentISpeechVoiceFunModel: SpeechVoiceFunModel
    var mode: Boolean = false

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun createFragment(model: String?): Fragment {
        return when {
            // Accepts either the fragment name or the online code. Any other value, null included,
            // builds the offline fragment.
            model == "OnlineContentFragment" || model == ISpeechVoiceFunModel.Online.code.toString() -> {
                // Both variants get the dialog's own arguments, so they read the same "mode" and
                // language keys.
                val bundle = requireArguments()
                PhoneticTranslationLanguageOnlineFragment::class.java.newInstance().apply {
                    arguments = bundle
                    listener = l_2(5, this@PhoneticTranslationLanguageDialog, this)
                }
            }

            else -> {
                val bundle = requireArguments()
                PhoneticTranslationLanguageOfflineFragment::class.java.newInstance().apply {
                    arguments = bundle
                    stateListener = l_2(6, this@PhoneticTranslationLanguageDialog, this)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // Must be set before updateModeVisibility and loadData, which read this lateinit field.
        mCurrentISpeechVoiceFunModel = cacheInterface.getSpeechVoiceFunModel()
        binding.titleText.text = getStringRes(mCurrentISpeechVoiceFunModel.msgRes)
        updateModeVisibility()
        // Shown here, but the "mode" argument below decides final visibility.
        binding.dilaogLanguageModeIv.showView()
        binding.dilaogLanguageModeIv.setImageDrawable(
            DrawableBuilder()
                .setUnselectedDrawable(getDrawable(com.galtavo.transaient.R.drawable.icon_offline_mode, null))
                .setSelectedDrawable(
                    getDrawable(com.galtavo.transaient.R.drawable.icon_offline_mode, null)?.apply {
                        setTint(
                            getColor(
                                com.zenderex.atmosphere.skin.R.color.colorfillquaternary,
                                null
                            )
                        )
                    })
                .build()
        )
        updateNetworkState()
        // An empty listener makes the root clickable, so taps on the panel background are
        // consumed.
        binding.root.setThrottledClickListener(200L) { }
        mode = requireArguments().getBoolean("mode", false)
        binding.dilaogLanguageModeIv.setViewVisible(mode)
        // Posted so the 180° rotation is applied after this setup finishes. rotateArrow sets the
        // same value.
        binding.root.post {
            binding.root.rotation = 180f
        }
    }

    /**
     * When offline, the mode toggle is disabled and the downloaded-packs tip is shown. When
     * online, the toggle is re-enabled and the tip cleared.
     */
    fun updateNetworkState() {
        if (!NetworkUtils.isConnected()) {
            binding.dilaogLanguageModeIv.isEnabled = false
            binding.offlineTipText.text =
                getStringRes(R.string.due_to_your_current_offline_status_you_can_only_use_downloaded_language_packs)
            binding.offlineTipText.showView()
        } else {
            binding.dilaogLanguageModeIv.isEnabled = true
            binding.offlineTipText.text = ""
            binding.offlineTipText.hideView()
        }
    }

    override fun setListener() {
        super.setListener()
        // Re-checks connectivity on every network event while at least CREATED, on the main
        // thread.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            NetEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate
        ) {
            updateNetworkState()
        }
        binding.dilaogLanguageModeIv.setThrottledClickListener(200L, c(this, 28))
    }

    override fun loadData() {
        // Only Offline and Online show a child fragment. Any other value shows none.
        when (mCurrentISpeechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> {
                showFragment(
                    childFragmentManager,
                    ISpeechVoiceFunModel.Offline.code.toString(),
                    this
                )
            }

            ISpeechVoiceFunModel.Online -> {
                showFragment(
                    childFragmentManager,
                    ISpeechVoiceFunModel.Online.code.toString(),
                    this
                )
            }
        }
    }

    fun rotateArrow() {
        binding.root.rotation = 180f
    }

    fun updateModeVisibility() {
        when (mCurrentISpeechVoiceFunModel) {

            ISpeechVoiceFunModel.Offline -> {
                binding.offlineModeLabel.showView()
            }

            ISpeechVoiceFunModel.Online -> {
                binding.offlineModeLabel.hideView()

            }
        }
    }


    /**
     * Throws if the current child is neither the online nor the offline fragment.
     */
    fun getPhoneticTranslationModel(): PhoneticTranslationModel {
        val fragment = currentFragment
        return if (fragment is PhoneticTranslationLanguageOnlineFragment) {
            fragment.phoneticTranslationModel
        } else {
            (fragment as PhoneticTranslationLanguageOfflineFragment).mPhoneticTranslationModel
        }
    }
}
