/*
 * Four editing states, from hidden to everything selected.
 */
package com.galtavo.transaient.ui.words.state

enum class EditState {
    HIDE,
    NORMAL,
    EDITABLE,
    EDIT_SELECT_ALL,
}
