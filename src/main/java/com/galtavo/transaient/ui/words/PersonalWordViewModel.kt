package com.galtavo.transaient.ui.words

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtavo.entity.word.WordBean
import app.error.RequestHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import state.AudioVideoDeviceManagerV2ImplCompanion

/**
 * 个人单词页 ViewModel，页面状态通过几组 SharedFlow 下发。
 */
class PersonalWordViewModel : ViewModel() {

    /**
     * replay = 1 gives a collector that starts late the latest list straight away.
     */
    private val wordsEvents = MutableSharedFlow<List<WordBean>>(replay = 1)
    val wordsEventsFlow = wordsEvents

    /**
     * This is a plain field used for duplicate checks. It is not updated by emissions on
     * wordsEvents.
     */
    var words: List<WordBean> = emptyList()

    /**
     * There is no replay or buffer. Values emitted while nobody collects are dropped.
     */
    private val loadingFlow = MutableSharedFlow<Boolean?>()
    val loadingStateFlow = loadingFlow

    private val errorFlow = MutableSharedFlow<Boolean>()

    val errorStateFlow = errorFlow

    /**
     * replay = 1 lets a recreated activity restore the last edit state.
     */
    private val editStateFlow = MutableSharedFlow<AudioVideoDeviceManagerV2ImplCompanion>(replay = 1)
    val editStateFlowView = editStateFlow

    private val selectionFlow = MutableSharedFlow<Int>()
    val selectionCountFlow = selectionFlow

    /**
     * 在 viewModelScope 中发送新的编辑态。
     */
    fun updateEditState(state: AudioVideoDeviceManagerV2ImplCompanion) {
        RequestHelper.launchDefault(viewModelScope) {
            editStateFlow.emit(state)
        }
    }

    /**
     * 在 viewModelScope 中发送已选数量。
     */
    fun setSelectCount(count: Int) {
        RequestHelper.launchDefault(viewModelScope) {
            selectionFlow.emit(count)
        }
    }
}
