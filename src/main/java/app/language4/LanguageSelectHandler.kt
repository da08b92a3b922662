/*
 * Handles a language tap in a grouped language row. It finds the group item for the holder, stores
 * the new selection on the outer SupportAdapter, fires its callback and redraws rows.
 * binder.adapter is cast both to MultiStateAdapter and to SupportAdapter, so it must be both,
 * while stateAdapter holds the tapped group's LanguageBean rows.
 */
package app.language4

import android.text.TextUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.language.SupportAdapter

class LanguageSelectHandler(
    private val binder: LanguageGroupBinder,
    private val holder: BaseDataBindViewHolder<*>,
    private val stateAdapter: MultiStateAdapter
) : (LanguageBean) -> Unit {
    override fun invoke(languageBean: LanguageBean) {
        // Adapter position minus the header count gives the index into items; for example,
        // position 3 with 1 header reads items[2]. An index out of range, or an item that is not a
        // SupportLanguageBean, makes the tap do nothing.
        val position = binder.getPosition(holder) - (binder.adapter as MultiStateAdapter).headerSize
        (binder.adapter.items.getOrNull(position) as? SupportLanguageBean)?.let { selectedPinyin ->
            if ((binder.adapter as SupportAdapter).containsPinyinIndex(selectedPinyin)) {

                // The previous selection is read before it is overwritten, so its row can still be
                // redrawn below.
                val oldPinyinBean=(binder.adapter as SupportAdapter).selectedLanguage
                (binder.adapter as SupportAdapter).selectedLanguage = languageBean
                (binder.adapter as SupportAdapter).onLanguageSelected?.invoke(languageBean)



                // An item that is not a LanguageBean, or one with no langCode, is compared as an
                // empty string.
                val index1 =  stateAdapter.items.indexOfFirst  {
                   TextUtils.equals((it as? LanguageBean)?.langCode ?: "", languageBean.langCode)
                }
                // Elvis binds tighter than ==, so each side falls back to an empty string before
                // the comparison.
                val index2 =  stateAdapter.items.indexOfFirst  {
                    (it as? LanguageBean)?.langCode ?: "" ==oldPinyinBean?.langCode ?: ""
                }
                // The rows for the new and old selection are redrawn; -1 means that language
                // is not in stateAdapter, so an old selection in another group refreshes all groups.
                if (index1 != -1) {
                    stateAdapter.notifyItemChanged(index1)
                }
                if (index2 != -1) {
                    stateAdapter.notifyItemChanged(index2)
                } else if (oldPinyinBean != null) {
                    (binder.adapter as SupportAdapter).notifyLanguagesChanged()
                }



            } else {

            (binder.adapter as SupportAdapter).selectedLanguage = languageBean
            (binder.adapter as SupportAdapter).onLanguageSelected?.invoke(languageBean)
            (binder.adapter as SupportAdapter).notifyLanguagesChanged()
            (binder.adapter as SupportAdapter).filterByLanguage(languageBean)
            (binder.adapter as SupportAdapter).notifyLanguagesChanged()
        }


            // In both branches, when a header exists, the first header item is set to "false" and
            // that row is redrawn.
            if ((binder.adapter as SupportAdapter).headerSize != 0) {
                (binder.adapter as SupportAdapter).header.items[0] = "false"
                (binder.adapter as SupportAdapter).notifyItemChanged(0)
            }

        }
    }
}
