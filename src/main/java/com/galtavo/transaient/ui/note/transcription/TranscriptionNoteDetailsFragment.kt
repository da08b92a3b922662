package com.galtavo.transaient.ui.note.transcription

import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.lifecycle.Lifecycle
import app.error.RequestHelper
import app.elnezo.details.DetailsCallback
import app.insets.TouchDispatcher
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
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R.string
import com.galtavo.transaient.R as TransaientR
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.StateChangeObserver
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
    BaseDataBindFragment<FragmentTranscriptionNoteDetailsBinding>(TranscriptionNoteDetailsBindingFactory),
    EditNoteListener {


    private val eventSubscriber = DetailsCallback(this, 1)
    var title: String = ""
    private lateinit var noteDetailsRequest: NoteDetailsRequest
    private var translateLoadingDialog: TranslateLoadingDialog? = null


    override fun initView() {
        val activity = requireActivity()
        // noteDetailsRequest is lateinit and is read by setListener, loadData and setLanguage, so
        // this assignment has to run before any of them.
        noteDetailsRequest = getScopeViewModel(activity, NoteDetailsRequest::class.java)

        // Lets the translation scroll inside its own TextView instead of growing the layout; the
        // scrollbar shows that more text is there.
        binding.noteDetailsTranslateTv.movementMethod = ScrollingMovementMethod.getInstance()

        binding.noteDetailsTranslateTv.isVerticalScrollBarEnabled = true

        // Both views start from the same cached size so the original and the translation match
        // until applyFontSettings changes them.
        var fontSize = ServiceHub.getCacheInterface().getCurrentFontSize()
        CompatUtils.setDatabaseSize(binding.noteDetailsTextTv, fontSize.size)

        CompatUtils.setDatabaseSize(binding.noteDetailsTranslateTv, fontSize.size)

    }

    override fun setListener() {

        noteDetailsRequest.noteState
            .observe(this, ChangeObserverAdapter(3, TranscriptionNoteDetailsObserver(this, 0)))

        noteDetailsRequest.output(this, StateChangeObserver(this, 27))

        // Events are delivered only while the fragment is at least STARTED, on Main.immediate, so
        // they run straight away when posted from the main thread.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            this,
            NoteOperateEventType::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            TranscriptionNoteDetailsObserver(this, 1)
        )

        // Paired with the unregister in onDestroy; moving one without the other leaves the
        // subscriber registered.
        app.popup.keyboard.KeyboardObserver.register(eventSubscriber)

    }


    override fun initData() {
        val activity = activity
        activity?.apply{
            window.decorView.setOnTouchListener(TouchDispatcher(this, 0))
        }
    }

    override fun loadData() {

        // The !! throws if noteInfo has no value yet, so it must be set before loading starts.
        val noteInfo: NoteInfo = noteDetailsRequest.noteInfo.value!!
        noteDetailsRequest.input(RequestDetailsEvent(noteInfo))
    }


    override fun setLanguage(bean: LanguageBean) {
        val context = requireContext()
        val loadLayoutCreator = LoadingDialog.create(context, BluetoothUiHelper())
        // The cast throws unless the created dialog is a TranslateLoadingDialog.
        translateLoadingDialog = loadLayoutCreator.dialog as TranslateLoadingDialog
        loadLayoutCreator.show()
        if (translateLoadingDialog != null) {
            translateLoadingDialog!!.setTexts(context.getString(string.translating), context.getString(string.translation_completed), context.getString(string.translation_failed_032ee1))
        }
        val noteInfo: NoteInfo = noteDetailsRequest.noteInfo.value!!
        noteDetailsRequest.input(RequestTranslateEvent(noteInfo,bean))
    }

    override fun onLanguageChanged() {
        // A language change hides the translation panel until the view is shown again.
        updatePlayView(false)
    }

    override fun applyFontSettings(fontSettings: FontSettings) {
        binding.noteDetailsTextTv.setFontSettings(fontSettings)
        val translateTv = binding.noteDetailsTranslateTv
        // The original text takes the full settings, while the translation takes only the size.
        CompatUtils.setDatabaseSize(translateTv, fontSettings.size)
    }



    override fun undo() {
        binding.noteDetailsTextTv.editState.undo()
    }

    override fun redo() {
        binding.noteDetailsTextTv.editState.redo()
    }

    // True when the text has pending edits or the title differs from the original one.
    override fun isEnabled(): Boolean {
        return if (binding.noteDetailsTextTv.editState.edit.isEmpty()) {
            !TextUtils.equals(binding.noteDetailsTitleView.titleEditText.text.toString(), binding.noteDetailsTitleView.originalTitle)
        } else {
            true
        }
    }

    override fun saveTitle() {
        val title = binding.noteDetailsTitleView.title
        // The save job runs in this fragment's lifecycle scope.
        RequestHelper.launchDefault(LifecycleScopes.getLifecycleScope(this), SaveTranscriptionNoteJob(this, title, null
        ))
    }

    override fun onDestroy() {
        super.onDestroy()
        app.popup.keyboard.KeyboardObserver.unregister(eventSubscriber)
    }

    /**
     * When show is false the play view's background is cleared; when it is true it gets the
     * container colour. A missing play view is skipped.
     */
    fun updatePlayView(show: Boolean) {
        if (show) {
            binding.noteDetailsTranslateLayout.showView()
            activity?.findViewById<View>(TransaientR.id.note_details_play_view)
                ?.setBackgroundColor(getColor(R.color.colorbgcontainer, null))
        } else {
            binding.noteDetailsTranslateLayout.hideView()
            activity?.findViewById<View>(TransaientR.id.note_details_play_view)?.background = null
        }
    }
}
