/*
 * Host operations for note pages: pick summarize, or query a tab by its tag.
 */
package com.galtavo.transaient.ui.noteV2

interface IOfflineNoteActivity {
    fun selectSummarize()
    fun isShowTab(tag: String): Boolean
}
