/*
 * Passes the list to mWordsAdapter.submitList, switching to the main dispatcher first because the
 * adapter drives views.
 */
package app.words.personal

import com.galtavo.transaient.ui.words.PersonalWordsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PersonalWordsActivity.wordItemsSaveLaunchTask(items:List<Any>){
    withContext(Dispatchers.Main){
        mWordsAdapter.submitList(items)
    }
}
