/*
 * Writes the number as text into itemCount on the main dispatcher; wordsFlowThirdCollector feeds
 * it each selectCount value.
 */
package app.words.personal

import com.galtavo.transaient.ui.words.PersonalWordsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PersonalWordsActivity.wordIndexSaveLaunchTask(index:Int){
    withContext(Dispatchers.Main){
        mBinding.itemCount.text = index.toString()
    }
}
