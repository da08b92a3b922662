package com.galtavo.transaient.ui.note.dialog

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter

class ExportNoteAdapter : MultiTypeAdapter() {

    /**
     * Despite its name, the width in px of each content-type item: ExportNoteItemBinder gives each
     * new item view this width, and DispatchRunnable kind 8 sets it to an equal share of the list's
     * width before the items are set. Starts at 0.
     */
    var selectedPosition = 0
}
