/*
 * Applies a chosen language pair: it caches both languages, sets them on the requester, refreshes
 * the last row of each chat list and the two titles, then hands the model to the requester.
 */
package com.galtavo.transaient.ui.main_languageTranslation.one

import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter

class LanguageSelectCallback(
    private val fragment: OneWayFragment
) : (PhoneticTranslationModel, LanguageBean, LanguageBean?) -> Unit {
    override fun invoke(a: PhoneticTranslationModel, from: LanguageBean, bean: LanguageBean?) {
        ServiceHub.getCacheInterface()
            .saveFromLanguageTranslation(from)
        // bean is required here; the !! throws a NullPointerException if no target language was
        // passed.
        ServiceHub.getCacheInterface().saveToLanguageTranslation(bean!!)
        fragment.mRequester.mCurrentToLanguageBean = bean!!
        fragment.mRequester.mCurrentFromLanguageBean = from
        (fragment.binding.bottomRecyclerView.adapter as TranslateChatAdapter).let {
            it.notifyItemChanged(it.itemCount - 1)
        }
        (fragment.binding.topRecyclerView.adapter as TranslateChatAdapter).let {
            it.notifyItemChanged(it.itemCount - 1)
        }
        // The top label shows the target language and the bottom label shows the source; a null
        // shortTip gives an empty title.
        fragment.binding.layoutLanguageBottomFrameTopV.setTitle(bean.shortTip ?: "")
        fragment.binding.layoutLanguageBottomFrameBottomV.setTitle(from.shortTip ?: "")
        // 改变语种的翻译方向
        fragment.mRequester.changeLanguageDataEvent(a)
    }
}
