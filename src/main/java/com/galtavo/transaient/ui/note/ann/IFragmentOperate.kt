/*
 * Declares the operations a note page exposes: showing or hiding translation, retry, saving, an
 * edit query, undo and redo, keyword search and search-hit marking, plus font settings.
 */
package com.galtavo.transaient.ui.note.ann

import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ui.note.view.SearchFindContentData

interface IFragmentOperate : IFontSetting {
    fun hideTranslationContent()
    fun startTranslationContent(languageBean: LanguageBean)
    fun retry()
    fun saveNoteInfo()
    fun doYouWantToEdit():Boolean
    fun undo()
    fun redo()
    fun searchContent(keyword: String): List<SearchFindContentData>
    fun markSearch(searchFindContentData: SearchFindContentData?, allSearchFindContent: List<SearchFindContentData>)
}
