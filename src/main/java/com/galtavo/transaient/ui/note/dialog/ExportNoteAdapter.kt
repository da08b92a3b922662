package com.galtavo.transaient.ui.note.dialog

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter

class ExportNoteAdapter : MultiTypeAdapter() {

    /**
     * Starts at 0, the first item.
     */
    var selectedPosition = 0
}
