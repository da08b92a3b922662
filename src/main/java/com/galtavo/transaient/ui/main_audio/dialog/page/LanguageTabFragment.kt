/*
 * A tab that lists languages fetched in the background. The tapped language is written to the
 * shared view model and passed to languageListener. After loading, a stored language whose
 * language value matches no fetched entry is replaced by the first entry.
 */
package com.galtavo.transaient.ui.main_audio.dialog.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.error.launchDefault
import app.language3.LanguageSceneRepository
import app.language4.MultipleLanguageItemProvider
import app.lifecycle.LifecycleScopes
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentLanguageTabBinding

class LanguageTabFragment : Fragment() {

    private val viewModel: AudioTranscriptionMultilingualVm by activityViewModels()
    private lateinit var binding: FragmentLanguageTabBinding
    var languageListener: ((LanguageBean) -> Unit)? = null
    private val languageSource = LanguageSceneRepository()
    private val adapter = MultiTypeAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_language_tab, container, false)
        binding = FragmentLanguageTabBinding.bind(view)

        arguments?.let {

        }
        binding.languageRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.languageRecyclerView.adapter = adapter
        // Item taps and lock taps act the same, and the list is redrawn so the new selection
        // shows.
        adapter.register(
            LanguageBean::class.java,
            MultipleLanguageItemProvider(
                itemClick = {
                    viewModel.language = it
                    languageListener?.invoke(it)
                    adapter.notifyDataSetChanged()
                },
                lockClick = {
                    viewModel.language = it
                    languageListener?.invoke(it)
                    adapter.notifyDataSetChanged()
                })
        )
        loadSceneTypes()
        return binding.root
    }

    private fun loadSceneTypes() {
        LifecycleScopes.of(this).launchDefault {

            val result = safeCall {
                LanguageInterface().scene().collectSubtitles()?.data
            }

            result.onSuccess { data ->
                data ?: return@onSuccess
                adapter.setList(data)
                adapter.notifyDataSetChanged()

                // viewModel.language is assigned in the view model's init, so this read never
                // meets an unset lateinit. Matching compares the language value only, so a cached
                // bean with the same value keeps its selection even if its other fields differ.
                if (data.find { it.language == viewModel.language.language } == null) {
                    viewModel.language = adapter.getItem(0)
                    languageListener?.invoke(adapter.getItem(0))
                }
            }
        }
    }
}
