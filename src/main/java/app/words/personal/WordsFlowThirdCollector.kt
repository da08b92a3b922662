/*
 * Shows each selectCount value in itemCount through wordIndexSaveLaunchTask, collecting only while
 * the lifecycle is at least CREATED.
 */
package app.words.personal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.galtavo.transaient.ui.words.PersonalWordsActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PersonalWordsActivity.wordsFlowThirdCollector(){
    mPersonalWordViewModel.selectCount
        .flowWithLifecycle(lifecycle,Lifecycle.State.CREATED)
        .collectLatest PersonalWordsActivity@{
            wordIndexSaveLaunchTask(it)
        }
}
