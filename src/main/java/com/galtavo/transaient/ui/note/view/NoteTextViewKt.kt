/*
 * Finds every case-insensitive occurrence of a keyword and returns each one as a start offset plus
 * an exclusive end offset. An empty keyword returns an empty list.
 */
package com.galtavo.transaient.ui.note.view

fun String.searchContent(keyword: String): List<SearchFindContentData> {
    val mContent = mutableListOf<SearchFindContentData>()
    // An empty keyword would match at the same index forever
    if (keyword.isEmpty()) return mContent
    var index = 0
    while (index < this.length) {
        val startIndex: Int = this.indexOf(keyword, index, true)
        if (startIndex == -1) break
        val endIndex: Int = startIndex + keyword.length
        mContent.add(SearchFindContentData(null, startIndex, endIndex))
        // Searching resumes at the end of the previous match, so matches never overlap; for
        // example, "aaaa" with "aa" gives [0,2) and [2,4).
        index = endIndex
    }
    return mContent
}
