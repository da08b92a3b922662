/*
 * Holds a word with its id and a mutable selection flag that starts unselected.
 */
package com.galtavo.entity.word

data class WordBean constructor(
    var id: Int,
    var word: String,
    var isSelect: Boolean = false
)
