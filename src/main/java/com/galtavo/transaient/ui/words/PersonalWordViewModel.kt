package com.galtavo.transaient.ui.words

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galtavo.entity.word.WordBean
import app.error.RequestHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import app.words.personal.WordDeletionTask
import app.words.personal.updateHotWord
import com.galtavo.transaient.ui.words.state.EditState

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
    private val editStateFlow = MutableSharedFlow<EditState>(replay = 1)
    val editStateFlowView = editStateFlow

    private val selectionFlow = MutableSharedFlow<Int>()
    val selectionCountFlow = selectionFlow

    /**
     * 在 viewModelScope 中发送新的编辑态。
     */
    fun updateEditState(state: EditState) {
        RequestHelper.launchDefault(viewModelScope) {
            editStateFlow.emit(state)
        }
    }

    /** Puts [content] in place of [oldWord] on the back-end in viewModelScope (adds it when null). */
    fun editHotWord(content: String, oldWord: WordBean?) {
        RequestHelper.launchDefault(viewModelScope) {
            updateHotWord(content, oldWord, this@PersonalWordViewModel)
        }
    }

    /** Deletes the words on the back-end in viewModelScope; the list is loaded again after. */
    fun deleteHotWord(words: List<WordBean>) {
        RequestHelper.launchDefault(viewModelScope) {
            WordDeletionTask(words, this@PersonalWordViewModel).delete()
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
