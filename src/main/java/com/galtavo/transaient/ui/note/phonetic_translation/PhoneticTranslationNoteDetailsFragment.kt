/*
 * Shows a saved voice-translation note as a list of sentence rows that can be played back. A
 * NoteDetailsRequest at activity scope carries the note. loadData sends a RequestDetailsEvent, and
 * the output callback set in setListener fills the adapter and the title when the event returns.
 * One TranslationAudioPlayer is created in onViewCreated, handed to the list in initData, reset in
 * onStop and torn down in onDestroyView.
 */
package com.galtavo.transaient.ui.note.phonetic_translation

import android.os.Bundle
import android.view.View
import app.audio2.RateChangeTask
import app.audio2.TranslationAudioPlayer
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.note.RequestDetailsEvent
import app.note.model.EmptyNoteItem
import app.note.model.FragmentNoteDetailsBindingFactory
import app.note2.EditNoteListener
import app.voice.settings.VoiceTranslationSettingsListener
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.databinding.FragmentPhoneticTranslationNoteDetailsBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import com.galtavo.transaient.ui.note.phonetic_translation.dialog.PhoneticTranslationMoreSettingsDialog
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationAdapter

class PhoneticTranslationNoteDetailsFragment : BaseDataBindFragment<FragmentPhoneticTranslationNoteDetailsBinding>(
    FragmentNoteDetailsBindingFactory.instance
), EditNoteListener, VoiceTranslationSettingsListener {
    override fun onSpeedChanged(s: VoiceTranslationPlaybackSpeed) {
        // Runs on ThreadUtils' single-thread executor, so successive speed changes are applied in
        // the order they arrive.
        ThreadUtils.executeBySingle(RateChangeTask(mPlayer, s.size))
    }

    override fun setLanguage(bean: LanguageBean?) {
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun applyFontSettings(it: FontSettings) {
    }

    lateinit var request: NoteDetailsRequest
    override fun initData() {
        binding.rvNoteDetailsList.setPlayer(mPlayer)
    }

    override fun initView() {
        // The view model is scoped to the activity, so any caller that scopes to the same activity
        // gets this same request instance.
        request = getScopeViewModel(requireActivity(), NoteDetailsRequest::class.java)
        (binding.rvNoteDetailsList.adapter as PhoneticTranslationAdapter).apply {
            // fails early if request was not initialised
            request
        }
    }


    override fun onLanguageChanged() {
    }

    override fun loadData() {
        super.loadData()

        // noteInfo must already hold a note, or the !! throws. The answer arrives through the
        // output callback registered in setListener.
        request.input(RequestDetailsEvent(request.noteInfo.value!!))
    }

    fun onPaused() {

    }


    override fun onStop2() {

    }

    fun onStarted() {
    }

    fun onResumed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The list reference is dropped and the pending completion and progress tasks are removed
        // from the main handler before the player is released. This keeps them from running
        // against a released player or a destroyed view.
        mPlayer.recyclerView = null
        ThreadUtils.getMainHandler().removeCallbacks(mPlayer.completionTask)
        ThreadUtils.getMainHandler().removeCallbacks(mPlayer.progressTask)
        mPlayer.player.release()
    }

    override fun onStop() {
        super.onStop()
        (binding.rvNoteDetailsList.adapter as PhoneticTranslationAdapter).apply {
            // This runs on every stop, not only on destroy. The adapter is given "xx" and
            // EmptyNoteItem.EMPTY before the player is released.
            updatePlayState("xx", EmptyNoteItem.EMPTY)
        }
        mPlayer.release()
    }

    override fun onFontChanged(s: VoiceTranslationFontSettings) {
        (binding.rvNoteDetailsList.adapter as PhoneticTranslationAdapter).apply {
            fontSettings = s
        }
        // notifyDataSetChanged rebinds every row, so the new settings reach rows that are already
        // on screen.
        binding.rvNoteDetailsList.adapter?.notifyDataSetChanged()
    }

    override fun setListener() {
        binding.rvNoteDetailsList.globalErrorCallback = {

        }
        // noteInfoData must hold a value when the button is tapped, or the !! throws.
        binding.ivToolbarMore.setThrottledClickListener(200) {
            // OnClickDispatcher case 18 (left out), written in place: the note's settings with its scene
            PhoneticTranslationMoreSettingsDialog(requireContext(), this@PhoneticTranslationNoteDetailsFragment, request.noteInfoData.value!!.noteScene).show()
        }
        request.apply {
            output(this@PhoneticTranslationNoteDetailsFragment) { event ->
                // A loaded note fills the list with the sentences that have both their text and
                // a translation, and the title.
                if (event is RequestDetailsEvent) {
                    val note = event.noteInfo
                    binding.rvNoteDetailsList.translationAdapter.run {
                        noteInfo = note
                        // Every item gets the note's scene written into it, even one that is then
                        // dropped. For example, three sentences where one has an empty translation
                        // leave two rows, yet all three carry the scene.
                        items = note.noteInfoItemDetails.mapNotNull {
                            it.notesScene = note.noteScene
                            if (it.details.isNullOrEmpty() || it.translation.isNullOrEmpty()) null else it
                        }
                        notifyDataSetChanged()
                    }
                    publishNoteInfo(note, "3")
                    binding.viewNoteTitle.setTitleInfo(note)
                }
            }
        }
    }

    override fun onTranslationToggled() {
        binding.rvNoteDetailsList.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before super.onViewCreated, so the lateinit player is already set for whatever
        // the base class runs from there. Reading it before assignment throws.
        mPlayer = TranslationAudioPlayer()
        com.bumptech.glide.c.E(view, this@PhoneticTranslationNoteDetailsFragment)
        super.onViewCreated(view, savedInstanceState)
    }

    lateinit var mPlayer: TranslationAudioPlayer

    companion object {
        const val defaultIndex = 0
    }
}
