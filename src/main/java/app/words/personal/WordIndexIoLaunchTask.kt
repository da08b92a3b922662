/*
 * Writes the number as text into itemTitle, switching to the main dispatcher first because it
 * changes a view.
 */
package app.words.personal

import com.galtavo.transaient.ui.words.PersonalWordsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PersonalWordsActivity.wordIndexIoLaunchTask(index:Int){
    withContext(Dispatchers.Main){
        mBinding.itemTitle.text = index.toString()
    }
}
