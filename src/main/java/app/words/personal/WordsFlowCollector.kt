/*
 * Feeds each editState value to wordsIoLaunchTask, which applies it through mBinding.setEditable,
 * while the lifecycle is at least CREATED.
 */
package app.words.personal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.galtavo.transaient.ui.words.PersonalWordsActivity
import kotlinx.coroutines.flow.collectLatest

internal suspend fun PersonalWordsActivity.wordsFlowCollector(){
    mPersonalWordViewModel.editState
        .flowWithLifecycle(lifecycle,Lifecycle.State.CREATED)
        .collectLatest PersonalWordsActivity@{
            wordsIoLaunchTask(it)
        }
}
