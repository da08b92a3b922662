/*
 * Callback contract that receives integer progress through separate preview and changed events.
 */
package com.galtavo.transaient.ui.note.view

interface INoteProgressCallback {
    fun onPreviewProgressChanged(progress: Int)
    fun onProgressChanged(progress: Int)
}
