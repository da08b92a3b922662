package com.galtavo.transaient.ui.main_simultaneous_interpretation

import androidx.fragment.app.v_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import app.player.BluetoothUiHelper

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel.Online

import app.translation2.LanguageSelectionBase
import app.translation2.LanguageSelectionHolder

import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView

/**
 * Reloads the simultaneous-interpretation pair from cache and copies it into this object,
 * StarrySky and LanguageSelectionHolder.
 */
class VoiceTranslationRequest : MviDispatcher(), StatefulView {

    val pageStateViewModel = PageStateViewModel()

    /**
     * These are placeholders until the first action is handled.
     */
    var originLanguage: LanguageBean = BluetoothUiHelper.createEnglishLanguage()

    var targetLanguage: LanguageBean = AiModelDefaults.currentLanguage

    /**
     * Starts at Online and is exposed read-only through speechModelState.
     */
    val speechModelLiveData = MutableLiveData<Online>(Online)

    val speechModelState: LiveData<Online> = speechModelLiveData

    override suspend fun onHandleSuspend(action: Any): Any {
        // A non-LanguageSelectionBase action fails this cast. Any holder other than
        // LanguageSelectionHolder throws v_2.
        val requestHolder = action as LanguageSelectionBase
        if (requestHolder != LanguageSelectionHolder) {
            throw v_2()
        }

        val freshOriginLangTemp =
            ServiceHub.cacheInterface.fromLanguageSimultaneousInterpretation
        originLanguage = freshOriginLangTemp
        StarrySky.originLanguageBean = freshOriginLangTemp

        val freshTargetLangTemp = ServiceHub.cacheInterface.toLanguageSimultaneousInterpretation
        targetLanguage = freshTargetLangTemp
        StarrySky.targetLanguageBean = freshTargetLangTemp

        // The holder is filled from the fields just set, so all three places end with the same
        // pair.
        LanguageSelectionHolder.targetLanguage = targetLanguage
        LanguageSelectionHolder.sourceLanguage = originLanguage

        return requestHolder
    }

    override fun showEmptyPage(emptyPageState: EmptyPageState) {
        pageStateViewModel.showEmptyPage(emptyPageState)
    }

    override fun showError(errorPageState: ErrorPageState) {
        pageStateViewModel.showError(errorPageState)
    }

    override fun showLoading(loadingPageState: LoadingPageState) {
        pageStateViewModel.showLoading(loadingPageState)
    }
}
