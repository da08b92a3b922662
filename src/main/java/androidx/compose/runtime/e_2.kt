/*
 * Bundles many unrelated one-argument callbacks into one class: each instance carries an id fixed
 * at construction plus two captured values, and the generic invoke dispatches on that id. It casts
 * its argument to the type the chosen branch expects and either handles it inline or forwards it
 * to a typed overload: Throwable for cleanup, Int for button results, LanguageBean for language
 * picks, or to the FrameLayout and image-option configurers. Every branch casts first, second and
 * the argument without checks, so a caller pairing an id with the wrong types gets a
 * ClassCastException.
 */
package androidx.compose.runtime

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.collection.MutableScatterSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.home.headset.BatteryLevelViewInit
import app.chat.ui.AudioSummaryLayoutBuilder
import app.chat.ui.LayoutStyler
import app.welnovel.ViewClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.ElneZoImageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.recorder.NoiseReductionType
import com.galtavo.recorder.WaveConfig
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.FragmentLoginPhoneBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.ui.base.BaseLoadingDialog
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.chat.view.AiChatAudioSummaryItemView
import com.galtavo.transaient.ui.chat.chat.view.AiChatNoteStateView
import com.galtavo.transaient.ui.chat.chat.view.AiChatNoteView
import com.galtavo.transaient.ui.chat.edit.AiHistoryActivity
import com.galtavo.transaient.ui.chat.edit.view.AiHistoryItemView
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.galtavo.transaient.ui.device.set.wallpapers.CustomizableWallpapersActivity
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoImageView
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoRecyclerView
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import com.galtavo.transaient.ui.main.home.view.BatteryLevelView
import com.galtavo.transaient.ui.main.my.view.UserRightsAndInterestsView
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneSideSingleButtonRecyclerView
import com.galtavo.transaient.ui.main_languageTranslation.one.view.TwoDirectionChatRecyclerView
import com.galtavo.transaient.ui.main_languageTranslation.one.view.TwoDirectionSingleButtonChatRecyclerView
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import com.galtavo.transaient.ui.note.view.NotePlayView
import com.galtavo.transaient.ui.note.view.NoteTextView
import com.galtavo.transaient.ui.note.view.SearchStatusBarToolbar
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.ui.view.DbImageView
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import com.zenderex.loading.dialog.LoadingDialog
import app.reflect.CompatUtils
import app.audioconvert.ConvertManager
import app.headset.set.CoroutineErrorHandler
import app.notes.flash.ElneZoImageConfigurer
import app.elnezo.details.EditNormal
import app.elnezo.details.RequestSaveContentEvent
import app.elnezo.details.RequestTranslateEvent
import aihistory.IdListEvent
import app.aihistory.HistoryItemTagBinder
import app.image.ImageFileSource
import app.image.ImageRequestOptions
import app.image.ImageUtilsKt.createFallbackDrawable
import loading.LoadingStyle
import app.note2.DeleteNoteAction
import app.note2.FontSettingsListener
import app.note2.SaveNoteAction
import app.loadstate.ExPageState
import app.recording.RecordController
import app.error.RequestHelper
import app.note.ui.SearchFindContentData
import app.sidekey.SideKeySetCoroutine
import app.soundeffect.DeleteEqCoroutine
import app.beauty.TodoMarkdownConverter
import app.note.upload.ActionHandler
import app.note.upload.UploadItem
import app.note.upload.UploadManager
import app.note.upload.UploadStatusCallback
import views.addDbImageView
import views.getActivity
import views.getDrawable
import views.setFrameLayoutParams
import views.setLinearLayoutParams
import views.setThrottledClickListener
import java.io.BufferedReader
import java.util.ArrayList
import java.util.concurrent.Future
import kotlin.jvm.internal.Lambda

/**
 * Single-argument lambda shared by several call sites; [id] selects which body runs,
 * [first] and [second] are the captured values.
 */
@Suppress("UNCHECKED_CAST")
class e_2(
    val id: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Each id forwarded to an overload must appear in that overload's own when, or it lands in the
     * overload's else branch. In practice 23 reaches the Throwable else, 27 the LanguageBean else,
     * 22 the Int else, 17 the FrameLayout else and 18 the image-options else.
     */
    override fun invoke(arg: Any?): Any? {
        when (id) {
            0 -> invoke(arg as Throwable?)
            // arg must be non-null, since the !! throws NullPointerException before anything is
            // recorded; the captured set is optional and is passed arg through its a method only
            // when present.
            1 -> {
                (first as ControlledComposition).recordWriteOf(arg!!)
                (second as MutableScatterSet<Any?>?)?.a(arg)
            }
            2 -> invoke(arg as Throwable?)
            3 -> invoke(arg as Throwable?)
            4 -> invoke(arg as Throwable?)
            5 -> invoke(arg as Throwable?)
            6 -> configureFrameLayout(arg as FrameLayout)
            7 -> {
                (first as AiChatNoteView).apply {
                    // Hands the captured item to the view's upload-state callback; when no
                    // callback is set, the safe call makes this a no-op.
                    mUploadStateChange?.invoke(second as ChatNoteFunVm)
                }
            }
            8 -> {
                // arg is a confirmation result: only true shows the loading dialog and submits the
                // captured ids as a single IdListEvent, while false changes nothing.
                if (arg as Boolean) {
                    (first as AiHistoryActivity).apply {
                        LoadingDialog.create(this, LoadingStyle).show()
                        mAiHistoryRequest.input(IdListEvent(second as List<String>))
                    }
                }
            }
            9 -> configureImageOptions(arg as ImageRequestOptions)
            10 -> {
                // Wraps the selected item, the captured value and the activity in a
                // SideKeySetCoroutine and hands it to RequestHelper with the activity's
                // lifecycleScope and a CoroutineErrorHandler built with 6.
                val info = arg as SelectionItemInfo
                (first as SideBySideActivity).apply {
                    RequestHelper.launchWithContext(lifecycleScope, CoroutineErrorHandler(6),
                        SideKeySetCoroutine(second as kotlin.jvm.internal.y_2, info, this, null))
                }
            }
            11 -> invoke((arg as Number).toInt())
            12 -> configureImageOptions(arg as ImageRequestOptions)
            13 -> invoke((arg as Number).toInt())
            14 -> {
                val layout = arg as LinearLayout
                val images = first as List<ElneZoImageBean>
                val imageView = second as ElneZoImageView
                // Adds one image view per bean in list order, and each configurer gets its index
                // and the whole list; an empty list adds nothing to the layout.
                images.forEachIndexed { index, bean ->
                    addDbImageView(layout, ElneZoImageConfigurer(index, bean, imageView, images))
                }
            }
            15 -> invoke(arg as LanguageBean?)
            16 -> invoke((arg as Number).toInt())
            17 -> configureFrameLayout(arg as FrameLayout)
            18 -> configureImageOptions(arg as ImageRequestOptions)
            19 -> {
                val config = arg as WaveConfig
                (first as RecordController).apply {
                    // Copies the controller's recorder mode, audio source, file callback and
                    // effect frames onto the config, and sets the noise reduction from the
                    // captured value.
                    config.mRecorderMode = recorderMode
                    config.mIAudioSource = audioSource
                    config.createFile = resultCallback
                    config.noiseReductionType = second as NoiseReductionType
                    // The two AI scene types get 24000 Hz, and AudioVideoTranslation and every
                    // other scene get 16000 Hz.
                    config.sampleRate = when (sceneType) {
                        SceneType.AiYyhc,
                        SceneType.AiWjYyhc,
                        -> 24000

                        SceneType.AudioVideoTranslation -> 16000

                        else -> 16000
                    }
                    config.externalPcmFrames = audioEffect
                }
            }
            20 -> invoke((arg as Number).toInt())
            21 -> invoke((arg as Number).toInt())
            22 -> invoke((arg as Number).toInt())
            23 -> invoke(arg as Throwable?)
            24 -> {
                val configuration = arg as StarrySkyConfiguration
                (first as VoiceTranslationActivity).apply {
                    // The record method is read from the controller at the moment this runs, so a
                    // later change to the controller does not reach this configuration.
                    configuration.listener = mStarrySkyListenerImpl
                    configuration.mISpeechVoiceFunModel = second as ISpeechVoiceFunModel.Online
                    configuration.recordMethod = mRecordMethodController.method
                }
            }
            // Searches every adapter item for the query and builds one SearchFindContentData per
            // occurrence, then reports the whole list to the captured toolbar.
            25 -> {
                val query = arg as String
                val adapter = first as OfflineNoteOriginDetailAdapter
                adapter.refreshVisibleItems()
                val searchResults = ArrayList<SearchFindContentData>()
                adapter.items.forEachIndexed { index, item ->
                    val details = item as NoteInfoItemDetails
                    // In translation scenes the searched text is the details, a newline, then the
                    // translation, so offsets past the details length fall inside the translation.
                    // A null details counts as empty.
                    val textToSearch = if (adapter.isTranslationScene) {
                        //字符 -> 翻译
                        (details.details ?: "") + "\n" + details.translation
                    } else {
                        details.details ?: ""
                    }
                    // Regex.escape makes the query match literally: for example, "a.b" matches
                    // only "a.b" and never "axb".
                    for (match in Regex(Regex.escape(query)).findAll(textToSearch)) {
                        // Rows with an attached view are redrawn at once through
                        // showDetailsWithTranslation with the query. Rows without one are only
                        // marked changed, so the adapter rebinds them when they next appear.
                        val itemView = adapter.recyclerView?.layoutManager?.findViewByPosition(index)
                        if (itemView != null) {
                            (itemView as OfflineNoteOriginDetailItemView).bind.noteEdit
                                .showDetailsWithTranslation(adapter.isTranslationScene, query, -1, -1,
                                    adapter.items[index] as NoteInfoItemDetails)
                        } else {
                            adapter.notifyItemChanged(index)
                        }
                        // range.last is inclusive. For example, query "ab" found in "xxab" gives
                        // first 2 and last 3, and currentIndex records which item it came from.
                        val searchResult = SearchFindContentData(query, match.range.first, match.range.last).apply {
                            currentIndex = index
                        }
                        searchResults.add(searchResult)
                    }
                }
                // When nothing matched, any pending task is dropped, so the scroll below does not
                // run.
                if (searchResults.isEmpty()) {
                    adapter.pendingTask = null
                }
                // Otherwise a pending task left on the adapter scrolls the list to the item
                // position it holds.
                adapter.pendingTask?.let {
                    adapter.recyclerView?.scrollToPosition(it.currentIndex)
                }
                (second as SearchStatusBarToolbar).setSearchNum(searchResults)
            }
            26 -> {
                val fontSettings = arg as FontSettings
                val activity = getActivity(first as Context)
                // The settings apply only when the hosting activity implements
                // FontSettingsListener and the play view already has a note. In any other case
                // they are dropped silently.
                if (activity is FontSettingsListener && (second as NotePlayView).noteInfo != null) {
                    activity.applyFontSettings(fontSettings)
                }
            }
            27 -> invoke(arg as LanguageBean?)
            28 -> {
                (first as OfflineRecordNoteOverviewFragment).apply {
                    TodoMarkdownConverter.itemsToMarkdown(second as String, todoItems ?: emptyList()).also {
                        val noteInfo = noteDetailsRequest.noteInfo.value
                        // The markdown is stored only into an existing summary of a loaded note
                        // with a non-empty id. No summary is created when none is found.
                        if (noteInfo != null && !TextUtils.isEmpty(noteInfo.noteId)) {
                            ServiceHub.getSummarize().findSummarize(noteInfo.noteId)?.let { summarize ->
                                summarize.content = it
                                ServiceHub.getSummarize().updateSummarize(summarize)
                            }
                        }
                    }
                }
            }
            else -> {
                // Fallback for every id not listed above. It turns the image view into an edit
                // button with 10pt of padding, converted to pixels, on each side.
                val view = arg as DbImageView
                val itemView = first as ToDoSummarizeItemView
                AdaptScreenUtils.pt2Px(10f).also { view.setPadding(it, it, it, it) }
                view.setImageDrawable(getDrawable(R.drawable.icon_edit_square, null))
                // Clicks go through the throttled listener with 200L as its interval, to a
                // ViewClickListener built with 24, the item view and the captured context.
                view.setThrottledClickListener(200L, ViewClickListener(24, itemView, second as Context))
            }
        }
        // Whatever the branch did, callers of the generic invoke receive Unit.
        return Unit
    }

    /**
     * The cause is never read, so the same cleanup runs whether the work completed, was cancelled
     * or failed.
     */
    fun invoke(cause: Throwable?) {
        when (id) {
            0 -> {
                val clock = first as BroadcastFrameClock
                // The removal from clock.d, the emptiness check and the reset of clock.e to 0 all
                // happen under the lock on clock.b. Other code holding that lock therefore never
                // sees d empty while e is still unreset.
                synchronized(clock.b) {
                    clock.d.remove(second as d_2<*>)
                    if (clock.d.isEmpty()) {
                        clock.e.set(0)
                    }
                }
            }
            2 -> {
                (first as Future<*>).apply {
                    // Only an unfinished task is cancelled with interruption, and only then is the
                    // reader closed; a finished task leaves the reader untouched.
                    if (!isDone) {
                        cancel(true)
                        // Any exception from close is swallowed, so this cleanup does not throw
                        // from the close step.
                        try {
                            (second as BufferedReader).close()
                        } catch (e: Exception) {
                            // Closing is best effort once the task is cancelled.
                        }
                    }
                }
            }
            3 -> {
                Log.e("UploadManger", "取消上传任务")
                // The status callback is unregistered first, then the upload item is removed from
                // the manager.
                UploadManager.removeCallback(first as UploadStatusCallback)
                UploadManager.removeTask(second as UploadItem)
            }
            4 -> {
                // Unregisters the captured handler under the key held in first.
                ConvertManager.removeListener(first as String, second as ActionHandler)
            }
            5 -> {
                (first as WelnoVelActivity).apply {
                    // The identity check clears the field only while it still holds this job, so a
                    // newer job stored in the meantime survives.
                    if (bluetoothDisconnectConfirmJob === second) {
                        bluetoothDisconnectConfirmJob = null
                    }
                }
            }
            else -> {
                (first as AudioVideoTranslationActivity).apply {
                    // Same identity-guarded reset for id 23 on the audio-video translation screen.
                    if (bluetoothDisconnectConfirmJob === second) {
                        bluetoothDisconnectConfirmJob = null
                    }
                }
            }
        }
    }

    /**
     * Id 15 ignores a null bean, while the else branch, reached with id 27, requires a bean and
     * throws NullPointerException on null.
     */
    fun invoke(bean: LanguageBean?) {
        when (id) {
            15 -> {
                if (bean != null) {
                    LoadingDialog.create(first as Context, LoadingStyle).show()
                    (second as ElneZoRecyclerView).recordAdapter.request?.let {
                        // The translate event carries the chosen langCode and is sent only when
                        // the adapter has a request and that request holds a note.
                        if (it.noteInfo != null) it.input(RequestTranslateEvent(bean.langCode))
                    }
                }
            }
            else -> {
                val lang = bean!!
                (first as NoteInfo).let { noteInfo ->
                    noteInfo.langCn = lang.langCn
                    // The note's language and every item's source language are changed before
                    // saving, so the saved note and the request below see the same values.
                    noteInfo.noteInfoItemDetails.forEach { itemDetail -> itemDetail.sourceLanguage = lang }
                    ServiceHub.getNote()!!.saveNote(noteInfo, "offline_call_recording_lang")
                    (second as OfflineNoteDetailsActivity).apply {
                        showExPage(ExPageState)
                        // The same note object goes to the request under the same tag used for
                        // saving.
                        request.changeNoteInfo(noteInfo, "offline_call_recording_lang")
                        val result = request.translateResult.value
                        // Icons get false when the translate result is DeleteNoteAction or
                        // SaveNoteAction, and true for any other value, null included.
                        if (result == DeleteNoteAction || result == SaveNoteAction) {
                            updateActionIcons(false)
                        } else {
                            updateActionIcons(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * value selects a button. Branches 11, 13 and 16 act only on the values they list, and
     * branches 20, 21 and else ignore value.
     */
    fun invoke(value: Int) {
        when (id) {
            11 -> {
                if (value == 1) {
                    (first as SoundEffectActivity).apply {
                        // The message is set by casting the dialog to BaseLoadingDialog before
                        // show, so the created dialog must be of that type.
                        LoadingDialog.create(this, LoadingStyle).also {
                            (it.dialog as BaseLoadingDialog).setMessage(
                                CompatUtils.getStringRes(StringR.string.deleting_f8de3d))
                        }.show()
                        RequestHelper.launchWithContext(lifecycleScope, CoroutineErrorHandler(8),
                            DeleteEqCoroutine(second as EarphoneEQEntityInfoVm, this, null))
                    }
                }
            }
            13 -> {
                when (value) {
                    // Value 1 reads the note text first, sets the details back to a normal edit
                    // state, then sends that text in a save event. Value 2 only leaves edit mode.
                    1 -> {
                        (second as NoteTextView).text.toString().also {
                            (first as ElneZoDetailsActivity).run {
                                mElneZoRequest.updateDetails(EditNormal(null))
                                mElneZoRequest.input(RequestSaveContentEvent(it))
                            }
                        }
                    }
                    2 ->
                        (first as ElneZoDetailsActivity).run { exitEditMode() }
                }
            }
            16 -> {
                when (value) {
                    1 ->
                        (first as PhoneFragment).run {
                            (getBinding() as FragmentLoginPhoneBinding).agreeCheck.isSelected = true
                            getLoginRequest().agreed = true
                            validateAndSend(second as String?)
                        }
                    2 -> {
                        // Value 2 ends the process.
                        System.exit(0)
                        Process.killProcess(Process.myPid())
                    }
                }
            }
            20 -> {
                (first as OneSideSingleButtonRecyclerView).apply {
                    // Opens the dialog for the selected side, 1 or 2, with true as the last
                    // argument; any other selectedSide opens nothing.
                    if (mAdapter.selectedSide == 1) {
                        showPhoneticLanguageDialog((getActivity(second as Context) as FragmentActivity)
                            .supportFragmentManager, 1, true)
                    } else if (mAdapter.selectedSide == 2) {
                        showPhoneticLanguageDialog((getActivity(second as Context) as FragmentActivity)
                            .supportFragmentManager, 2, true)
                    }
                }
            }
            21 -> {
                (first as TwoDirectionChatRecyclerView).apply {
                    // Same as id 20, except that false is passed as the last argument.
                    if (mAdapter.selectedSide == 1) {
                        showPhoneticLanguageDialog((getActivity(second as Context) as FragmentActivity)
                            .supportFragmentManager, 1, false)
                    } else if (mAdapter.selectedSide == 2) {
                        showPhoneticLanguageDialog((getActivity(second as Context) as FragmentActivity)
                            .supportFragmentManager, 2, false)
                    }
                }
            }
            else -> {
                (first as TwoDirectionSingleButtonChatRecyclerView).apply {
                    val phoneticRequest = mAdapter.phoneticRequest
                    // An offline speech model blocks the dialog entirely, while a missing request
                    // or model falls through to the side check.
                    if (phoneticRequest != null) {
                        val speechModel = phoneticRequest.speechModel
                        if (speechModel != null && speechModel.isOffline()) {
                            return
                        }
                    }
                    // The single button opens the dialog for the opposite side.
                    if (mAdapter.selectedSide == 1) {
                        showPhoneticLanguageDialog((getActivity(second as Context) as FragmentActivity)
                            .supportFragmentManager, 2, true)
                    } else if (mAdapter.selectedSide == 2) {
                        showPhoneticLanguageDialog((getActivity(second as Context) as FragmentActivity)
                            .supportFragmentManager, 1, true)
                    }
                }
            }
        }
    }

    /**
     * Id 6 builds the audio-summary item and the else branch, reached with id 17, builds the
     * battery level view.
     */
    fun configureFrameLayout(layout: FrameLayout) {
        when (id) {
            6 -> {
                (second as AiChatAudioSummaryItemView).apply {
                    addDbImageView(layout, AudioSummaryLayoutBuilder(this, 0))
                    // The state view fills the layout, since -1 is MATCH_PARENT for both sides,
                    // and the layout itself is 40pt square with the centred overlay style.
                    stateView = AiChatNoteStateView(first as Context)
                    layout.addView(stateView, -1, -1)
                    layout.setFrameLayoutParams(AdaptScreenUtils.pt2Px(40f), AdaptScreenUtils.pt2Px(40f),
                        LayoutStyler.centeredOverlay)
                }
            }
            else -> {
                // The layout is 64 by 12 pt and the centred bar inside it is 64 by 4 pt, all
                // converted to pixels.
                layout.setLinearLayoutParams(AdaptScreenUtils.pt2Px(64f), AdaptScreenUtils.pt2Px(12f), null)
                (ProgressBar(first as Context, null, android.R.attr.progressBarStyleHorizontal)).also { bar ->
                    (second as BatteryLevelView).levelProgress = bar
                    // With max 100, a progress of 37 fills 37 percent of the bar.
                    bar.max = 100
                    layout.addView(bar, FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(64f),
                        AdaptScreenUtils.pt2Px(4f), Gravity.CENTER))
                    // The image view is added after the bar, so the FrameLayout draws it on top of
                    // the bar.
                    addDbImageView(layout, BatteryLevelViewInit(second as BatteryLevelView, 0))
                }
            }
        }
    }

    /**
     * Id 9 serves a history item, id 12 the wallpaper preview, and the else branch, reached with
     * id 18, the rights view.
     */
    fun configureImageOptions(options: ImageRequestOptions) {
        when (id) {
            9 -> {
                val url = first as String?
                options.apply {
                    // The same url is the placeholder and is also handed to the tag binder, while
                    // the error drawable is built from 12pt converted to pixels.
                    placeholder = url
                    listener = HistoryItemTagBinder(second as AiHistoryItemView, url)
                    error = createFallbackDrawable(AdaptScreenUtils.pt2Px(12.0f))
                }
            }
            12 -> {
                options.apply {
                    // A null selected path becomes an empty string, so the placeholder source is
                    // never built from null.
                    placeholder = ImageFileSource((first as CustomizableWallpapersActivity).selectedImagePath ?: "")
                    error = second as BitmapDrawable
                }
            }
            else -> {
                // Here the error drawable is resolved through the captured view's context.
                options.placeholder = first as String?
                options.error = getDrawable(R.drawable.icon_my_vip_preview,
                    (second as UserRightsAndInterestsView).context)
            }
        }
    }
}
