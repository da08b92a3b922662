/*
 * A tab that lists industry fields with a fixed universal entry placed first and stores the choice
 * through the shared view model's setField. Taps on an item or on its lock behave alike: the field
 * is stored, domainListener is told and the list is redrawn. After loading, a selected field whose
 * id is absent from the fetched fields is replaced by the universal entry.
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
import app.reflect.CompatUtils
import app.language2.FieldItemBinder
import app.lifecycle.LifecycleScopes
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.audio.FieldBean
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R

class DomainTabFragment : Fragment() {

    private val viewModel: AudioTranscriptionMultilingualVm by activityViewModels()
    private lateinit var domainRecyclerView: RecyclerView
    var domainListener: ((FieldBean) -> Unit)? = null
    private val adapter = MultiTypeAdapter()
    /**
     * The id "-1" marks the universal entry, which is placed first in the list, so getItem(0)
     * after loading returns it.
     */
    private val universalField = FieldBean(
        "-1",
        CompatUtils.getStringRes(StringR.string.universal_aa05fd)
        , "",
        ""
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_domain_tab, container, false)
        domainRecyclerView = view.findViewById(R.id.domainRecyclerView)
        arguments?.let {

        }
        domainRecyclerView.layoutManager = LinearLayoutManager(context)
        domainRecyclerView.adapter = adapter
        adapter.register(
            FieldBean::class.java,
            FieldItemBinder(
                itemClick = {
                    viewModel.setField(it)
                    domainListener?.invoke(it)
                    adapter.notifyDataSetChanged()
                },
                lockClick = {
                    viewModel.setField(it)
                    domainListener?.invoke(it)
                    adapter.notifyDataSetChanged()
                },
                infoClick = {}
            )
        )
        loadIndustries()
        return view
    }

    private fun loadIndustries() {
        LifecycleScopes.of(this).launchDefault {

            val result = safeCall {
                LanguageInterface().getIndustry().collectSubtitles()?.data
            }
            result.onSuccess { data ->
                data ?: return@onSuccess
                adapter.setList(mutableListOf(universalField, *data.toTypedArray()))
                adapter.notifyDataSetChanged()
                // The check covers only the fetched fields, not the universal entry. A selection
                // already on "-1" is therefore set again and the listener fires once more, unless
                // a fetched field also has that id.
                if (data.find { it.id == viewModel.selectedField?.id } == null) {
                    viewModel.setField(adapter.getItem(0))
                    domainListener?.invoke(adapter.getItem(0))
                }
            }
        }
    }
}
