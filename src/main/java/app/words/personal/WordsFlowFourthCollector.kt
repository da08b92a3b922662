/*
 * Feeds each wordList value to wordItemsSaveLaunchTask. The call suspends until the lifecycle is
 * destroyed or wordList completes, so it needs its own coroutine.
 */
package app.words.personal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.galtavo.transaient.ui.words.PersonalWordsActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PersonalWordsActivity.wordsFlowFourthCollector(){
    mPersonalWordViewModel.wordList
        .flowWithLifecycle(lifecycle,Lifecycle.State.CREATED)
        .collectLatest PersonalWordsActivity@{
            wordItemsSaveLaunchTask(it)
        }
}
