/*
 * A vertical list of String items, each shown through ElneZoIconBinder, with the backing list
 * owned by the view and handed to the adapter as its items.
 */
package com.galtavo.transaient.ui.flash_record.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import app.britetec.ElneZoIconBinder

class BackgroundDecoratorLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val multiTypeAdapter = MultiTypeAdapter()
    /**
     * The adapter gets this same list in init, so callers change it here and then notify the
     * adapter to show the change.
     */
    val items = mutableListOf<Any>()

    init {
        // String is the only type registered here, and each String item is drawn by
        // ElneZoIconBinder.
        multiTypeAdapter.register(String::class.java, ElneZoIconBinder())
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        multiTypeAdapter.items = items
        adapter = multiTypeAdapter
    }

}
