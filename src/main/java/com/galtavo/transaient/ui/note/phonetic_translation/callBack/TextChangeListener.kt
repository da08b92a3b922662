package com.galtavo.transaient.ui.note.phonetic_translation.callBack

/**
 * Called once with the text before a change and once with the text after it.
 */
interface TextChangeListener {

    /**
     * @param s 变化前字符串
     */
    fun onChangeBefore(s: String)

    /**
     * @param s 变化后字符串
     */
    fun onChangeAfter(s: String)
}
