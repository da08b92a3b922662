/*
 * Sets up the audio transcription language when the shared transcription task comes through, and
 * passes page-state calls on to a PageStateViewModel. onHandleSuspend acts only on a task equal to
 * TranscriptionState.task. For that task it reads the cached language, keeps it here and hands it
 * to StarrySky, then stores the recording-transcription language groups in TranscriptionState.
 * Each StatefulView method forwards straight to pageStateViewModel.
 */
package com.galtavo.transaient.ui.main_audio

import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.page.PageStateViewModel
import com.kunminx.architecture.domain.dispatch.MviDispatcher
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.ExceptionPage
import app.loadstate.LoadingPageState
import app.loadstate.StatefulView
import app.language3.LanguageSceneRepository
import transcription.TranscriptionState
import app.audio.transcription.TranscriptionTask

class AudioTranscriptionRequester : MviDispatcher<TranscriptionTask>(),
    StatefulView {
    val pageStateViewModel = PageStateViewModel()

    /**
     * Begins as the default model language; each matching task handled later overwrites it with
     * the cached transcription language.
     */
    var audioTranscriptionLanguage: LanguageBean =
        AiModelDefaults.currentLanguage
    private val transcriptionRepository = LanguageSceneRepository()

    /** Handles the task and returns it once the language is in place. */
    suspend fun inputSuspend(task: TranscriptionTask?): TranscriptionTask? = onHandleSuspend(task)

    /**
     * Any other task is returned untouched. The comparison uses equals, so a null task matches
     * only when TranscriptionState.task is also null.
     */
    suspend fun onHandleSuspend(task: TranscriptionTask?): TranscriptionTask? {

        if(task == TranscriptionState.task){
            var setAudioTranscription = ServiceHub.getCacheInterface().getSetAudioTranscription()
            this.audioTranscriptionLanguage=setAudioTranscription
            StarrySky.setOriginLanguageBean(setAudioTranscription)
            // Loads the groups for the recording-transcription scene; only the first component of
            // the result is kept below.
            val supperLanguageGroups = transcriptionRepository.getSupperLanguageGroups(
                SceneType.RecordingTranscription.code
            )
            TranscriptionState.languages=supperLanguageGroups.first
        }
        return  task
    }

    override fun showEmptyPage(emptyState: EmptyPageState) {
        pageStateViewModel.showEmptyPage(emptyState)
    }

    override fun showError(errorState: ErrorPageState) {
        pageStateViewModel.showError(errorState)
    }

    override fun showLoading(loadingState: LoadingPageState) {
        pageStateViewModel.showLoading(loadingState)
    }

    override fun cancelLoading() = pageStateViewModel.cancelLoading()

    override fun showExPage(exceptionPage: ExceptionPage) = pageStateViewModel.showExPage(exceptionPage)

    override fun showFinish() = pageStateViewModel.showFinish()

    override fun showIdle() = pageStateViewModel.showIdle()

    override fun showNetError() = pageStateViewModel.showNetError()

    override fun showSuccess() = pageStateViewModel.showSuccess()
}
