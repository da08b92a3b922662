/*
 * Shows each wordCount value in itemTitle through wordIndexIoLaunchTask. collectLatest cancels an
 * unfinished main-thread update when a newer count arrives.
 */
package app.words.personal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.galtavo.transaient.ui.words.PersonalWordsActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PersonalWordsActivity.wordsFlowSecondCollector(){
    mPersonalWordViewModel.wordCount
        .flowWithLifecycle(lifecycle,Lifecycle.State.CREATED)
        .collectLatest PersonalWordsActivity@{
            wordIndexIoLaunchTask(it)
        }
}
