/*
 * Shows the items of an offline note in a list, reading the note from a NoteDetailsRequest held at
 * activity scope and sending saves and translation requests back through its input method.
 * onViewCreated sets that request object and a new audio player before calling super, and the
 * other methods depend on both lateinit fields. initView attaches the list adapter to the hosting
 * activity's edit and action toolbars and registers page states with a retry path. setListener
 * observes the request's data and renders any note that is already loaded through showNoteDetails,
 * which filters the items, picks an empty or success page and may request a summary once.
 * onDestroyView detaches the toolbars, the player and the keyboard listener that the earlier steps
 * attached.
 */
package com.galtavo.transaient.ui.noteV2.origin

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.activityViewModels
import app.audio2.RateChangeTask
import app.audio2.TranslationAudioPlayer
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteDetailsList
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityNoteDetailsV111Binding
import com.galtavo.transaient.databinding.FragmentOfflineRecordNoteOriginDetailsBinding
import com.galtavo.transaient.ui.base.BaseDataBindFragment
import com.galtavo.transaient.ui.note.AudioSummaryRequester
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import com.galtavo.transaient.ui.note.dialog.TranslateLoadingDialog
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.zenderex.loading.dialog.LoadingDialog
import app.popup.keyboard.KeyboardListener
import app.popup.keyboard.KeyboardObserver
import kotlin.jvm.internal.Ref
import app.lifecycle.LifecycleScopes
import app.player.BluetoothUiHelper
import pagestate.PageStateManager
import app.loadstate.ConstantCallback
import app.note2.EditNoteListener
import app.note.RequestOfflineTranslateEvent
import app.note.RequestUpdateNoteEvent
import app.note.model.EmptyNoteItem
import app.note.offlinedetail.OfflineNoteOriginDetailLambda
import app.note.origindetails.ConsumeEventLambda
import app.note.origindetails.loadSummary
import app.note.origindetails.OriginDetailsBindingInflater
import app.note.origindetails.OriginDetailsCallback
import app.note.origindetails.OriginDetailsObserver
import app.loadstate.MivoViaEvent
import app.ui.click.ErrorLayoutState
import app.ui.click.LoadingLayoutState
import app.ui.click.TranscriptionErrorLayoutState
import app.ui.click.TranscriptionErrorRetryState
import tornerex.TorneRexPage
import app.error.RequestHelper
import app.voice.settings.VoiceTranslationSettingsListener

class OfflineRecordNoteOriginDetailsFragment :
    BaseDataBindFragment<FragmentOfflineRecordNoteOriginDetailsBinding>(
        OriginDetailsBindingInflater
    ), VoiceTranslationSettingsListener, EditNoteListener, KeyboardListener {

    /**
     * Assigned in onViewCreated from getScopeViewModel with the activity, so reading it before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var noteDetailsRequest: NoteDetailsRequest
    /**
     * A new player is created on each onViewCreated. onStop and onDestroyView both release it.
     */
    lateinit var player: TranslationAudioPlayer
    /**
     * Created by setLanguage. onDestroyView dismisses it and sets it back to null.
     */
    var translateLoadingDialog: TranslateLoadingDialog? = null
    /**
     * Scoped to the activity by activityViewModels, so it outlives this fragment's view.
     */
    val audioSummaryViewModel by activityViewModels<AudioSummaryRequester>()

    override fun onStart2() {

    }

    fun onResume2() {

    }

    fun onPause2() {

    }

    /**
     * Nothing is sent if noteInfo has no value yet. The note is changed in place: it is stamped,
     * and every item is locked from editing before the update event sends it.
     */
    override fun onStop2() {
        val noteInfo = (noteDetailsRequest.noteInfo.value ?: return).also {
            it.updateTimeMillis = System.currentTimeMillis()
            it.isLocalVersionCode = true
            it.noteInfoItemDetails.forEach {
                it.editable = false
            }
        }
        noteDetailsRequest.input(RequestUpdateNoteEvent(noteInfo))
    }

    fun onLoadingEnd() {

    }

    override fun setListener() {
        with(noteDetailsRequest) {
            // Every observer is built from this fragment and a number: 0 for noteStateData, 1 for
            // noteInfoData and 2 for output.
            noteStateData.observe(viewLifecycleOwner, OriginDetailsObserver(this@OfflineRecordNoteOriginDetailsFragment, 0))
            noteInfoData.observe(viewLifecycleOwner, OriginDetailsObserver(this@OfflineRecordNoteOriginDetailsFragment, 1))
            output(this@OfflineRecordNoteOriginDetailsFragment, OriginDetailsObserver(this@OfflineRecordNoteOriginDetailsFragment, 2))
            // Renders a note that was loaded before these observers were attached, so it shows
            // without waiting for a new value.
            noteInfo.value?.let {
                showNoteDetails(noteInfo = it, items = it.noteInfoItemDetails)
            }
        }
        // Removed again in onDestroyView. Without that, KeyboardObserver would keep a reference to
        // a destroyed fragment.
        KeyboardObserver.addListener(this)
    }

    override fun isEnabled(): Boolean {
        // True once an edit was recorded in this editing session.
        return binding.originDetailList.adapter.translatingCount > 0
    }

    override fun initView() {
        val originDetailsAdapter =
            binding.originDetailList.adapter as OfflineNoteOriginDetailAdapter
        val backOrForwardListener =
            ((requireActivity() as OfflineNoteDetailsActivity).binding as ActivityNoteDetailsV111Binding).editToolbar
        // The adapter may still point to a toolbar from an earlier view. Its listener is cleared
        // first so that toolbar no longer drives this adapter.
        originDetailsAdapter.toolbar?.setOnBackOrForwardListener(null)
        originDetailsAdapter.toolbar = backOrForwardListener
        // Back and forward taps on the edit toolbar move the adapter between texts.
        backOrForwardListener.setOnBackOrForwardListener {
            originDetailsAdapter.switchTexts(it)
        }
        val rightSearchToolbar =
            ((requireActivity() as OfflineNoteDetailsActivity).binding as ActivityNoteDetailsV111Binding).actionToolbar
        // The old search toolbar loses both its listeners before the adapter takes the new one.
        originDetailsAdapter.searchToolbar?.onBackOrForwardListener = null
        originDetailsAdapter.searchToolbar?.onSearchListener = null
        originDetailsAdapter.searchToolbar = rightSearchToolbar
        rightSearchToolbar.onBackOrForwardListener = OfflineNoteOriginDetailLambda(originDetailsAdapter, rightSearchToolbar)
        // The reload listener is created before the callback it reads, so it gets it through this holder.
        val callbackRef = Ref.ObjectRef<OriginDetailsCallback>()
        // LoadingLayoutState is the default callback, and four states are added for error,
        // transcription retry, transcription error and loading.
        val diffAdapter = PageStateManager.newBuilder().apply {
            defaultCallback = LoadingLayoutState::class.java
            addCallback(ErrorLayoutState())
            addCallback(TranscriptionErrorRetryState())
            addCallback(TranscriptionErrorLayoutState())
            addCallback(LoadingLayoutState())
        }

        val pageState = PageStateManager(diffAdapter).register(binding.originDetailList) {
            // A retry hands the state that the page shows to the reload callback.
            (currentPageState?.layout?.getTag(com.zenderex.atmosphere.skin.R.id.state_page_tag) as? MivoViaEvent)
                ?.let { callbackRef.element?.invoke(it) }
        }
        // The holder is filled only after registration. A retry that arrives earlier finds it null
        // and does nothing, because invoke is reached through ?.
        val originDetailsCallback = OriginDetailsCallback(this@OfflineRecordNoteOriginDetailsFragment, 1)
        callbackRef.element = originDetailsCallback
        registerLoadSir(pageState, ConsumeEventLambda, originDetailsCallback)
    }

    override fun initData() {
        // The list gets the same player that onDestroyView later detaches and releases.
        binding.originDetailList.player = player
    }

    fun showNoteDetails(
        noteInfo: NoteInfo,
        items: List<NoteInfoItemDetails>
    ) {
        val audioQuestionRecyclerView = binding.originDetailList
        val adapter = audioQuestionRecyclerView.adapter
        adapter.noteInfo = noteInfo
        // The scene is written to every passed item, including those the filter below drops.
        items.forEach { it.notesScene = noteInfo.noteScene }
        val filterList = mutableListOf<NoteInfoItemDetails>()
        // An item with null or empty details is dropped. In WelnoVel, such an item is kept
        // if it has a translation. For example, details "" with translation "hi" is kept in a
        // call, and dropped in any other scene.
        for (i in items.indices) {
            val item = items[i]
            if ((item.details.isNullOrEmpty())) {
                if (noteInfo.noteScene == SceneType.WelnoVel) {
                    if (item.translation.isNullOrEmpty()) {
                        continue
                    }
                } else {
                    continue
                }
            }
            filterList.add(item)
        }

        // The adapter treats three scenes as translation scenes: SimultaneousInterpretation,
        // AudioVideoTranslation and WelnoVel.
        adapter.isTranslationScene = noteInfo.noteScene == SceneType.SimultaneousInterpretation
            || noteInfo.noteScene == SceneType.AudioVideoTranslation
            || noteInfo.noteScene == SceneType.WelnoVel
        // The whole filtered list replaces the adapter's items, so every row is redrawn.
        adapter.setItems(filterList)
        adapter.notifyDataSetChanged()
        // ConstantCallback.THIRD is shown when the note has nothing to display. Otherwise the list
        // is shown and a summary request may follow.
        if (hasNoVisibleText(noteInfo)) {
            showExPage(ConstantCallback.THIRD)
        } else {
            showSuccess()
            val param = (activity as? OfflineNoteDetailsActivity)?.currentPageState?.layout?.getCurrentCallback()
            if (param == TorneRexPage::class.java || param == LoadingLayoutState::class.java) {
            }
            else {
                // This runs at most once per fragment instance, since retryCount starts at 1 and
                // only goes down. It is skipped while the activity's page shows TorneRexPage
                // or LoadingLayoutState.
                if (retryCount >= 1) {
                    --retryCount
                    requestSummary()
                }
            }
        }
    }

    // How many more times the summary may be requested.
    private var retryCount = 1

    /**
     * loadSummary runs in this fragment's lifecycle scope, started through
     * RequestHelper.launchDefault.
     */
    private fun requestSummary() {
        RequestHelper.launchDefault(LifecycleScopes.lifecycleScope(this)) { loadSummary(this@OfflineRecordNoteOriginDetailsFragment) }
    }

    /**
     * An empty list returns true. Outside AudioVideoTranslation, the result is true only for a
     * single item with null or empty details. For example, two items that both have empty details
     * return false. In AudioVideoTranslation, the result is true unless some item reports
     * hasVisibleText.
     */
    fun hasNoVisibleText(noteInfo: NoteInfo): Boolean {
        val jishuData = noteInfo.noteInfoItemDetails
        if (jishuData.isEmpty()) {
            return true
        }
        if (noteInfo.noteScene != SceneType.AudioVideoTranslation) {
            return TextUtils.isEmpty(jishuData.getOrNull(0)?.details) && jishuData.size == 1
        }
        for (i in jishuData) {
            if (i.hasVisibleText()) {
                return false
            }
        }
        return true
    }

    override fun applyFontSettings(fontSettings: FontSettings) {
        // The font setting goes straight to the list view.
        binding.originDetailList.setFontSetting(fontSettings)
    }

    override fun onClose() {

    }

    /**
     * The language is stored on the request before the translate event is sent. The event reads
     * noteInfo.value with !!, so a note must already be loaded.
     */
    override fun setLanguage(language: LanguageBean) {
        noteDetailsRequest.language = language
        val context = requireContext()
        val loadingDialog = BluetoothUiHelper().createLoadingDialog(context)
        // The dialog is kept so that onDestroyView can dismiss it.
        translateLoadingDialog = loadingDialog as TranslateLoadingDialog
        loadingDialog.show()
        // The texts are set after show, in this order: translating, completed and failed.
        translateLoadingDialog?.setTexts(
            context.getString(R.string.translating),
            context.getString(R.string.translation_completed),
            context.getString(R.string.translation_failed_032ee1)
        )
        noteDetailsRequest.input(RequestOfflineTranslateEvent(noteDetailsRequest.noteInfo.value!!, language))
    }

    override fun onFontChanged(fontSettings: VoiceTranslationFontSettings) {

    }

    override fun onSpeedChanged(speed: VoiceTranslationPlaybackSpeed) {
        // The rate change runs on ThreadUtils' single-thread executor with speed.size, not on the
        // main thread.
        ThreadUtils.executeBySingle(RateChangeTask(player, speed.size))
    }

    fun onPageSelected(index: Int) {

    }

    override fun onTranslationToggled() {

    }

    override fun onLanguageChanged() {

    }

    override fun onDestroyView() {
        (binding.originDetailList.adapter as? OfflineNoteOriginDetailAdapter)?.also {
            it.toolbar?.setOnBackOrForwardListener(null)
            it.searchToolbar?.onBackOrForwardListener = null
            it.searchToolbar?.onSearchListener = null
            it.toolbar = null
            it.searchToolbar = null
        }
        val originDetailList = binding.originDetailList
        // Cancels any job the list still has running, so it does not touch the list after the view
        // is gone.
        originDetailList.pendingJob?.cancel(null)
        originDetailList.player = null
        originDetailList.adapter.player = null
        // The listener is cleared and the queued progress and completion tasks are removed before
        // release, so neither runs against a released player.
        player.player.setListener(null)
        ThreadUtils.getMainHandler().removeCallbacks(player.progressTask)
        ThreadUtils.getMainHandler().removeCallbacks(player.completionTask)
        player.player.release()
        translateLoadingDialog?.dismiss()
        translateLoadingDialog = null
        // Matches the addListener call in setListener.
        KeyboardObserver.removeListener(this)
        com.bumptech.glide.c.E(binding.root, null)
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        (binding.originDetailList.adapter as OfflineNoteOriginDetailAdapter).updatePlayState("xx", EmptyNoteItem.EMPTY)
        player.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both lateinit fields are set before super.onViewCreated, so code that runs in the base
        // class can already use them.
        noteDetailsRequest = getScopeViewModel(requireActivity(), NoteDetailsRequest::class.java)
        player = TranslationAudioPlayer()
        com.bumptech.glide.c.E(view, this)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
