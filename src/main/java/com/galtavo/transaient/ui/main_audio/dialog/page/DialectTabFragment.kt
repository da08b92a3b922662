/*
 * A tab that lists dialects fetched in the background and records the chosen one in the
 * activity-scoped view model it shares with the other tabs. A tap on an item or on its lock stores
 * the dialect, notifies dialectListener and redraws the list. After loading, if the stored
 * dialect's code is missing from a non-empty list, the first entry is selected in its place.
 */
package com.galtavo.transaient.ui.main_audio.dialog.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.error.launchDefault
import app.language2.DialectItemBinder
import app.lifecycle.LifecycleScopes
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.audio.DialectBean
import com.galtavo.transaient.R

class DialectTabFragment : Fragment() {

    /**
     * activityViewModels gives every fragment of the same activity one instance, so a selection
     * made here is seen by the sibling tabs.
     */
    private val viewModel: AudioTranscriptionMultilingualVm by activityViewModels()
    private lateinit var dialectRecyclerView: RecyclerView
    var dialectListener: ((DialectBean) -> Unit)? = null
    private val adapter = MultiTypeAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_dialect_tab, container, false)
        dialectRecyclerView = view.findViewById(R.id.dialectRecyclerView)
        dialectRecyclerView.layoutManager = LinearLayoutManager(context)
        dialectRecyclerView.adapter = adapter
        // itemClick and lockClick act the same, and the full redraw rebinds every row against the
        // new selection.
        adapter.register(
            DialectBean::class.java,
            DialectItemBinder(
                itemClick = {
                    viewModel.dialect = it
                    dialectListener?.invoke(it)
                    adapter.notifyDataSetChanged()
                },
                lockClick = {
                    viewModel.dialect = it
                    dialectListener?.invoke(it)
                    adapter.notifyDataSetChanged()
                }
            )
        )
        loadDialects()
        return view
    }

    private fun loadDialects() {
        LifecycleScopes.of(this).launchDefault {
            val result = safeCall {
                LanguageInterface().dialect("").collectSubtitles()?.data
            }
            result.onSuccess { data ->
                adapter.setList(data)
                adapter.notifyDataSetChanged()

                // For example, a cached dialect with code X and a fetched list without X selects
                // item 0 and fires the listener. A null dialect is replaced unless some item has a
                // null code.
                if (!data.isNullOrEmpty() && data.find { it.code == viewModel.dialect?.code } == null) {
                    viewModel.dialect = adapter.getItem(0)
                    dialectListener?.invoke(adapter.getItem(0))
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
