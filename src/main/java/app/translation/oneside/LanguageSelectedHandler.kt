/*
 * Runs after a language pick: it saves both languages to the cache and copies them onto the
 * fragment's requester. It then rebinds the last row of both chat lists and finally hands the
 * chosen model to the requester.
 */
package app.translation.oneside

import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

/**
 *@Describe : 语言更改
 */
class LanguageSelectedHandler(private val fragment: OneSideSingleButtonFragment) :
    (PhoneticTranslationModel, LanguageBean, LanguageBean?) -> Unit {
    override fun invoke(
        type: PhoneticTranslationModel,
        fromLanguage: LanguageBean,
        toLanguage: LanguageBean?
    ) {
        ServiceHub.getCacheInterface().saveFromLanguageTranslation(fromLanguage)
        // A null toLanguage throws at the !!, after fromLanguage is already saved but before any
        // requester field changes.
        ServiceHub.getCacheInterface().saveToLanguageTranslation(toLanguage!!)
        fragment.mRequester.targetLanguage = toLanguage // 模型保持目标语言
        fragment.mRequester.originLanguage = fromLanguage // 模型保持源语言
        val originAdapter = fragment.binding.bottomRecyclerView.adapter as TranslateChatAdapter
        // Only the newest (last) row of each list is rebound, not the whole list.
        originAdapter.notifyItemChanged(originAdapter.itemCount - 1)
        val targetAdapter = fragment.binding.topRecyclerView.adapter as TranslateChatAdapter
        targetAdapter.notifyItemChanged(targetAdapter.itemCount - 1)
        fragment.mRequester.setLanguageModel(type)
    }
}
