/*
 * Applies an EditState through mBinding.setEditable on the main dispatcher; wordsFlowCollector
 * calls it for every editState value.
 */
package app.words.personal

import com.galtavo.transaient.ui.words.PersonalWordsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import wordedit.EditState

internal suspend fun PersonalWordsActivity.wordsIoLaunchTask(state: EditState){
    withContext(Dispatchers.Main){
        mBinding.setEditable(state)
    }
}
