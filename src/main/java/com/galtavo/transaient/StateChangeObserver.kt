/*
 * Dispatches observed values to screen-specific handlers: each StateChangeObserver is built with
 * an owner and a caseIndex, and every onChanged call casts the owner and the emitted value to the
 * types that index expects, then updates that owner's views, adapters, cached settings or device
 * state. Indices 0 to 28 each name one owner type, and any other index, negative ones included,
 * falls to the order details screen. The owner, index and value types are never checked at
 * construction, so a mismatched pairing only fails with a cast exception when a value arrives. The
 * observer holds no state besides its two constructor fields, so each call depends only on the
 * owner's current state and the new value.
 */
package com.galtavo.transaient

import app.reflect.getStringRes
import android.view.View
import androidx.lifecycle.Observer
import app.ble.notify.CoroutineErrorHandler
import app.device.search.SearchConnectedCoroutine
import app.britetec.ViewActionRunnable
import app.home.headset.HeadsetStateCollector
import app.insets.showToast
import app.loadstate.PageState
import app.recording.RecordMethodManager
import app.translation2.TranslationMode
import app.viewmodel.ItemRegistry
import app.viewmodel.OfflineIntent
import app.viewmodel.StateHolder
import app.elnezo.home.ElneZoAction
import app.elnezo.home.RefreshAction
import app.elnezo.home.TabChangeAction
import app.errors.NoteNameSection
import app.errors.NoteSection
import app.errors.NoteTabSection
import app.note.NoteDetailsViewModel
import app.note.NoteSaveEvent
import app.note.RequestDetailsEvent
import app.note.RequestTranslateEvent
import app.order.OrderIntent
import app.order.RequestDeleteOrder
import app.order.RequestOrderDetails
import app.chat.ui.ChatVmBinder
import app.chat.ui.ChatVmEventUpdater
import app.chat.ChatFooterPresenter
import app.chat.ChatMainPresenter
import login.LoginEvent3
import chat.note.AiChatUiState
import chat.note.ChatEventWrapper
import chat.note.ChatResponseAccumulator
import chat.note.EmptyChatEvent
import chat.note.IdleChatEvent
import chat.note.InitEventRequest
import chat.note.LoadingChatEvent
import chat.note.MessageEvent
import chat.note.ChatUploadStateEvent
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.string.R as StringR
import com.galtavo.transaient.databinding.ActivityEquipmentManagementBinding
import com.galtavo.transaient.databinding.ActivityOrderDetailsBinding
import com.galtavo.transaient.databinding.FragmentAiChatBinding
import com.galtavo.transaient.databinding.FragmentHomeElneZoBinding
import com.galtavo.transaient.databinding.FragmentMyBinding
import com.galtavo.transaient.databinding.FragmentNoteDetailsSimultaneousInterpretationBinding
import com.galtavo.transaient.databinding.FragmentNoteListBinding
import com.galtavo.transaient.databinding.FragmentPhoneticTranslationNoteDetailsBinding
import com.galtavo.transaient.databinding.FragmentTranscriptionNoteDetailsBinding
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.proider.net.chat.ChatEvent
import com.galtavo.transaient.ui.chat.bean.AudioSummaryItem
import com.galtavo.transaient.ui.chat.bean.BaseChatVm
import com.galtavo.transaient.ui.chat.bean.ChatAudioSummaryFunVm
import com.galtavo.transaient.ui.chat.bean.ChatNoteFunVm
import com.galtavo.transaient.ui.chat.bean.ChatPictureFunVm
import com.galtavo.transaient.ui.chat.bean.ChatVm
import com.galtavo.transaient.ui.chat.bean.NoteInfoItem
import com.galtavo.transaient.ui.chat.bean.PictureItem
import com.galtavo.transaient.ui.chat.chat.AiChatActivity
import com.galtavo.transaient.ui.chat.chat.AiChatFragment
import com.galtavo.transaient.ui.chat.chat.adapter.ChatAdapter
import com.galtavo.transaient.ui.chat.chat.view.AiChatAudioSummaryItemView
import com.galtavo.transaient.ui.chat.chat.view.AiChatAudioSummaryView
import com.galtavo.transaient.ui.chat.chat.view.AiChatBigNoteItemView
import com.galtavo.transaient.ui.chat.chat.view.AiChatNoteItemView
import com.galtavo.transaient.ui.chat.chat.view.AiChatNoteView
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureView
import com.galtavo.transaient.ui.chat.chat.view.ChatContentAnswerItemView
import com.galtavo.transaient.ui.chat.scene.AiChatSceneActivity
import com.galtavo.transaient.ui.device.manager.fragment.LinkFragment
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment
import com.galtavo.transaient.ui.device.set.EquipmentManagementActivity
import com.galtavo.transaient.ui.device.set.FindHeadphonesActivity
import com.galtavo.transaient.ui.device.set.soundEffect.SoundEffectActivity
import com.galtavo.transaient.ui.flash_record.home.ElneZoHomeFragment
import com.galtavo.transaient.ui.language.EarphoneCheckDialog
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageOfflineFragment
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageOnlineFragment
import com.galtavo.transaient.ui.login.login.LoginActivity
import com.galtavo.transaient.ui.login.login.fragment.PhoneFragment
import com.galtavo.transaient.ui.login.login.fragment.VerificationCodeFragment
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import com.galtavo.transaient.ui.main.my.MyFragment
import com.galtavo.transaient.ui.main.note.NoteListFragment
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity
import com.galtavo.transaient.ui.note.NoteDetailsActivity
import com.galtavo.transaient.ui.note.phonetic_translation.PhoneticTranslationNoteDetailsFragment
import com.galtavo.transaient.ui.note.simultaneousInterpretation.SimultaneousInterpretationNoteDetailsFragment
import com.galtavo.transaient.ui.note.transcription.TranscriptionNoteDetailsFragment
import com.galtavo.transaient.ui.offline.manager.OfflineManagerActivity
import com.galtavo.transaient.ui.order.OderDetailsActivity
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.CabStateInfoVm
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom
import com.zenderex.atmosphere.headset.bean.EarphoneStateInfoVm
import coroutine.launchWithContext
import uiext.isCabConnected
import uiext.isEarphoneConnected
import uiext.showEmpty
import uiext.showErrorState
import uiext.viewModelScope

/**
 * Binds one owner to one handler through caseIndex; owner is typed Any so a single observer class
 * can serve every screen, and the caller must pass an owner whose type matches the branch for that
 * index.
 */
class StateChangeObserver(
    @JvmField val owner: Any,
    @JvmField val caseIndex: Int
) : Observer<Any?> {

    /**
     * Every branch casts the value with a non-null `as`, so a null emission throws instead of
     * being skipped; branches 16 and 24 never read the value and so tolerate any input.
     */
    override fun onChanged(it: Any?) {
        // The branches are independent: none falls through to another or returns a value, so
        // adding a screen means adding an index here and building the observer with that index.
        when (caseIndex) {
            0 -> {
                AiElneZoOperateImpl.onTwsDeviceStateChanged(
                    owner as AiElneZoOperateImpl,
                    it as TwsDeviceState
                )
            }

            // Hands the whole chat UI state to the activity's static handler, which owns all
            // rendering for this case.
            1 -> {
                AiChatActivity.onAiChatEvent(owner as AiChatActivity, it as AiChatUiState)
            }

            // Unlike cases 1 and 3, the fragment exposes an instance method, so the state is
            // passed straight to it.
            2 -> {
                // The chat list shows the chat request's results (moved into the fragment).
                (owner as AiChatFragment).onChatState(it as AiChatUiState)
            }

            3 -> {
                AiChatSceneActivity.onAiChatEvent(
                    owner as AiChatSceneActivity,
                    it as AiChatUiState
                )
            }

            4 -> {
                // Only a connected state triggers a reload; a disconnection leaves the list as it
                // is until some later state reports a connection.
                val b = owner as LinkFragment
                val it = it as TwsDeviceState
                if (it.isAnyConnected) b.loadData()
            }

            5 -> {
                val b = owner as SearchFragment
                val it = it as TwsDeviceState
                // The search work runs on the fragment's scope, so it stops with that scope; the
                // connected state and the fragment are both handed to the coroutine, and failures
                // go to the error handler rather than crashing the observer.
                viewModelScope(b)
                    .launchWithContext(CoroutineErrorHandler(15), SearchConnectedCoroutine(it, b, null))
            }

            6 -> {
                val b = owner as EquipmentManagementActivity
                val it = it as TwsDeviceState
                // A full Bluetooth disconnect resets both firmware rows at once, while a connected
                // state resets only the rows whose part is reported as down.
                when {
                    !it.isBtConnected -> {
                        with((b.binding as ActivityEquipmentManagementBinding).setItemFirmwareEarphone) {
                            EquipmentManagementActivity.bindFirmwareItem(this, false, optionTv)
                        }
                        with((b.binding as ActivityEquipmentManagementBinding).setItemFirmwareCab) {
                            EquipmentManagementActivity.bindFirmwareItem(this, false, optionTv)
                        }
                    }

                    else -> {
                        // Connection of each part is read from the global device manager, not from
                        // the state passed in, so the two sources can disagree for one emission.
                        if (!IDeviceManager.get().isEarphoneConnected)
                            (b.binding as ActivityEquipmentManagementBinding).setItemFirmwareEarphone
                                .apply {
                                    EquipmentManagementActivity.bindFirmwareItem(
                                        this,
                                        false,
                                        optionTv
                                    )
                                }
                        if (!IDeviceManager.get().isCabConnected)
                            (b.binding as ActivityEquipmentManagementBinding).setItemFirmwareCab
                                .apply {
                                    EquipmentManagementActivity.bindFirmwareItem(
                                        this,
                                        false,
                                        optionTv
                                    )
                                }
                        // By Kotlin precedence this reads (command link and Bluetooth connected)
                        // or case BLE connected, so a case-only BLE link is enough to reload the
                        // screen.
                        if (it.hasEarphoneCommandLink() && it.isBtConnected || it.isCaseBleConnected)
                            b.loadData()
                    }
                }
            }

            7 -> {
                val b = owner as FindHeadphonesActivity
                val it = it as BasePayloadPackInfo
                // Narrows the payload; any payload other than a find-state packet throws here
                // instead of being ignored.
                it as EarphoneFindStatePackInfo
                // The flags are stored on the activity first so its setters and any later reads
                // see the same left and right values.
                b.isLeftFinding = it.isLeftFinding
                b.isRightFinding = it.isRightFinding
                b.setLeftFindState(b.isLeftFinding)
                b.setRightFindState(b.isRightFinding)
            }

            8 -> {
                val b = owner as SoundEffectActivity
                val it = it as BasePayloadPackInfo
                try {
                    // An EQ packet reloads the screen only while forceLoad is false; every other
                    // payload type is ignored.
                    if (it is EarphoneEqPackInfo && b.forceLoad.not()) {
                        b.loadData()
                    }
                } catch (ignored: Exception) {
                }
            }

            9 -> {
                val b = owner as ElneZoHomeFragment
                val it = it as ElneZoAction
                // Only tab changes and refreshes are handled; any other action leaves the home
                // list untouched.
                when (it) {
                    is TabChangeAction -> {
                        // An empty tab clears the list, tells the adapter to redraw and switches
                        // the page to its empty view, so stale records from the previous tab are
                        // not left visible.
                        if (it.items.isEmpty()) {
                            (b.binding as FragmentHomeElneZoBinding).recordRecyclerView
                                .apply {
                                    items.clear()
                                    listAdapter.notifyDataSetChanged()
                                }
                            b.showEmpty()
                        } else {
                            (b.binding as FragmentHomeElneZoBinding).recordRecyclerView
                                .setData(it.items)
                            (b.binding as FragmentHomeElneZoBinding).backgroundDecorator
                                .apply {
                                    items.clear()
                                    // The background decorator is reset to exactly 30 blank rows
                                    // whenever a non-empty tab is shown; the strings carry no
                                    // data, only the row count matters.
                                    items.addAll(List(30) { "" })
                                    adapter.notifyDataSetChanged()
                                }
                        }
                    }

                    is RefreshAction -> {
                        (b.binding as FragmentHomeElneZoBinding).recordRecyclerView
                            .run {
                                // A null item list is treated as empty, so the insert notification
                                // below covers zero rows and the list is unchanged.
                                val items = it.items ?: emptyList()
                                listAdapter.apply {
                                    this@run.items.addAll(items)
                                    // The start index is the size after appending minus the added
                                    // count; with 10 rows and 5 new ones the size becomes 15, so
                                    // rows 10 to 14 are reported as inserted.
                                    notifyItemRangeInserted(this@run.items.size - items.size, items.size)
                                }

                                // Decorations are recomputed because they may depend on row
                                // positions that the appended items shift.
                                invalidateItemDecorations()
                            }

                        (b.binding as FragmentHomeElneZoBinding).backgroundDecorator
                            .apply {
                                // Each refresh appends another 30 blank rows without clearing, so
                                // the decorator grows by 30 per refresh, e.g. 30 after the tab
                                // loads and 60 after the first refresh.
                                items.addAll(List(30) { "" })
                                adapter.notifyDataSetChanged()
                            }
                    }

                    else -> {}
                }
            }

            10 -> {
                val b = owner as EarphoneCheckDialog
                val it = it as BasePayloadPackInfo
                it as EarphoneFindStatePackInfo
                // Find-state flags are stored as the dialog's playing flags, and both sides are
                // pushed to the views before the toast.
                b.isLeftPlaying = it.isLeftFinding
                b.isRightPlaying = it.isRightFinding
                b.setLeftEarphoneState(b.isLeftPlaying)
                b.setRightEarphoneState(b.isRightPlaying)
                // The toast is shown on every find-state packet, whatever the left and right flags
                // are.
                showToast(getStringRes(StringR.string.end_of_headphone_search_013146))
            }

            11 -> {
                val b = owner as PhoneticTranslationLanguageOfflineFragment
                val it = it as TwsDeviceState
                // On disconnect the mode is persisted through the cache first, then mirrored on
                // the fragment, so both agree on phone-to-earphones output.
                if (!it.isBtConnected) {
                    ServiceHub.getCacheInterface()
                        .saveLanguageTranslationModel(PhoneticTranslationModel.PhoneToEarphones)
                    b.phoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
                    // reading the layout throws while it is uninitialised
                    b.mL
                }
            }

            12 -> {
                val b = owner as PhoneticTranslationLanguageOnlineFragment
                val it = it as TwsDeviceState
                // Same fallback as the offline fragment, but this one also refreshes the selection
                // and language views so the forced mode is shown at once.
                if (!it.isBtConnected) {
                    ServiceHub.getCacheInterface().saveLanguageTranslationModel(PhoneticTranslationModel.PhoneToEarphones)
                    b.phoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
                    PhoneticTranslationLanguageOnlineFragment.updateSelection(b.mL, b.mPhoneHeadphonesTextView)
                    b.bindLanguageViews()
                }
            }

            13 -> {
                // The activity's static handler receives the login event for the whole login flow.
                LoginActivity.forwardInitViewResult(
                    owner as LoginActivity,
                    it as LoginEvent3
                )
            }

            14 -> {
                (owner as PhoneFragment).onLoginEvent(it as LoginEvent3)
            }

            15 -> {
                (owner as VerificationCodeFragment).onLoginEvent(it as LoginEvent3)
            }

            16 -> {
                (owner as BleConnectView).let {
                    // The runnable is read once so the same instance is both removed and posted.
                    val windowFocusRunnable = it.windowFocusRunnable
                    // Removing any pending post before posting again collapses a burst of
                    // emissions into one run, 100 ms after the last emission.
                    it.removeCallbacks(windowFocusRunnable)
                    it.postDelayed(windowFocusRunnable, 100)
                }
            }

            17 -> {
                val b = owner as HeadsetStateCollector
                val it = it as BasePayloadPackInfo
                // Each payload is logged twice, once by toString and once as Gson JSON.
                Log.d("DeviceStateFetcher", "stateObserver it=$it")
                Log.d(
                    "DeviceStateFetcher",
                    "stateObserver json=${GsonHelper.gson.toJson(it)}"
                )
                when (it) {
                    is DeviceStateInfoCom -> {
                        // A full device state replaces the collector's state directly; cab and
                        // earphone packets instead patch the existing state.
                        HeadsetStateCollector.updateDeviceStateWithMode(
                            b,
                            it,
                            2
                        )
                    }

                    is CabStatePackInfo -> {
                        // If no device state is held yet, cab packets are dropped, because there
                        // is nothing to patch.
                        b.deviceState?.apply {
                            cabState = CabStateInfoVm(it)
                            // The patched state object is passed back so the collector publishes
                            // it under the same mode as a full update.
                            HeadsetStateCollector.updateDeviceStateWithMode(b, b.deviceState, 2)
                        }
                    }

                    is CabEarphoneStatePackInfo -> {
                        // Earphone packets follow the cab rule: ignored until a device state
                        // exists, otherwise wrapped and republished.
                        b.deviceState?.apply {
                            earphoneState = EarphoneStateInfoVm(it)
                            HeadsetStateCollector.updateDeviceStateWithMode(b, b.deviceState, 2)
                        }
                    }
                }
            }

            18 -> {
                val b = owner as MyFragment
                val it = it as TwsDeviceState
                // The state's content is never read; every emission refreshes user info and both
                // header views, whether it reports a connection or a disconnection.
                ServiceHub.getUser().refreshUserInfo()
                (b.binding as FragmentMyBinding).myHeaderView.refreshDeviceView()
                (b.binding as FragmentMyBinding).myHeaderView.refreshUserView()
            }

            19 -> {
                val b = owner as NoteListFragment
                val it = it as NoteSection

                // Tab sections replace the whole note list, name sections append to it; other
                // section types are ignored.
                when (it) {
                    is NoteTabSection -> {
                        // An empty tab clears the list and shows the empty page rather than
                        // leaving old notes on screen.
                        if (it.items.isEmpty()) {
                            (b.binding as FragmentNoteListBinding).noteRecyclerView
                                .apply {
                                    items.clear()
                                    listAdapter.notifyDataSetChanged()
                                }
                            b.showEmpty()
                        } else {
                            val addData = it.items
                            (b.binding as FragmentNoteListBinding).noteRecyclerView.setData(addData)
                        }
                    }

                    is NoteNameSection -> {
                        (b.binding as FragmentNoteListBinding).noteRecyclerView
                            .run {
                                val addData = it.items ?: emptyList()

                                // the note of type 3 is taken out and put back at the end
                                val index = this.items.indexOfFirst {
                                    (it as? NoteInfoVm)?.model?.noteType == 3
                                }
                                // At most one note of type 3, the first found, is removed; if none
                                // exists, removed stays null and nothing is re-added.
                                val removed = if (index != -1) this.items.removeAt(index) else null
                                Log.e("NoteListRequest", "addData:$removed")

                                // beforeSize is taken after the removal, so it marks where the new
                                // notes start; with 8 rows and one of type 3, it is 7.
                                val beforeSize = this.items.size
                                // Each raw item is wrapped in a NoteInfoVm before being appended,
                                // so the list holds only view models.
                                items.addAll(addData.mapTo(ArrayList(addData.size)) {
                                    NoteInfoVm(it)
                                })
                                // The removed note goes back after the new notes; continuing the
                                // example with 4 new notes, the list holds 7 old, then 4 new, then
                                // the type-3 note, 12 in all.
                                if (removed != null)
                                    items.add(removed)
                                // The insert notification covers only the new notes, starting at
                                // beforeSize and counting addData.size.
                                listAdapter.notifyItemRangeInserted(beforeSize, addData.size)

                                invalidateItemDecorations()
                            }
                    }

                    else -> {}
                }
            }

            20 -> {
                // Save results for audio transcription are rendered by the activity's static
                // handler.
                AudioTranscriptionActivity.onSaveEvent(
                    owner as AudioTranscriptionActivity,
                    it as NoteSaveEvent
                )
            }

            21 -> {
                with(owner as RecordMethodManager) {
                    val it = it as TwsDeviceState
                    // A Bluetooth disconnect switches recording to the phone; a connection keeps
                    // whatever method is already set.
                    if (!it.isBtConnected) setRecordMethod(IRecordMethod.MobilePhone)
                }
            }

            22 -> {
                // The activity's static handler decides how the translation screen reacts to each
                // device state.
                PhoneticTranslationActivity.onTwsDeviceState(
                    owner as PhoneticTranslationActivity,
                    it as TwsDeviceState
                )
            }

            23 -> {
                // Offline save results reuse the same event type as case 20 but go to the offline
                // activity.
                OfflineTranscriptionActivity.onSaveEvent(
                    owner as OfflineTranscriptionActivity,
                    it as NoteSaveEvent
                )
            }

            24 -> {
                with(owner as VoiceTranslationConfigActivity) {
                    // When audio-video mode is selected but not available, the mode is moved to
                    // simultaneous interpretation before the views are refreshed.
                    if (selectedMode == TranslationMode.AudioVideo && !VoiceTranslationConfigActivity.isAudioVideoAvailable()) {
                        if (selectedMode != TranslationMode.SimultaneousInterpretation) {
                            selectedMode = TranslationMode.SimultaneousInterpretation
                            updateModeViews()
                            refreshLanguageLabels()
                        }
                    } else {
                        // Otherwise the current mode is kept and only the mode views and language
                        // labels are redrawn.
                        updateModeViews()
                        refreshLanguageLabels()
                    }
                }
            }

            25 -> {
                val b = owner as PhoneticTranslationNoteDetailsFragment
                val it = it as NoteDetailsViewModel

                // Only details events are rendered; every other note event is ignored by this
                // fragment.
                when (it) {
                    is RequestDetailsEvent -> {
                        val note = it.noteInfo
                        // Each detail is logged before filtering, including those about to be
                        // dropped.
                        note.noteInfoItemDetails.forEach {
                            Log.e("TAG", "it: $it")
                        }
                        with(b.binding as FragmentPhoneticTranslationNoteDetailsBinding) {
                            with(detailsRecyclerView) {
                                translationAdapter.run {
                                    noteInfo = note
                                    // Every detail gets the note's scene written on it before
                                    // filtering, so dropped entries are changed too; an entry is
                                    // kept only when both details and translation are non-empty,
                                    // e.g. 5 entries with 2 missing a translation show 3 rows.
                                    items = note.noteInfoItemDetails.mapNotNull {
                                        it.notesScene = note.noteScene
                                        if (it.details.isNullOrEmpty() || it.translation.isNullOrEmpty()) null else it
                                    }
                                    notifyDataSetChanged()
                                }
                            }
                        }
                        // The loaded note is published with type tag 3 so other parts of the note
                        // screen share it.
                        b.request.publishNoteInfo(note, "3")
                        (b.binding as FragmentPhoneticTranslationNoteDetailsBinding)
                            .titleView.setTitleInfo(note)
                    }

                    else -> {}
                }
            }

            26 -> {
                val fragment = owner as SimultaneousInterpretationNoteDetailsFragment
                val it = it as NoteDetailsViewModel

                when (it) {
                    is RequestDetailsEvent -> {
                        with(fragment.binding as FragmentNoteDetailsSimultaneousInterpretationBinding) {
                            val note = it.noteInfo
                            // All details are handed to the list unfiltered, unlike the phonetic
                            // translation fragment.
                            detailsRecyclerView.setData(note.noteInfoItemDetails)
                            // This fragment publishes the note with type tag 4.
                            fragment.request.publishNoteInfo(
                                note,
                                "4"
                            )
                            titleView.setTitle(note)
                        }
                    }

                    else -> {}
                }
            }

            27 -> {
                val b = owner as TranscriptionNoteDetailsFragment
                val it = it as NoteDetailsViewModel

                when (it) {
                    is RequestDetailsEvent -> {
                        with(b.binding as FragmentTranscriptionNoteDetailsBinding) {
                            val note = it.noteInfo

                            val details =
                                note.noteInfoItemDetails.getOrNull(0).let { it?.details }
                            contentTv.setText(details)
                            b.request.publishNoteInfo(note, "6")
                            titleView.setTitle(note)
                        }
                    }

                    is RequestTranslateEvent -> {
                        // isEmpty is true when there is no translate bean or its text is null or
                        // empty, so a missing bean counts as an empty result.
                        var isEmpty = it.translateBean?.let {
                            it.translateText.isNullOrEmpty()
                        } ?: true
                        fun transResult() {
                            // The result is shown only if the loading dialog is visible; the
                            // follow-up runnable is then posted one second later on the UI thread.
                            if (b.translateLoadingDialog?.isShowing == true) {
                                b.translateLoadingDialog?.showResult(isEmpty.not())
                                ThreadUtils.runOnUiThreadDelayed(
                                    ViewActionRunnable(b, 23),
                                    1000
                                )
                            }
                        }

                        transResult()
                        // Here isEmpty is false, which only happens when translateBean is
                        // non-null, so the later !! cannot see null.
                        if (isEmpty.not()) {
                            b.updatePlayView(true)
                            with(b.binding as FragmentTranscriptionNoteDetailsBinding) {
                                translateTv.text = it.translateBean!!.translateText
                                // The target language and the translation are stored on the
                                // request so later steps of the note screen use them.
                                b.request.language = it.targetLanguage
                                b.request.translateNote = it.translateBean
                                var find1: View? = null
                                (b.activity as? NoteDetailsActivity)
                                    ?.run {
                                        find1 =
                                            findViewById<View>(R.id.note_details_translate_iv)
                                    }
                                find1?.isSelected = true
                            }
                        } else {
                            // An empty result deselects the same icon, found the same way.
                            var find1: View? = null
                            (b.activity as? NoteDetailsActivity)
                                ?.run {
                                    find1 =
                                        findViewById<View>(R.id.note_details_translate_iv)
                                }
                            find1?.isSelected = false
                        }
                    }

                    else -> {}
                }
            }

            28 -> {
                val b = owner as OfflineManagerActivity
                val it = it as OfflineIntent

                when (it) {
                    // Intents are matched by equality against the registry and holder singletons,
                    // not by type.
                    ItemRegistry.instance -> {
                        b.adapter
                            .run {
                                val data = ItemRegistry.items
                                // Both lists are cleared before the registry's items are copied
                                // into packages, which then becomes the adapter's items.
                                items.clear()
                                packages.clear()
                                packages.addAll(data)
                                items = packages
                                notifyDataSetChanged()
                            }
                    }

                    StateHolder.instance -> {
                        b.adapter
                            .addHeader(StateHolder.state)
                    }

                    else -> {}
                }
            }

            else -> {
                // Any caseIndex outside 0 to 28 lands here and assumes an order details owner.
                val b = owner as OderDetailsActivity
                val it = it as OrderIntent

                when (it) {
                    is RequestDeleteOrder -> {
                    }

                    is RequestOrderDetails -> {
                        (b.binding as ActivityOrderDetailsBinding).detailTv.text = it.detail.toString()
                    }

                    else -> {}
                }
            }
        }
    }
}
