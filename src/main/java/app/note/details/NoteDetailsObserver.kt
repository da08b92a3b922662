/*
 * Redraws the offline note details screen from LiveData updates, with one observer class whose
 * kind value picks the payload type onChanged casts to and the part of the screen it updates. Kind
 * 0 reacts to transition changes by toggling the summary refresh, copy and action icons. Kind 1
 * switches the title bars, app bar and bottom bar between the edit, normal, default and none
 * states, and handles leaving edit mode. Kind 2 turns a details request result into a page state,
 * and any other kind fills the header from a NoteInfo. Every branch works through the activity's
 * binding and its request view model, and kind 1 ends editing by posting the next state to
 * noteStateData instead of redrawing directly.
 */
package app.note.details

import com.galtavo.transaient.ext.getDrawable
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.insets.TimeSizeFormatKt.formatDateWith
import app.insets.TimeSizeFormatKt.formatMillisClock
import app.insets.TimeSizeFormatKt.fullDateTimeFormat
import app.insets.ResourceDisplayKt.getDrawable
import app.insets.gone
import app.insets.ViewExtensions.setVisible
import app.insets.setVisible
import app.insets.showToast
import app.insets.visible
import loading.LoadingStyle
import app.loadstate.ExPageState
import app.note.RequestDetailsEvent
import app.note.RequestOfflineTranslateEvent
import app.note.NoteDetailsViewModel
import app.note2.DefaultNoteDetailsStatus
import app.note2.DeleteNoteAction
import app.note2.EditNoteDetailsStatus
import app.note2.NoteDetailsState
import app.note2.NoteDetailsStatusNone
import app.note2.NormalNoteDetailsStatus
import app.note2.SaveNoteAction
import app.note2.NoteDetailsAction
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import app.player.BluetoothUiHelper
import app.reflect.CompatUtils
import app.ui.overview.SummarizingState
import app.ui.overview.TransitionState
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityNoteDetailsV111Binding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment
import com.zenderex.loading.dialog.LoadingDialog
import tornerex.TorneRexPage

/**
 * Keeps only the activity it draws into and the kind fixed at construction, so one instance
 * handles a single payload type, and each observed stream with a different type needs its own
 * instance.
 */
class NoteDetailsObserver(
    val activity: OfflineNoteDetailsActivity,
    val kind: Int
) : Observer<Any> {

    /**
     * The payload is cast without a check to the type that kind expects, so an observer whose kind
     * does not match the stream's value type throws ClassCastException on its first update. Every
     * branch ends in return, so no branch runs into another.
     */
    override fun onChanged(it: Any) {
        val saveAction = SaveNoteAction
        val deleteAction = DeleteNoteAction
        // The binding is cast to the V111 binding type, so this observer only works for an
        // activity inflated with that layout.
        val binding = activity.binding as ActivityNoteDetailsV111Binding
        // Inside with(activity), unqualified names such as request, currentFragment, defaultTitle
        // and showToast resolve on the activity, and this is the activity, which is what
        // KeyboardUtils and the dialogs receive.
        with(activity) {
            // kind selects which LiveData of the activity this observer is attached to
            when (kind) {
                0 -> {
                    val item = it as TransitionState
                    // Refresh and copy icons appear only when the overview fragment is current and
                    // the summary requester's state is a SummarizingState; every other case hides
                    // both.
                    if (currentFragment is OfflineRecordNoteOverviewFragment) {
                        val summarizingState = getSummaryRequester().state.value
                        if (summarizingState is SummarizingState) {
                            binding.noteDetailsRefreshIv.setVisible(true)
                            binding.noteDetailsCopyIv.setVisible(true)
                            val summarizeBean = getSummaryRequester().summary
                            // A null summary makes the chain yield null, which isNullOrEmpty
                            // treats as empty, so false is passed and the translate icon is turned
                            // off.
                            setTranslateIcon(!summarizeBean?.getCurrentLanguageCode().isNullOrEmpty())
                        } else {
                            binding.noteDetailsRefreshIv.setVisible(false)
                            binding.noteDetailsCopyIv.setVisible(false)
                        }
                    } else {
                        binding.noteDetailsRefreshIv.setVisible(false)
                        binding.noteDetailsCopyIv.setVisible(false)
                    }
                    // A delete or save action held in translateResult turns the action icons off,
                    // and any other value, null included, turns them on. The same check runs again
                    // when a NoteInfo arrives.
                    val action = request.translateResult.value
                    if (action == deleteAction || action == saveAction) {
                        updateActionIcons(false)
                    } else {
                        updateActionIcons(true)
                    }
                    return
                }
                1 -> {
                    val item = it as NoteDetailsState
                    // Kept in a local so the exit handling after the layout branches can tell
                    // whether the edit state arrived.
                    val isEditing = item is EditNoteDetailsStatus
                    if (isEditing) {
                        // Edit and default states share one layout pattern: zero content top
                        // margin, their own title bar raised with bringChildToFront so it draws
                        // over its siblings, the app bar expanded without animation, and tab
                        // colours and actions turned off. They differ only in which title bar is
                        // shown.
                        applyToolbarInsets()
                        binding.appBarLayout.visible()
                        (binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                        binding.editTitleBar.visible()
                        val rootView = binding.root as ViewGroup
                        rootView.bringChildToFront(binding.editTitleBar)
                        binding.defaultTitleBar.gone()
                        binding.normalTitleBar.gone()
                        binding.normalActionBar.gone()
                        binding.appBarLayout.setExpanded(true, false)
                        updateToolbarTitle(0)
                        binding.normalBottomBar.gone()
                        updateTitleMargin(true)
                        setCollapsingLayoutMode(true)
                        updateBottomPanelHeight(true)
                        // Both runnables are queued on the main thread and run after this callback
                        // returns, when the visibility and margin changes above are already
                        // applied; the integer passed to each selects its work.
                        binding.headerContainer.post(OfflineNoteDetailsRunnable(activity, 2))
                        updateTabColors(0, false)
                        setActionsEnabled(false)
                        binding.contentLayout.post(OfflineNoteDetailsRunnable(activity, 3))
                    } else if (item is NormalNoteDetailsStatus) {
                        // Normal state hides any keyboard left from editing, restores the status
                        // bar height as top margin so content sits below the status bar, puts the
                        // stored defaultTitle back, shows the normal title, action and bottom
                        // bars, and expands the app bar with animation.
                        KeyboardUtils.hideSoftInput(this)
                        applyToolbarInsets()
                        binding.appBarLayout.visible()
                        (binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
                        updateTitleMargin(false)
                        setCollapsingLayoutMode(false)
                        updateBottomPanelHeight(false)
                        binding.noteTitleTv.text = defaultTitle
                        binding.editTitleBar.gone()
                        binding.defaultTitleBar.gone()
                        binding.normalTitleBar.visible()
                        binding.normalActionBar.visible()
                        binding.normalBottomBar.visible()
                        updateTabColors(0, true)
                        setActionsEnabled(true)
                        binding.appBarLayout.setExpanded(true)
                        binding.appBarLayout.post(OfflineNoteDetailsRunnable(activity, 0))
                    } else if (item == DefaultNoteDetailsStatus) {
                        applyToolbarInsets()
                        binding.appBarLayout.visible()
                        (binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = 0
                        binding.defaultTitleBar.visible()
                        // The search bar's own show clears its query, and that empty search hands
                        // it its search listener.
                        binding.actionToolbar.visibility = android.view.View.VISIBLE
                        val rootView = binding.root as ViewGroup
                        rootView.bringChildToFront(binding.defaultTitleBar)
                        binding.editTitleBar.gone()
                        binding.normalTitleBar.gone()
                        binding.normalActionBar.gone()
                        binding.normalBottomBar.gone()
                        updateTitleMargin(true)
                        setCollapsingLayoutMode(true)
                        updateBottomPanelHeight(true)
                        binding.appBarLayout.setExpanded(true, false)
                        updateToolbarTitle(0)
                        updateTabColors(0, false)
                        setActionsEnabled(false)
                        binding.headerContainer.post(OfflineNoteDetailsRunnable(activity, 2))
                        binding.contentLayout.post(OfflineNoteDetailsRunnable(activity, 3))
                    } else if (item is NoteDetailsStatusNone) {
                        KeyboardUtils.hideSoftInput(this)
                        applyToolbarInsets()
                        binding.appBarLayout.visible()
                        (binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
                        updateTitleMargin(false)
                        setCollapsingLayoutMode(false)
                        updateBottomPanelHeight(false)
                        binding.defaultTitleBar.gone()
                        binding.editTitleBar.gone()
                        binding.normalTitleBar.visible()
                        binding.normalActionBar.visible()
                        binding.noteTitleTv.text = defaultTitle
                        binding.normalBottomBar.visible()
                        updateTabColors(0, true)
                        setActionsEnabled(true)
                        binding.appBarLayout.setExpanded(true)
                        binding.appBarLayout.post(OfflineNoteDetailsRunnable(activity, 1))
                        setTranslateIcon(true)
                    }
                    // Operate 1 and 2 choose how the edit ends; any other operate value leaves the
                    // screen in edit mode.
                    if (isEditing) {
                        val operate = (item as EditNoteDetailsStatus).operate
                        if (operate == 1) {
                            // An empty title keeps edit mode and shows a toast. A null noteInfo or
                            // null name skips this check, because comparing null with true is
                            // false.
                            if (request.noteInfo.value?.noteName?.isEmpty() == true) {
                                showToast(
                                    CompatUtils.getStringRes(
                                        StringR.string.title_cannot_be_empty_please_edit_the_title_and_save_efaab8
                                    )
                                )
                                return
                            }
                            // When originCallback is enabled, onStop2 runs between showing and
                            // dismissing a loading dialog, all on the main thread inside this
                            // callback.
                            if (originCallback?.isEnabled == true) {
                                LoadingDialog.create(this, LoadingStyle.DEFAULT).show()
                                originCallback?.onStop2()
                                LoadingDialog.dismiss()
                            }
                            // postValue queues the change, so the normal state reaches observers
                            // on a later main thread pass instead of re-entering this method now.
                            request.noteStateData.postValue(NormalNoteDetailsStatus(0))
                            return
                        }
                        if (operate == 2) {
                            // An enabled callback and a non-empty title make the exit wait for
                            // ConfirmSaveDialog and return without changing state. Otherwise the
                            // edit ends straight away with the normal state.
                            if (originCallback?.isEnabled == true && request.noteInfo.value?.noteName?.isNotEmpty() == true) {
                                ConfirmSaveDialog(this, "", OfflineNoteDetailsHandler(activity, 1), true).show()
                                return
                            }
                            request.noteStateData.postValue(NormalNoteDetailsStatus(0))
                            return
                        }
                    }
                    return
                }
                2 -> {
                    val item = it as NoteDetailsViewModel
                    // Comparing with true maps both false and null to false, so only an explicit
                    // true turns the translate icon on.
                    if (item is RequestOfflineTranslateEvent) {
                        setTranslateIcon(item.translated == true)
                    } else if (item is RequestDetailsEvent) {
                        val noteInfo = item.noteInfo
                        // For the three offline scenes, flags are checked in order. A local note
                        // gets the ExPageState page even when it is also marked successful. A
                        // successful process shows content and calls onNoteLoaded. An error
                        // process calls onRequestSuccess, and anything else falls back to the
                        // ExPageState page. OfflineTranscription is matched with is, the other two
                        // with ==.
                        if (noteInfo.noteScene is SceneType.OfflineTranscription || noteInfo.noteScene == SceneType.OfflineCallRecording || noteInfo.noteScene == SceneType.OfflineLiveRecording) {
                            val isLocalNote = noteInfo.isLocalNote
                            val exPage = ExPageState
                            if (isLocalNote) {
                                showExPage(exPage)
                            } else if (noteInfo.isSuccessProcess) {
                                showSuccess()
                                onNoteLoaded(noteInfo)
                            } else if (noteInfo.isErrorProcess) {
                                onRequestSuccess()
                            } else {
                                showExPage(exPage)
                            }
                        } else {
                            // Other scenes show content without looking at the process flags.
                            showSuccess()
                        }
                        // Runs for every details event, whatever page was chosen above, and hands
                        // the note over with the "net_data" tag.
                        request.changeNoteInfo(noteInfo, "net_data")
                    }
                    return
                }
                else -> {
                    val info = it as NoteInfo
                    // The cached summary is replaced on each NoteInfo with the one found by
                    // noteId; kind 0 updates read it later to choose the translate icon.
                    getSummaryRequester().summary =
                        ServiceHub.summarize.findSummarize(
                            info.noteId
                        )
                    binding.noteDetailsPlayView.onChanged(info)
                    // Stored so the normal and none states can restore the title after editing.
                    // The floating title is only updated while its bar is visible, since 0 is
                    // View.VISIBLE.
                    defaultTitle = info.noteName
                    binding.noteTitleTv.text = defaultTitle
                    binding.noteDetailsHeaderTitleTv.text = defaultTitle
                    if (binding.floatingTitleBar.getVisibility() == 0) {
                        binding.floatingTitleTv.text = defaultTitle
                    }
                    binding.noteTimeTv.text =
                        formatDateWith(info.createTimeMillis, fullDateTimeFormat)
                    // Only SimultaneousInterpretation, AudioVideoTranslation and WelnoVel notes
                    // get the 150pt header with the duration and language row; other scenes get
                    // 122pt, converted to pixels by pt2Px.
                    if (!(info.noteScene == SceneType.SimultaneousInterpretation || info.noteScene == SceneType.AudioVideoTranslation || info.noteScene == SceneType.WelnoVel)) {
                        binding.headerContainer.layoutParams.height =
                            AdaptScreenUtils.pt2Px(122f)
                    } else {
                        val noteInfoDetails =
                            info.noteInfoItemDetails

                        // First item with a non-blank language name, else the last item, else the note's own value
                        val sourceLanguage = if (noteInfoDetails != null) {
                            // Example: source names null, "" and "English" give "English". Names
                            // "" and "  " find no match, so the last item's "  " is blank and
                            // info.langCn is used, or "" when that is null.
                            val sourceLanguage =
                                noteInfoDetails.find {
                                    val string = it.sourceLanguage?.langCn
                                    !string.isNullOrBlank()
                                }?.sourceLanguage?.langCn
                            sourceLanguage
                                    ?: (noteInfoDetails.lastOrNull()?.sourceLanguage?.langCn
                                        ?: "").ifBlank { info.langCn ?: "" }
                        } else {
                            info.langCn
                                    ?: ""
                        }

                        // Follows the same rule with the target names, falling back to
                        // info.targetLangCn.
                        val targetLanguage = if (noteInfoDetails != null) {
                            val targetLanguage =
                                noteInfoDetails.find {
                                    val string = it.targetLanguage?.langCn
                                    !string.isNullOrBlank()
                                }?.targetLanguage?.langCn
                            targetLanguage
                                    ?: (noteInfoDetails.lastOrNull()?.targetLanguage?.langCn
                                        ?: "").ifBlank { info.targetLangCn ?: "" }
                        } else {
                            info.targetLangCn
                                    ?: ""
                        }

                        binding.headerContainer.layoutParams.height =
                            AdaptScreenUtils.pt2Px(150f)
                        binding.noteDurationTv.visible()
                        binding.noteDurationDivider.visible()
                        binding.noteLanguageLayout.visible()
                        binding.noteLanguageSource.setVisible(sourceLanguage.isNotBlank())
                        binding.noteLanguageArrow.visible()
                        binding.noteLanguageTarget.setVisible(targetLanguage.isNotBlank())
                        // Example: "90000" gives 90000 ms. null, "abc" and "-5" all give 0,
                        // because unparsable text becomes 0L and maxOf lifts negatives to 0.
                        val longValue = (info.longTime?.toLongOrNull() ?: 0L)
                        val duration = maxOf(longValue, 0L)
                        binding.noteDurationTv.text = formatMillisClock(duration)
                        binding.noteLanguageSource.text = sourceLanguage
                        binding.noteLanguageTarget.text = targetLanguage
                        // Overrides the visible() call above: with only one language name, that
                        // label shows alone and the arrow is hidden.
                        binding.noteLanguageArrow.setVisible(sourceLanguage.isNotBlank() && targetLanguage.isNotBlank())

                        // WelnoVel uses a two-way arrow, and the other translation scenes
                        // use a one-way arrow.
                        if (info.noteScene == SceneType.WelnoVel) {
                            binding.noteLanguageArrow.setImageDrawable(
                                R.drawable.icon_arrow_left_right.getDrawable(null)
                            )
                        } else {
                            binding.noteLanguageArrow.setImageDrawable(R.drawable.icon_arrow_right.getDrawable(null))
                        }
                        Log.w("NoteDetails", "noteInfo==$info")
                    }

                    // Bottom panel height and toolbar title follow the activity's current pending
                    // state and pendingTabIndex, so each NoteInfo redraws them for the tab now
                    // selected.
                    updateBottomPanelHeight(isPendingState())
                    updateToolbarTitle(pendingTabIndex)
                    val action = request.translateResult.value
                    if (action == deleteAction || action == saveAction) {
                        updateActionIcons(false)
                    } else {
                        updateActionIcons(true)
                    }
                    // as? yields null when translateResult holds anything other than a
                    // NoteDetailsAction, so updatePlayer receives null instead of a cast failure.
                    updatePlayer(request.translateResult.value as? NoteDetailsAction)
                    // The callback is replaced with a TorneRexTransport for this activity only
                    // when TorneRexPage is the current callback.
                    if (currentPageState?.layout?.currentCallback == TorneRexPage::class.java) {
                        currentPageState?.layout?.setCallBack(
                            TorneRexPage::class.java,
                            TorneRexBinder(activity)::onInit
                        )
                    }
                    return
                }
            }
        }
    }
}
