/*
 * Queries timbre items for the dialog's voice language, using an empty code when it is null, hands
 * them to the adapter and then shows success.
 */
package app.timbre2

import android.util.Log
import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 音色语言加载
 */
internal suspend fun TimbreLanguageDialog.loadTimbreLanguages() {
    //加载数据
    Log.e("TimbreLanguageDialog", "loadData: " + language.voiceLangCode)


    //数据获得
    val timbreItems = stateHolder.queryTimbreLanguages(language.voiceLangCode ?: "")
    //更新UI
    adapter.setItems(timbreItems)
    // Switches to Dispatchers.Main so the UI is updated on the main thread.
    withContext(Dispatchers.Main) {
        notifyTimbreLanguagesChanged()
    }
    showSuccess()

}
