/*
 * Shows a note's transcribed text and title for editing, and a translation panel that appears once
 * a translation succeeds. initView takes the NoteDetailsRequest from the host activity and applies
 * the cached font size. setListener then subscribes to that request's note state and output, to
 * app-wide note-operate events and to keyboard changes. loadData and setLanguage send detail and
 * translate events into the request, and the answers come back through onRequestResult to fill the
 * views. noteDetailsRequest is lateinit and assigned only in initView, so setListener, loadData
 * and setLanguage all rely on initView having run first.
 */
package com.galtavo.transaient.ui.note.transcription

import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.lifecycle.Lifecycle
import app.error.RequestHelper
import app.insets.ResourceDisplayKt.getColor
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.note.RequestDetailsEvent
import app.note.RequestTranslateEvent
import app.note.save.SaveTranscriptionNoteJob
import app.note.save.TranscriptionNoteDetailsBindingFactory
import app.note.save.TranscriptionNoteDetailsObserver
import app.note2.EditNoteListener
import app.player.BluetoothUiHelper
import app.reflect.CompatUtils
import app.lifecycle.LifecycleScopes
import app.tws.ChangeObserverAdapter
import app.insets.isTouchOutsideEditText
import app.note.NoteDetailsViewModel
import com.galtavo.transaient.ui.note.NoteDetailsActivity
import app.popup.keyboard.KeyboardListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlinx.coroutines.CoroutineScope
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R.string
import com.galtavo.transaient.R as TransaientR
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentTranscriptionNoteDetailsBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import com.galtavo.transaient.ui.note.dialog.TranslateLoadingDialog
import com.zenderex.atmosphere.skin.R
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import com.zenderex.loading.dialog.LoadingDialog
import kotlinx.coroutines.Dispatchers

@Deprecated("OfflineNoteDetailsActivity")
class TranscriptionNoteDetailsFragment :
    BaseDataBindFragment<FragmentTranscriptionNoteDetailsBinding>(TranscriptionNoteDetailsBindingFactory.FACTORY),
    EditNoteListener {


    // The text's box shrinks above the keyboard while it is open and fills the page again once it
    // closes.
    private val eventSubscriber = object : KeyboardListener {
        // The new height is measured from the box's present height, not the full page. For
        // example, if 116pt converts to 300px, a 1800px box with a 700px keyboard becomes 300 +
        // 1100 = 1400px.
        override fun onKeyboardHeightChanged(height: Int) {
            val lp = binding.ll.layoutParams as LinearLayout.LayoutParams
            lp.height = AdaptScreenUtils.pt2Px(116f) + (binding.ll.height - height)
            binding.ll.layoutParams = lp
        }

        // MATCH_PARENT undoes any height set while the keyboard was open.
        override fun onClose() {
            val lp = binding.ll.layoutParams as LinearLayout.LayoutParams
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            binding.ll.layoutParams = lp
        }
    }
    var title: String = ""
    lateinit var noteDetailsRequest: NoteDetailsRequest
    /**
     * Non-null only from setLanguage until 1000 ms after a translate result arrives while the
     * dialog is showing.
     */
    private var translateLoadingDialog: TranslateLoadingDialog? = null


    override fun initView() {
        val activity = requireActivity()
        // The activity is passed as the scope, so the instance lives with the activity rather than
        // with this fragment.
        noteDetailsRequest = getScopeViewModel(activity, NoteDetailsRequest::class.java)

        // The translation view scrolls its own text instead of growing, with a vertical scrollbar
        // turned on below.
        binding.noteDetailsTranslateTv.movementMethod = ScrollingMovementMethod.getInstance()

        binding.noteDetailsTranslateTv.isVerticalScrollBarEnabled = true

        // Both text views start at the cached size; applyFontSettings changes them later.
        var fontSize = ServiceHub.getCacheInterface().getCurrentFontSize()
        CompatUtils.setTextSizePt(binding.noteDetailsTextTv, fontSize.size)

        CompatUtils.setTextSizePt(binding.noteDetailsTranslateTv, fontSize.size)

    }

    override fun setListener() {

        // This fragment is the lifecycle owner, so the observer stops when the fragment is
        // destroyed.
        noteDetailsRequest.noteState
            .observe(this, ChangeObserverAdapter(3, TranscriptionNoteDetailsObserver(this, 0)))

        // Results of the detail and translate events sent in loadData and setLanguage arrive here.
        noteDetailsRequest.output(this) { onRequestResult(it) }

        // Events on the app-scoped bus are keyed by the NoteOperateEventType class name. They are
        // delivered on the main thread only while this fragment is at least STARTED.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            NoteOperateEventType::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            TranscriptionNoteDetailsObserver(this, 1)
        )

        // Paired with the unregister in onDestroy, because the keyboard observer holds this
        // listener beyond the view's lifetime.
        app.popup.keyboard.KeyboardObserver.register(eventSubscriber)

    }


    override fun initData() {
        val activity = activity
        activity?.apply{
            // A touch outside the text field closes the keyboard and goes on to the views below.
            window.decorView.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN && currentFocus.isTouchOutsideEditText(event)) {
                    KeyboardUtils.hideSoftInput(this)
                }
                false
            }
        }
    }

    override fun loadData() {

        // Throws if noteInfo has not been published before loading; the note is sent whole in the
        // detail event.
        val noteInfo: NoteInfo = noteDetailsRequest.noteInfo.value!!
        noteDetailsRequest.input(RequestDetailsEvent(noteInfo))
    }


    override fun setLanguage(bean: LanguageBean) {
        val context = requireContext()
        val loadLayoutCreator = LoadingDialog.create(context, BluetoothUiHelper())
        // The cast throws unless the created dialog is a TranslateLoadingDialog.
        translateLoadingDialog = loadLayoutCreator.dialog as TranslateLoadingDialog
        // The dialog is shown before the request goes out because onRequestResult reports a result
        // only while the dialog is showing.
        loadLayoutCreator.show()
        if (translateLoadingDialog != null) {
            // Sets the texts for the in-progress, success and failure states, in that order.
            translateLoadingDialog!!.setTexts(context.getString(string.translating), context.getString(string.translation_completed), context.getString(string.translation_failed_032ee1))
        }
        val noteInfo: NoteInfo = noteDetailsRequest.noteInfo.value!!
        // Throws if no note is set; the chosen language travels with the note and comes back as
        // targetLanguage.
        noteDetailsRequest.input(RequestTranslateEvent(noteInfo,bean))
    }

    override fun onLanguageChanged() {
        // A language change hides the translation panel until a new translation succeeds.
        updatePlayView(false)
    }

    /**
     * The main text gets the full font settings, but the translation view takes only the size.
     */
    override fun applyFontSettings(fontSettings: FontSettings) {
        binding.noteDetailsTextTv.setFontSettings(fontSettings)
        val translateTv = binding.noteDetailsTranslateTv
        CompatUtils.setTextSizePt(translateTv, fontSettings.size)
    }



    /**
     * Undo and redo act on the text view's own edit history, whose undo list also drives
     * isEnabled.
     */
    fun undo() {
        binding.noteDetailsTextTv.editState.undo()
    }

    fun redo() {
        binding.noteDetailsTextTv.editState.redo()
    }

    // True when the text has pending edits or the title differs from the original one.
    override fun isEnabled(): Boolean {
        // No pending undo actions with title "A" against original "A" gives false. Any undo action
        // gives true whatever the title is.
        return if (binding.noteDetailsTextTv.editState.undoActions.isEmpty()) {
            !TextUtils.equals(binding.noteDetailsTitleV.getTitle(), binding.noteDetailsTitleV.originalTitle)
        } else {
            true
        }
    }

    /**
     * Saves using the title as currently shown, on this fragment's lifecycle scope.
     */
    override fun onStop2() {
        val title = binding.noteDetailsTitleV.getTitle()
        RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(this), SaveTranscriptionNoteJob(this, title, null
        ) as suspend CoroutineScope.() -> Unit)
    }

    override fun onDestroy() {
        super.onDestroy()
        app.popup.keyboard.KeyboardObserver.unregister(eventSubscriber)
    }

    /**
     * Shows or hides the translation panel and sets the activity's play view background to match.
     * The play view gets the container color when shown and no background when hidden.
     */
    fun updatePlayView(show: Boolean) {
        if (show) {
            binding.noteDetailsTranslateLl.showView()
            activity?.findViewById<View>(TransaientR.id.note_details_play_view)
                ?.setBackgroundColor(getColor(R.color.colorbgcontainer, null))
        } else {
            binding.noteDetailsTranslateLl.hideView()
            activity?.findViewById<View>(TransaientR.id.note_details_play_view)?.background = null
        }
    }

    /** A loaded note fills the text and title; a translation shows in its panel once it is made. */
    private fun onRequestResult(it: NoteDetailsViewModel) {
        when (it) {
            is RequestDetailsEvent -> {
                // Only the first detail item's text is used; an empty list puts null into the text
                // view.
                val note = it.noteInfo
                binding.noteDetailsTextTv.setText(note.noteInfoItemDetails.getOrNull(0)?.details)
                noteDetailsRequest.publishNoteInfo(note, "6")
                // The title view is given the whole note, not a string.
                binding.noteDetailsTitleV.setTitle(note)
            }

            is RequestTranslateEvent -> {
                // A missing bean, or null or empty text, counts as a failed translation.
                val isEmpty = it.translateBean?.translateText.isNullOrEmpty()
                // The result shows only while the loading dialog does; it closes 1000 ms later.
                if (translateLoadingDialog?.isShowing == true) {
                    translateLoadingDialog?.showResult(!isEmpty)
                    // The shared LoadingDialog is dismissed and the field cleared together, so a
                    // later result cannot report to a closed dialog.
                    ThreadUtils.runOnUiThreadDelayed({
                        LoadingDialog.dismiss()
                        translateLoadingDialog = null
                    }, 1000)
                }
                // On failure the earlier translation text, language and translateNote are left as
                // they were.
                if (!isEmpty) {
                    updatePlayView(true)
                    binding.noteDetailsTranslateTv.text = it.translateBean!!.translateText
                    noteDetailsRequest.language = it.targetLanguage
                    noteDetailsRequest.translateNote = it.translateBean
                }
                (activity as? NoteDetailsActivity)?.findViewById<View>(TransaientR.id.note_details_translate_iv)
                    ?.isSelected = !isEmpty
            }

            else -> {}
        }
    }

    companion object {
        const val defaultInt = 0
        const val defaultValue = 0
    }
}
