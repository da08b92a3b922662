/*
 * Declares a single no-argument, no-result callback, refreshData, for implementers to supply.
 */
package com.galtavo.transaient.ui.main.note.inter

interface FilterInterface {
    fun refreshData()
}
