/*
 * Renders the word list on the main thread. An empty list shows the empty state and hides the
 * delete and count containers; otherwise the page content shows, with the count and the refilled
 * flexbox.
 */
package app.words.personal

import com.galtavo.entity.word.WordBean
import com.galtavo.string.R
import com.galtavo.transaient.ui.words.PersonalWordsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PersonalWordsActivity.showWordsList(list: List<WordBean>) {
    withContext(Dispatchers.Main) {
        if (list.isEmpty()) {
            changeState(DataRefreshState.Empty, getString(R.string.personal_words_empty))
            showBottomDeleteBtnContainer(false)
            // In this branch !list.isEmpty() is always false, so the count container is hidden.
            showWordsCountContainerVisibility(!list.isEmpty())
            return@withContext
        }
        showPageContentContainer()
        showWordsCountContainerVisibility(!list.isEmpty())
        mBinding.wordsCountTv.text = getString(R.string.personal_words_count, list.size)
        // Existing items are removed before appending, so the flexbox shows exactly this list
        // instead of adding to the old one.
        mWordsFlexboxContent.removeAllItems()
        mWordsFlexboxContent.append(list)
    }
}
