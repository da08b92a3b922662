/*
 * Declares delete and edit actions for a WordBean, each given an Int position.
 */
package com.galtavo.transaient.ui.main.note.view

import com.galtavo.entity.word.WordBean

interface OperateDeleteCallback {
    fun deleteWord(position :Int, word :WordBean)
    fun editWord(position :Int, word :WordBean)
}
