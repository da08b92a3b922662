package com.galtavo.transaient.ui.flash_record.home

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter

class ElneZoAdapter: MultiTypeAdapter() {
    /**
     * Assigned by ElneZoHomeFragment in setListener and null until then.
     */
    var request:ElneZoRequest?=null
}
