/*
 * Holds one search hit as start and end character offsets. Because position is declared in the
 * class body, equals and hashCode ignore it.
 */
package com.galtavo.transaient.ui.note.view

data class SearchFindContentData(val keyword: String? = null, val startIndex: Int, val endIndex: Int) {
    var position: Int = 0
}
