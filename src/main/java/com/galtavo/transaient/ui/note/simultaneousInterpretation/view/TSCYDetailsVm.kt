/*
 * Pairs one note detail entry with the search matches to highlight in it.
 */
package com.galtavo.transaient.ui.note.simultaneousInterpretation.view

import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.note.view.SearchFindContentData

data class TSCYDetailsVm (val mTSCYDetails: NoteInfoItemDetails) {
    /**
     * Stays null until matches are assigned, and the binder treats null as an empty list.
     */
    var item: List<SearchFindContentData>? = null
}
