/*
 * Loads the cached simultaneous-interpretation language pair and writes it to this object's
 * fields, to StarrySky and to LanguageSelectionHolder whenever an action that equals
 * LanguageSelectionHolder.instance is handled. inputSuspend only delegates to onHandleSuspend, so
 * both must be called from a coroutine. The same object acts as a StatefulView and forwards every
 * page-state call unchanged to its own PageStateViewModel.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation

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
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

import app.translation2.LanguageSelectionBase
import app.translation2.LanguageSelectionHolder

import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView

class VoiceTranslationRequest : MviDispatcher<LanguageSelectionBase>(), StatefulView {

    val pageStateViewModel = PageStateViewModel()

    /**
     * Holds English until the first handled action replaces it with the cached source language.
     */
    var originLanguage: LanguageBean = BluetoothUiHelper.createEnglishLanguage()

    /**
     * Holds the value AiModelDefaults.currentLanguage had when this instance was built, until the
     * first handled action replaces it.
     */
    var targetLanguage: LanguageBean = AiModelDefaults.currentLanguage

    /**
     * Starts at Online, and nothing in this class sets another value.
     */
    val speechModelLiveData = MutableLiveData<SpeechVoiceFunModel>(Online)

    /**
     * A read-only view of the same LiveData, so observers see whatever speechModelLiveData holds.
     */
    val speechModelState: LiveData<SpeechVoiceFunModel> = speechModelLiveData

    /** Handles the action and returns it once the language pair is in place. */
    suspend fun inputSuspend(action: LanguageSelectionBase): LanguageSelectionBase = onHandleSuspend(action)

    suspend fun onHandleSuspend(action: LanguageSelectionBase): LanguageSelectionBase {
        // Any holder other than LanguageSelectionHolder is refused.
        val requestHolder = action
        // The check uses equals and throws before any field, StarrySky or holder state changes, so
        // a refused action leaves everything as it was.
        if (requestHolder != LanguageSelectionHolder.instance) {
            throw IllegalStateException()
        }

        // The pair is read fresh from the cache on each call, and always from the
        // simultaneous-interpretation slots, never the audio/video ones.
        val freshOriginLangTemp =
            ServiceHub.getCacheInterface().getFromLanguageSimultaneousInterpretation()
        originLanguage = freshOriginLangTemp
        StarrySky.setOriginLanguageBean(freshOriginLangTemp)

        val freshTargetLangTemp = ServiceHub.getCacheInterface().getToLanguageSimultaneousInterpretation()
        targetLanguage = freshTargetLangTemp
        StarrySky.setTargetLanguageBean(freshTargetLangTemp)

        // The holder gets the same two beans as StarrySky, so both hold one pair; the holder calls
        // the origin language its sourceLanguage.
        LanguageSelectionHolder.targetLanguage = targetLanguage
        LanguageSelectionHolder.sourceLanguage = originLanguage

        // Returns the same object that was passed in, now that the holder carries the new pair.
        return requestHolder
    }

    /**
     * This and each page-state method below only forward to pageStateViewModel.
     */
    override fun showEmptyPage(emptyPageState: EmptyPageState) {
        pageStateViewModel.showEmptyPage(emptyPageState)
    }

    override fun showError(errorPageState: ErrorPageState) {
        pageStateViewModel.showError(errorPageState)
    }

    override fun showLoading(loadingPageState: LoadingPageState) {
        pageStateViewModel.showLoading(loadingPageState)
    }

    override fun cancelLoading() = pageStateViewModel.cancelLoading()

    override fun showExPage(exceptionPage: ExceptionPage) = pageStateViewModel.showExPage(exceptionPage)

    override fun showFinish() = pageStateViewModel.showFinish()

    override fun showIdle() = pageStateViewModel.showIdle()

    override fun showNetError() = pageStateViewModel.showNetError()

    override fun showSuccess() = pageStateViewModel.showSuccess()
}
