/*
 * Deprecated fragment for a simultaneous-interpretation note. initView obtains a
 * NoteDetailsRequest scoped to the host activity, and loadData sends it a RequestDetailsEvent for
 * the current note. setListener registers noteState and output observers with empty bodies.
 * Because request is lateinit, initView must run before loadData and setListener. The lifecycle
 * and language hooks do nothing, isEnabled reports false, and font changes only rebind the list.
 */
package com.galtavo.transaient.ui.note.simultaneousInterpretation

import app.insets.TouchDispatcher
import app.note.RequestDetailsEvent
import app.note2.EditNoteListener
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.databinding.FragmentNoteDetailsSimultaneousInterpretationBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.note.NoteDetailsRequest

// 同声传译笔记详情
@Deprecated("xxxxxx")
class SimultaneousInterpretationNoteDetailsFragment :
    BaseDataBindFragment<FragmentNoteDetailsSimultaneousInterpretationBinding>(FragmentNoteDetailsSimultaneousInterpretationBinding::inflate),
    EditNoteListener {
    private lateinit var request: NoteDetailsRequest

    override fun initData() {
        activity?.let {
            it.window.decorView.setOnTouchListener(TouchDispatcher(it, 0))
        }
    }

    override fun initView() {
        // Scoped to requireActivity(), so this throws if the fragment is not attached to an
        // activity.
        request = getScopeViewModel(requireActivity(), NoteDetailsRequest::class.java)
    }

    override fun loadData() {
        // The !! throws if noteInfo has no value yet, so the note must be set on the shared
        // request before this runs.
        request.input(RequestDetailsEvent(request.noteInfo.value!!))

    }

    override fun setListener() {
        request.noteState.observe(this) { state ->
        }
        request.output(this) {}

    }

    override fun onResume2() {}

    override fun onPause2() {}

    override fun onStart2() {}

    override fun onStop2() {}

    override fun onLanguageChanged() {}

    override fun isEnabled(): Boolean = false
    override fun setLanguage(bean: LanguageBean) {}

    override fun applyFontSettings(it: FontSettings) {
        // The FontSettings argument is ignored. Every row is rebound so that it can re-read the
        // current sizes, and nothing happens if no adapter is set yet.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
