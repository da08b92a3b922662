// Reaches kotlinx internals used by the flow context check below
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.galtavo.transaient

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.dalsaria.aw01.base.util.TextUtil
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.databinding.ActivityNoteDetailsV111Binding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.chat.video.MivoViaActivity
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.ui.flash_record.details.view.ElneZoRecyclerView
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.galtavo.transaient.ui.noteV2.dialog.AgencyTimeEditingDialog
import com.galtavo.transaient.ui.noteV2.dialog.OfflineCallRetranscribeDialog
import com.galtavo.transaient.ui.noteV2.overview.view.ToDoSummarizeItemView
import com.galtavo.transaient.ui.transcription.dialog.OnlineCallRecordingSettingDialog
import com.galtavo.transaient.ui.words.PersonalWordsActivity
import com.zenderex.atmosphere.headset.AudioVideoDeviceManagerV2Impl
import app.coroutine.launchSafe
import app.error.launchWithContext as launchWithHandler
import app.evvaza.ElneZoGuideCheck as GuideConfirmCoroutine
import app.ble.notify.CoroutineErrorHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine
import rename.SaveNoteNameCoroutine
import app.reflect.getStringRes
import mivovia.RequestRecordPermissionCoroutine
import kotlin.coroutines.CoroutineContext

// Dispatches to one of several two-argument callbacks, selected by type
class DispatchingLambda(source: Any?, type: Int) : (Any?, Any?) -> Any? {
    /**
     * Selects the branch every invoke takes, and also the cast applied to source, so a type paired
     * with the wrong source fails with ClassCastException on first use.
     */
    private val type: Int
    /**
     * Receiver the chosen branch acts on: an activity, fragment, dialog, view, callback or flow
     * collector, depending on type.
     */
    private val source: Any?

    init {
        this.type = type
        this.source = source
    }

    /**
     * Boolean-and-text callback reached from the two-argument invoke for types 1, 8, 9 and 13:
     * confirmed tells whether the user accepted, and content carries the entered text. Type 13, or
     * any other type not matched here, falls to the else branch and acts on PersonalWordsActivity.
     */
    fun invoke(confirmed: Boolean, content: String) {
        when (this.type) {
            1 -> {
                // On type 1, declining closes MivoViaActivity; accepting requests the recording
                // permission in a coroutine launched in that activity's lifecycleScope.
                if (!confirmed) {
                    (this.source as MivoViaActivity).finish()
                    return
                }
                val activity = this.source as MivoViaActivity
                activity.lifecycleScope.launchSafe { RequestRecordPermissionCoroutine(activity).run() }
            }
            8 -> {
                // Type 8 renames a note; a cancelled dialog or whitespace-only text leaves it
                // untouched.
                if (!confirmed || content.isBlank()) {
                    return
                }
                val activity = this.source as OfflineNoteDetailsActivity
                val name: String = content.trim()
                val noteInfo: NoteInfo? = activity.request.noteInfo.value
                // Nothing changes without a loaded note or when the trimmed text equals the
                // current name, e.g. " Meeting " against "Meeting".
                if (noteInfo == null || name == noteInfo.noteName) {
                    return
                }
                val noteName: String = name.trim()
                if (noteName.length == 0) {
                    return
                }
                // The name goes to the default title, the note model and both title views before
                // the toolbar is refreshed for the current tab, so the screen shows it before the
                // save finishes.
                activity.defaultTitle = noteName
                noteInfo.noteName = noteName
                (activity.binding as ActivityNoteDetailsV111Binding).noteDetailsHeaderTitleTv.text = noteName
                (activity.binding as ActivityNoteDetailsV111Binding).noteTitleTv.text = noteName
                activity.updateToolbarTitle(activity.getCurrentTabIndex())
                // The save is launched in ServiceHub.appScope rather than the activity's
                // lifecycleScope, with errors routed to a CoroutineErrorHandler.
                ServiceHub.appScope.launchWithHandler(CoroutineErrorHandler(25), SaveNoteNameCoroutine(noteInfo, noteName))
            }
            9 -> {
                // Type 9 updates the agency time dialog's title only when confirmed; a cancel
                // keeps the old title.
                if (confirmed) {
                    val dialog = this.source as AgencyTimeEditingDialog
                    dialog.title = content
                    dialog.binding.dialogAgencyTimeEdit.setTitleTv(content)
                }
            }
            else -> {
                // A cancel with non-empty text keeps that text in lastEditContent; any other
                // outcome clears it.
                if (!confirmed && !TextUtil.isEmpty(content)) {
                    (this.source as PersonalWordsActivity).lastEditContent = content
                } else {
                    (this.source as PersonalWordsActivity).lastEditContent = null
                }
                // Only a confirmed entry reaches processAddWords, and the draft has already been
                // cleared above.
                if (confirmed) {
                    (this.source as PersonalWordsActivity).processAddWords(content)
                }
            }
        }
    }

    /**
     * Each type casts a and b to the shapes its branch expects, so callers must pass matching
     * arguments, e.g. type 2 takes two numbers as (current, total). Every branch except the flow
     * check returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(a: Any?, b: Any?): Any? {
        when (this.type) {
            0 -> {
                onLanguageSelected(a as LanguageBean, b as LanguageBean?)
            }
            1 -> {
                invoke(a as Boolean, b as String)
            }
            2 -> {
                onRetryProgress((a as Number).toInt(), (b as Number).toInt())
            }
            // Types 3 and 4 receive the image list first and the clicked position second;
            // onImageClick takes them as (position, list).
            3, 4 -> {
                val list = a as List<*>
                onImageClick((b as Number).toInt(), list)
            }
            5 -> {
                onConfirm(a as Boolean, b as () -> Unit)
            }
            6 -> {
                onRetryProgress((a as Number).toInt(), (b as Number).toInt())
            }
            8, 9, 13 -> {
                invoke(a as Boolean, b as String)
            }
            10 -> {
                onLanguageSelected(a as LanguageBean, b as LanguageBean?)
            }
            // Type 11 receives an edited to-do as (title, time). The view shows the formatted time
            // and the raw title, and the bound bean, if present, is updated and passed to the edit
            // callback.
            11 -> {
                val title = a as String
                val time = b as String
                val view = this.source as ToDoSummarizeItemView
                view.mTimeTv.text = ToDoSummarizeItemView.formatTime(time)
                view.mTitleTv.text = title
                val todoBean = view.toDoSummarizeBean
                if (todoBean != null) {
                    todoBean.title = title
                    todoBean.time = time
                    // The right-side icons are enabled only when the stored time is non-empty.
                    view.setRightIconsEnabled(todoBean.time.length > 0)
                    view.getEditCallback()?.invoke(todoBean)
                }
            }
            12 -> {
                onConfirm(a as Boolean, b as () -> Unit)
            }
            // Type 14 forwards a byte array and a string to the headset's TTS player.
            14 -> {
                (this.source as AudioVideoDeviceManagerV2Impl).headsetTts.playThfyTtsPcmToHeadset(a as ByteArray, b as String)
            }
            else -> {
                // Ensures a flow only emits from the coroutine that collects it
                val count = (a as Number).toInt()
                // Compares one element of the emitting coroutine's context with the collector's
                // element under the same key, then returns either a raised count or Int.MIN_VALUE.
                val element = b as CoroutineContext.Element
                val key = element.key
                val collectElement = (this.source as SafeCollector<*>).collectContext[key]
                // Jobs are compared by ancestry, not identity: ScopeCoroutine wrappers between the
                // emitter and the collector's job are skipped.
                if (key === Job) {
                    val collectJob = collectElement as Job?
                    var emissionParentJob: Job? = null
                    var job: Job? = element as Job
                    // Walks up from the emitting job and stops at the collector's job or at the
                    // first job that is not a ScopeCoroutine; reaching the root leaves
                    // emissionParentJob null.
                    while (job != null) {
                        if (job === collectJob || job !is ScopeCoroutine<*>) {
                            emissionParentJob = job
                            break
                        }
                        job = job.parent
                    }
                    // Stopping anywhere but the collector's job means the emission came from
                    // another coroutine, such as one launched inside the flow body, so it fails
                    // with the invariant message.
                    if (emissionParentJob !== collectJob) {
                        throw IllegalStateException(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                                emissionParentJob + ", expected child of " + collectJob +
                                ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                        )
                    }
                    // The Job key adds to the count only when the collector has a job; when both
                    // sides have none, count is returned unchanged.
                    return if (collectJob != null) count + 1 else count
                }
                // Other keys must hold the identical element. For example, count 2 with the same
                // dispatcher gives 3, while a different dispatcher gives Int.MIN_VALUE.
                return if (element !== collectElement) Int.MIN_VALUE else count + 1
            }
        }
        return Unit
    }

    fun onRetryProgress(current: Int, total: Int) {
        // Type 2 shows retry progress such as (2/5), as literal text in debug builds and a string
        // resource otherwise. Type 6 only checks its view.
        if (this.type != 2) {
            // Fails fast if the source is not the home page's earbuds view
            (this.source as BleConnectView).javaClass
        } else if (ProviderApplicationInfo.isDebug()) {
            (this.source as SearchFragment).showLoadingDialog("连接失败，正在重试($current/$total)...")
        } else {
            (this.source as SearchFragment).showLoadingDialog(getStringRes(R.string.pairing_devices_in_progress_the_device_is_currently_being_paired_3a4677))
        }
    }

    /**
     * Type 3 opens the full-screen preview from the details activity. Any other type hands (list,
     * position) to the recycler view's click listener, and does nothing if that listener is null.
     */
    fun onImageClick(position: Int, list: List<*>) {
        if (this.type != 3) {
            (this.source as ElneZoRecyclerView).onViewImageClickListener?.invoke(list, position)
        } else {
            val activity: ElneZoDetailsActivity = this.source as ElneZoDetailsActivity
            val noteInfo: NoteInfo? = activity.mElneZoRequest.noteInfo
            // Without a loaded note, no preview opens.
            if (noteInfo == null) {
                return
            }
            val intent: Intent = Intent(activity, PreviewImageViewActivity::class.java)
            intent.putExtra("key_current_position", position)
            // The preview receives the clicked index, plus the whole note serialized to JSON by
            // Gson under the key_image_urls extra.
            intent.putExtra("key_image_urls", GsonHelper.gson.toJson(noteInfo))
            activity.startActivity(intent)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun onLanguageSelected(from: LanguageBean, to: LanguageBean?) {
        // Type 0 passes only the first language to a (LanguageBean) -> Unit callback held in
        // source. Other types store it on the retranscribe dialog, refresh its label and show the
        // dialog.
        if (this.type != 0) {
            val offlineCallRetranscribeDialog: OfflineCallRetranscribeDialog = this.source as OfflineCallRetranscribeDialog
            offlineCallRetranscribeDialog.language = from
            offlineCallRetranscribeDialog.refreshLanguageText()
            offlineCallRetranscribeDialog.show()
            return
        }
        (this.source as (LanguageBean) -> Unit).invoke(from)
    }

    /**
     * Type 5 starts the guide confirmation coroutine in the guide dialog's lifecycleScope. Other
     * types first run apply, then report checked to the recording setting dialog's callback if one
     * is set.
     */
    fun onConfirm(checked: Boolean, apply: () -> Unit) {
        if (this.type != 5) {
            apply.invoke()
            (this.source as OnlineCallRecordingSettingDialog).callback?.invoke(checked)
        } else {
            val dialog = this.source as ElneZoGuideDialog
            dialog.lifecycleScope.launchWithHandler(CoroutineErrorHandler(1), GuideConfirmCoroutine(null, dialog))
        }
    }
}
