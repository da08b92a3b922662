/*
 * Adapter over SupportLanguageBean rows that narrows them to those offering a given language.
 * filterByLanguage collects the matching rows into supportLanguages and records the selection, and
 * notifyLanguagesChanged then redraws those rows. Every item is cast to SupportLanguageBean, so
 * any other item type throws ClassCastException.
 */
package com.galtavo.transaient.ui.language

import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.SupportLanguageBean

/**
 * 支持语言适配器
 */
class SupportAdapter : MultiStateAdapter() {
    @JvmField
    var onLanguageSelected: (LanguageBean.() -> Unit)? = null

    @JvmField
    var supportLanguages: List<SupportLanguageBean> = emptyList()

    @JvmField
    var selectedLanguage: LanguageBean? = null


    fun containsPinyinIndex(bean: SupportLanguageBean): Boolean {
        return supportLanguages.firstOrNull { item -> item.pinyinIndex == bean.pinyinIndex } != null
    }


    fun notifyLanguagesChanged() {
        for (i in supportLanguages) {
            val find =
                items.indexOfFirst { item -> (item as SupportLanguageBean).pinyinIndex == i.pinyinIndex }
            if (find != -1) {
                notifyItemChanged(headerSize + find)
            }
        }
    }

    fun filterByLanguage(language: LanguageBean) {
        val data = mutableListOf<SupportLanguageBean>()
        for (i in items) {
            val value = i as SupportLanguageBean
            for (j in value.langs) {
                if (j.langCode == language.langCode) {
                    data.add(value)
                    break
                }
            }
        }
        selectedLanguage = language
        // The callback runs before supportLanguages is replaced, so it still sees the previous
        // matches.
        onLanguageSelected?.invoke(language)
        supportLanguages = data
    }


}
