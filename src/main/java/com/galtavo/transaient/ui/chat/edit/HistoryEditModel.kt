/*
 * The three display modes of the history list: normal, edit and select-all.
 */
package com.galtavo.transaient.ui.chat.edit

sealed class HistoryEditModel {
    object NormalModel: HistoryEditModel()
    object EditModel: HistoryEditModel()
    object SelectAllModel: HistoryEditModel()
}
