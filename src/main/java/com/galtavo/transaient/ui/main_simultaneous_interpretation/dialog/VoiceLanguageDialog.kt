package com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog


import app.reflect.getStringRes
import android.text.TextUtils

import app.tip.TipPresenter
import com.galtavo.entity.audio.LanguageBean
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getDrawable
import app.insets.hideView
import app.insets.setThrottledClickListener
import app.insets.setViewVisible
import app.insets.showView

import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.event.NetEvent
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.language.LanguageDialog
import com.galtavo.transaient.ui.language.OnlineContentFragment
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore

import kotlinx.coroutines.Dispatchers

import app.offline3.VoiceLanguageClickListener



import app.beauty.showTabFragment as switchFragment

import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

import app.drawable.DrawableBuilder

/***
 *@desc 语言选择的弹窗 包括切换在线/离线模式的按钮
 */
class VoiceLanguageDialog : LanguageDialog() {

    var isPhonetic: Boolean = false
    var isCall: Boolean = false
    lateinit var speechVoiceFunModel: SpeechVoiceFunModel

    /**
     * Only "OnlineContentFragment" or the Online code picks the online list. A null type, or any
     * other value including the Offline code, builds the offline list. Each child gets the
     * dialog's arguments, so requireArguments throws if the dialog has none.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun createFragment(type: String): Fragment {
        val isOnline =
            TextUtils.equals(
                "OnlineContentFragment",
                type ?: ""
            ) || TextUtils.equals(ISpeechVoiceFunModel.Online.code.toString(), type)
        return if (!isOnline) {
            OfflineContentFragment::class.java.newInstance().apply {
                arguments = this@VoiceLanguageDialog.requireArguments()
            }.also {
                it.stateListener = { from, to -> pickService(ISpeechVoiceFunModel.Offline, it, from, to) }
            }
        } else {
            OnlineContentFragment::class.java.newInstance().apply {
                arguments = this@VoiceLanguageDialog.requireArguments()
            }.also {
                it.listener = { from, to -> pickService(ISpeechVoiceFunModel.Online, it, from, to) }
            }
        }
    }

    override fun initView() {
        super.initView()
        val sceneType = requireArguments().getString("sceneType").toSceneType()
        Log.e(
            "xxxxxxxxxxxx",
            "mSceneType=${sceneType}"
        )
        isPhonetic = sceneType is SceneType.PhoneticTranslation
        isCall = sceneType is SceneType.WelnoVel
        // Only the phonetic scene restores the cached mode. Every other scene always starts
        // online.
        speechVoiceFunModel =
            if (isPhonetic) ServiceHub.cacheInterface.getSpeechVoiceFunModel() else ISpeechVoiceFunModel.Online
        binding.dialogLanguageTitle.text = getStringRes(com.galtavo.string.R.string.choose_language)
        // The g button appears only for call translation, and the h offline toggle only for
        // phonetic translation.
        setViewVisible(binding.dilaogLanguageHelpLl, isCall)
        binding.dilaogLanguageModeIv.setImageDrawable(
            DrawableBuilder().apply {
                stateful = true
                normalDrawable = getDrawable(
                    com.galtavo.transaient.R.drawable.icon_offline_mode,
                    null
                )
                stateful = true
                disabledDrawable =
                    getDrawable(
                        com.galtavo.transaient.R.drawable.icon_offline_mode,
                        null
                    )?.also {
                        it.setTint(
                            getColor(
                                com.zenderex.atmosphere.skin.R.color.colorfillquaternary,
                                null
                            )
                        )
                    }
            }.build()
        )
        setViewVisible(binding.dilaogLanguageModeIv, isPhonetic)
        refreshNetworkHint()
    }

    /**
     * h is enabled only in the phonetic scene with a connection. The offline hint shows only in
     * the phonetic scene without one, and its text is cleared whenever it is hidden.
     */
    fun refreshNetworkHint() {
        if (isPhonetic) {
            if (!NetworkUtils.isConnected()) {
                binding.dilaogLanguageModeIv.setEnabled(false)
                binding.dialogLanguageSubtitle.text =
                    getStringRes(
                        com.galtavo.string.R.string.due_to_your_current_offline_status_you_can_only_use_downloaded_language_packs
                    )
                showView(binding.dialogLanguageSubtitle)
            } else {
                binding.dilaogLanguageModeIv.setEnabled(true)
                binding.dialogLanguageSubtitle.text = ""
                hideView(binding.dialogLanguageSubtitle)
            }
        } else {
            binding.dilaogLanguageModeIv.setEnabled(false)
            binding.dialogLanguageSubtitle.text = ""
            hideView(binding.dialogLanguageSubtitle)
        }
    }

    /**
     * speechVoiceFunModel is lateinit and assigned in initView, so this must run after initView.
     * The tag passed is the mode code, which createFragment maps back to the matching list.
     */
    override fun loadData() {
        when (speechVoiceFunModel) {
            ISpeechVoiceFunModel.Offline -> switchFragment(
                childFragmentManager,
                ISpeechVoiceFunModel.Offline.code.toString(),
                this@VoiceLanguageDialog
            )
            ISpeechVoiceFunModel.Online -> switchFragment(
                childFragmentManager,
                ISpeechVoiceFunModel.Online.code.toString(),
                this@VoiceLanguageDialog
            )
        }
    }

    override fun setListener() {
        super.setListener()
        // The g and h buttons both throttle taps to 200 ms and differ only in functionId, 0 for g
        // and 1 for h.
        setThrottledClickListener(
            binding.dilaogLanguageHelpLl, 200L, VoiceLanguageClickListener(this, 0)
        )
        // Network events are delivered while the dialog is at least CREATED, a wider window than
        // the offline list's STARTED.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                NetEvent::class.java.name,
                Lifecycle.State.CREATED,
                Dispatchers.Main.immediate,
                { _: NetEvent -> refreshNetworkHint() }
            )
        setThrottledClickListener(
            binding.dilaogLanguageModeIv, 200L, VoiceLanguageClickListener(this, 1)
        )
    }

    /** The mode that the shown list stands for. */
    val currentModel: SpeechVoiceFunModel get() = speechVoiceFunModel

    /** The caller's callback: a picked pair goes to it. */
    var mode: ((LanguageBean, LanguageBean) -> Unit)? = null

    fun setLanguageCallback(callback: (LanguageBean, LanguageBean) -> Unit) {
        mode = callback
    }

    /**
     * A list's pick: its mode becomes the dialog's; in a call it is stored, with a tip when it
     * changed. Then the pair goes to the caller (a pick without a target is dropped).
     */
    private fun pickService(model: SpeechVoiceFunModel, fragment: Fragment, from: LanguageBean, to: LanguageBean?) {
        val usedModel = currentModel
        speechVoiceFunModel = model
        if (isCall) {
            ServiceHub.cacheInterface.saveSpeechVoiceFunModel(currentModel)
            if (usedModel != model) {
                (fragment.requireActivity() as? TipPresenter)?.showSuccessTip(
                    fragment.requireActivity().window.decorView,
                    getStringRes(
                        if (model == ISpeechVoiceFunModel.Online) com.galtavo.string.R.string.switching_to_online_translation_service
                        else com.galtavo.string.R.string.offline_translation_service_has_been_switched
                    )
                )
            }
        }
        mode?.invoke(from, to ?: return)
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
