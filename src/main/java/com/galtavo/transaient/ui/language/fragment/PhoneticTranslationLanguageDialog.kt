/*
 * Language dialog that hosts either an online or an offline child page, chosen by the speech-voice
 * model stored in cacheInterface. initView reads that model and sets the title, beta badge, mode
 * icon and network notice. loadData shows the child whose tag is the model's code string, and
 * createFragment maps that tag back to a fragment. A pick in either child goes through
 * switchService, which saves the model, shows a tip on a real change and hands the pair to the
 * callback given to setCallback. The mode icon flips only the shown model, and NetEvent updates
 * refresh the network notice.
 */
package com.galtavo.transaient.ui.language.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.drawable.DrawableBuilder
import app.beauty.showTabFragment as showFragment
import app.tip.TipPresenter
import com.galtavo.entity.audio.LanguageBean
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
import com.galtavo.transaient.ServiceHub.cacheInterface
import com.galtavo.transaient.ui.language.LanguageDialog
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers

/**
 * 音素翻译语言资源
 */
class PhoneticTranslationLanguageDialog : LanguageDialog() {
    /**
     * Set in initView; updateModeVisibility, loadData and toggleService read it, so initView must
     * come first.
     */
    lateinit var mCurrentISpeechVoiceFunModel: SpeechVoiceFunModel
    var mode: Boolean = false

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun createFragment(model: String): Fragment {
        return when {
            model == "OnlineContentFragment" || model == ISpeechVoiceFunModel.Online.code.toString() -> {
                val bundle = requireArguments()
                PhoneticTranslationLanguageOnlineFragment::class.java.newInstance().apply {
                    arguments = bundle
                    listener = { from, to -> switchService(ISpeechVoiceFunModel.Online, this, from, to) }
                }
            }

            else -> {
                val bundle = requireArguments()
                PhoneticTranslationLanguageOfflineFragment::class.java.newInstance().apply {
                    arguments = bundle
                    stateListener = { from, to -> switchService(ISpeechVoiceFunModel.Offline, this, from, to) }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        mCurrentISpeechVoiceFunModel = cacheInterface.getSpeechVoiceFunModel()
        binding.dialogLanguageTitle.text = getStringRes(mCurrentISpeechVoiceFunModel.nameRes)
        updateModeVisibility()
        // The mode argument read further down then decides whether the icon stays visible.
        binding.dilaogLanguageModeIv.showView()
        // The unselected state uses the plain offline icon, and the selected state uses the same
        // icon tinted with colorfillquaternary.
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
        binding.root.setThrottledClickListener(200L) { }
        mode = requireArguments().getBoolean("mode", false)
        binding.dilaogLanguageModeIv.setViewVisible(mode)
        // The rotation is set in a posted runnable, after the current message has run; rotateArrow
        // sets the same 180 degrees directly.
        binding.root.post {
            binding.root.rotation = 180f
        }
    }

    fun updateNetworkState() {
        // When offline, the mode icon is disabled and the notice about downloaded packs is shown;
        // when online, the icon is enabled and the notice is cleared and hidden.
        if (!NetworkUtils.isConnected()) {
            binding.dilaogLanguageModeIv.isEnabled = false
            binding.dialogLanguageSubtitle.text =
                getStringRes(R.string.due_to_your_current_offline_status_you_can_only_use_downloaded_language_packs)
            binding.dialogLanguageSubtitle.showView()
        } else {
            binding.dilaogLanguageModeIv.isEnabled = true
            binding.dialogLanguageSubtitle.text = ""
            binding.dialogLanguageSubtitle.hideView()
        }
    }

    override fun setListener() {
        super.setListener()
        // Every NetEvent, delivered on Main.immediate while this dialog is at least CREATED,
        // reruns updateNetworkState.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            NetEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            { _: NetEvent -> updateNetworkState() }
        )
        binding.dilaogLanguageModeIv.setThrottledClickListener(200L) { toggleService() }
    }

    override fun loadData() {
        // The tag is the model's code as a string, the form createFragment tests for.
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
        // The beta badge appears only for the offline model.
        when (mCurrentISpeechVoiceFunModel) {

            ISpeechVoiceFunModel.Offline -> {
                binding.dialogLanguageBeta.showView()
            }

            ISpeechVoiceFunModel.Online -> {
                binding.dialogLanguageBeta.hideView()

            }
        }
    }


    val phoneticTranslationModel: PhoneticTranslationModel get() {
        // Any child other than the online one is cast to the offline fragment, so a missing or
        // different child throws.
        val fragment = currentFragment
        return if (fragment is PhoneticTranslationLanguageOnlineFragment) {
            fragment.phoneticTranslationModel
        } else {
            (fragment as PhoneticTranslationLanguageOfflineFragment).mPhoneticTranslationModel
        }
    }

    /** The caller's callback: the pair that a content fragment hands on goes to it. */
    private var languageCallback: ((LanguageBean, LanguageBean) -> Unit)? = null

    fun setCallback(callback: (LanguageBean, LanguageBean) -> Unit) {
        languageCallback = callback
    }

    /**
     * A content fragment's pick: the service it stands for becomes the stored one (a tip tells of
     * a real switch), then the pair goes to the caller.
     */
    private fun switchService(model: SpeechVoiceFunModel, fragment: Fragment, from: LanguageBean, to: LanguageBean?) {
        // The comparison happens before saving, so the tip shows only when the stored model really
        // changes, and only if the activity implements TipPresenter.
        val switched = cacheInterface.getSpeechVoiceFunModel() != model
        mCurrentISpeechVoiceFunModel = model
        cacheInterface.saveSpeechVoiceFunModel(model)
        if (switched) {
            (fragment.requireActivity() as? TipPresenter)?.showSuccessTip(
                fragment.requireActivity().window.decorView,
                getStringRes(
                    if (model == ISpeechVoiceFunModel.Online) R.string.switching_to_online_translation_service
                    else R.string.offline_translation_service_has_been_switched
                )
            )
        }
        // A null target still saves the model but tells the caller nothing.
        if (to != null) languageCallback?.invoke(from, to)
    }

    /** The mode icon: the online list gives way to the offline one and back. */
    private fun toggleService() {
        // Flips the model in memory only; nothing is saved until a child reports a pick through
        // switchService.
        mCurrentISpeechVoiceFunModel =
            if (mCurrentISpeechVoiceFunModel == ISpeechVoiceFunModel.Offline) ISpeechVoiceFunModel.Online else ISpeechVoiceFunModel.Offline
        binding.dialogLanguageTitle.text = getStringRes(mCurrentISpeechVoiceFunModel.nameRes)
        updateModeVisibility()
        loadData()
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
