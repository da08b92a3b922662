/*
 * Each instance is a Runnable that carries an integer selector and two untyped references, and
 * run() casts both to the types the chosen branch expects before acting. The branches publish
 * values into request holders, re-broadcast chat items, size views and seek bars, pass synthesized
 * speech chunks to players, write audio chunks, react to media broadcasts and append list items. A
 * selector paired with the wrong references fails with a ClassCastException when run() executes,
 * not when the object is built. Any selector without its own branch falls through to the last
 * branch, which treats the first reference as a MutableLiveData.
 */
package app.phonetic

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.adapter.TranslateChatAdapter
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoChatRecyclerView
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.VoiceTranslationV
import com.galtavo.transaient.ui.note.NoteDetailsRequest
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog
import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialogObserver
import com.galtavo.transaient.ui.note.dialog.ExportNoteAdapter
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailAdapter
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView
import com.galtavo.transaient.ui.note.phonetic_translation.view.PhoneticTranslationDetailsRecyclerView
import com.galtavo.transaient.ui.noteV2.mindmap.OfflineRecordNoteMindMapFragment
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.ui.toDo.view.ToDoRecyclerView
import com.galtavo.transaient.view.BottomSheetPanelDragHandleView
import com.galtavo.transaient.view.SeekBarView
import com.zenderex.atmosphere.headset.bean.setMainValue as setLiveDataValue
import org.obrovo.xmind.MindMapView
import app.error.RequestHelper
import mindmap.MindMapExportTask
import app.ui.layout2.ViewRelayoutTask
import app.audio2.AudioController
import app.debug.logcat.MediaRouterReceiver
import app.debug.logcat.AudioDeviceDetect
import app.translate.chat.ChatListUpdateEvent
import app.interpretation2.IntegerConsumerLambda
import app.note.model.EmptyNoteItem
import app.note.model.NoteItemWithRole
import app.note.model.NoteItemWithIndex
import app.note.ui.SearchFindContentData

/**
 * Runs one of several deferred UI actions, selected by [type], on [referenceOne] with [referenceTwo] as argument.
 */
class DispatchRunnable(
    @JvmField val type: Int,
    @JvmField val referenceOne: Any?,
    @JvmField val referenceTwo: Any?
) : Runnable {

    /**
     * The selector is matched once per call, and unlisted numbers such as 3, 4, 12 or 14 reach the
     * else branch. A plain return inside a branch leaves run() entirely, because the with blocks
     * are inline.
     */
    override fun run() {
        when (type) {
            // Replaces the current chat state with the event passed as the second reference.
            0 -> with(referenceOne as PhoneticTranslationRequest) {
                chatState.value = referenceTwo as ChatListUpdateEvent
            }

            // Left and right items need separate branches only because each is cast to its own
            // type. Both forward the item and its own role through the adapter's request, and
            // nothing happens when that request is null.
            1 -> with(referenceOne as TwoChatRecyclerView) {
                val element = referenceTwo as TranslateChatLeftItem
                (adapter as TranslateChatAdapter).request?.broadcastChatItem(element, element.role)
            }

            2 -> with(referenceOne as TwoChatRecyclerView) {
                val element = referenceTwo as TranslateChatRightItem
                (adapter as TranslateChatAdapter).request?.broadcastChatItem(element, element.role)
            }

            // Wires the seek bar to the target view and copies the bounds before the target's
            // height is clamped. For example, with minHeightPx 100 and maxHeightPx 600, an 800 px
            // view becomes 600 and a 50 px view becomes 100, while a negative height is raised to
            // 0 and then to 100.
            5 -> with(referenceOne as VoiceTranslationV) {
                val view = referenceTwo as View
                val halfHeight = height / 2
                mSeekBarView.onHeightChangeListener = IntegerConsumerLambda.INTEGER_CONSUMER_ALT
                mSeekBarView.bindTargetView(view)
                val seekBar = mSeekBarView
                seekBar.minHeight = minHeightPx
                seekBar.maxHeight = maxHeightPx
                // Keep the target's height within the seek bar's bounds
                view.layoutParams.height = Math.max(Math.min(maxHeightPx, Math.max(view.height, 0)), minHeightPx)
            }

            6 -> with(referenceOne as NoteDetailsRequest) {
                noteInfoData.value = referenceTwo as NoteInfo
            }

            // Ties the confirm dialog to the activity's lifecycle through an observer that wraps
            // it.
            7 -> with(referenceOne as FragmentActivity) {
                lifecycle.addObserver(ConfirmSaveDialogObserver(referenceTwo as ConfirmSaveDialog))
            }

            8 -> with(referenceOne as ExportNoteV2Dialog) {
                val items = referenceTwo as List<Nothing>
                val totalWidth = binding.dialogExportNoteV2ContentLl.width
                val paddingLeft = binding.dialogExportNoteV2ContentLl.paddingLeft
                val paddingRight = binding.dialogExportNoteV2ContentLl.paddingRight
                // The inner width leaves out both paddings, so a 1000 px list with 40 px on each
                // side gives 920.
                val expectedWidth = totalWidth - paddingLeft - paddingRight

                val spanCount = items.size

                val adapter = binding.dialogExportNoteV2ContentLl.adapter as ExportNoteAdapter
                // The inner width is split evenly across the items and stored here, so 920 px over
                // 4 items gives 230. The notify call that follows rebinds every row.
                adapter.selectedPosition = (expectedWidth / spanCount)
                adapter.items = items
                adapter.notifyDataSetChanged()
            }

            9 -> with(referenceOne as OfflineNoteOriginDetailAdapter) {
                val searchFindContentData = referenceTwo as SearchFindContentData
                // This is stored before any early exit, so the search data is kept even when the
                // list, its layout manager or the row view is not available.
                pendingTask = searchFindContentData
                val recyclerView = recyclerView ?: return@with
                val layoutManager = recyclerView.layoutManager ?: return@with
                // findViewByPosition returns null for a row that is not laid out, and then only
                // the stored pending data remains.
                val view = layoutManager.findViewByPosition(searchFindContentData.currentIndex) ?: return@with
                val itemView = view as OfflineNoteOriginDetailItemView
                with(itemView.bind.itemContent) {
                    // The item at currentIndex is cast to NoteInfoItemDetails, so that position
                    // must hold a details entry.
                    showDetailsWithTranslation(
                        isTranslationScene,
                        searchFindContentData.keyword,
                        searchFindContentData.startIndex,
                        searchFindContentData.endIndex,
                        items[searchFindContentData.currentIndex] as NoteInfoItemDetails
                    )
                }
            }

            10 -> with(referenceOne as OfflineNoteOriginDetailRecyclerView) {
                val speechSynthesis = referenceTwo as StarrySkyState.SpeechSynthesis
                // Chunks are expected in order, each carrying playingIndex + 1. After chunk 3, a
                // chunk numbered 5 is logged as a gap, but playingIndex still moves to 5 and the
                // chunk is processed.
                val validIndex = playingIndex + 1
                if (validIndex != speechSynthesis.num) {
                    Log.e("PhoneticTranslation", "语音接收的不完整。 $playingIndex  ${speechSynthesis.num}")
                }
                playingIndex = speechSynthesis.num
                val bytes = speechSynthesis.result
                val id = speechSynthesis.id
                val currentItem = adapter.playState
                // When the play state is the empty item, the player is released and the chunk is
                // dropped.
                if (currentItem is EmptyNoteItem) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis  isNormal")
                    player?.release()
                    return
                }

                // A chunk whose id differs from the playing item's details id is ignored.
                if (!TextUtils.equals(currentItem.details?.noteItemDetailsId, speechSynthesis.id)) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis no find  ")
                    return
                }
                // On timeout the adapter is given the empty item as its play state, and the chunk
                // is not played.
                if (speechSynthesis.isTimeOut) {
                    if (TextUtils.equals(currentItem.details?.noteItemDetailsId, speechSynthesis.id)) {
                        adapter.updatePlayState("2222", EmptyNoteItem.EMPTY)
                    }
                    Log.e("PhoneticTranslation", "onSpeechSynthesis  isTimeOut")
                    return
                }

                // The row is found by the chunk id. getOrNull turns an out-of-range index into
                // null, so the chunk is dropped instead of throwing.
                val targetIndex = adapter.findItemPosition(id)
                val noteInfoItemDetails = adapter.items.getOrNull(targetIndex) as? NoteInfoItemDetails
                if (noteInfoItemDetails == null) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis  noteInfoItemDetails==null")
                    return
                }
                // Only the two item kinds that carry a role can be played. Any other play state
                // maps to -1 and stops at the check below.
                val role = when (currentItem) {
                    is NoteItemWithRole -> currentItem.role
                    is NoteItemWithIndex -> currentItem.role
                    else -> -1
                }
                if (role == -1) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis  role==-1")
                    return
                }
                // Playback needs a non-empty note id, so a missing note or an empty id skips the
                // chunk without logging.
                val taskId = adapter.noteInfo?.noteId
                if (!TextUtils.isEmpty(taskId)) {
                    player?.playBytes(this@with, taskId!!, noteInfoItemDetails.noteItemDetailsId, role, bytes)
                }
            }

            // Handles chunks the same way as the offline list, with playingPosition as the
            // sequence counter and translationAdapter supplying the items and the play state.
            11 -> with(referenceOne as PhoneticTranslationDetailsRecyclerView) {
                val adapter = translationAdapter
                val speechSynthesis = referenceTwo as StarrySkyState.SpeechSynthesis
                val validIndex = playingPosition + 1
                if (validIndex != speechSynthesis.num) {
                    Log.e("PhoneticTranslation", "语音接收的不完整。 $playingPosition  ${speechSynthesis.num}")
                }
                playingPosition = speechSynthesis.num
                val bytes = speechSynthesis.result
                val id = speechSynthesis.id
                val currentItem = adapter.playState
                if (currentItem is EmptyNoteItem) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis  isNormal")
                    player?.release()
                    return
                }

                if (!TextUtils.equals(currentItem.details?.noteItemDetailsId, speechSynthesis.id)) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis no find  ")
                    return
                }
                if (speechSynthesis.isTimeOut) {
                    if (TextUtils.equals(currentItem.details?.noteItemDetailsId, speechSynthesis.id)) {
                        adapter.updatePlayState("2222", EmptyNoteItem.EMPTY)
                    }
                    Log.e("PhoneticTranslation", "onSpeechSynthesis  isTimeOut")
                    return
                }

                val targetIndex = adapter.findItemPosition(id)
                val noteInfoItemDetails = adapter.items.getOrNull(targetIndex) as? NoteInfoItemDetails
                if (noteInfoItemDetails == null) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis  noteInfoItemDetails==null")
                    return
                }
                val role = when (currentItem) {
                    is NoteItemWithRole -> currentItem.role
                    is NoteItemWithIndex -> currentItem.role
                    else -> -1
                }
                if (role == -1) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis  role==-1")
                    return
                }
                val taskId = adapter.noteInfo?.noteId
                if (!TextUtils.isEmpty(taskId)) {
                    // Unlike the offline list, this list records the playing row and role before
                    // handing over the bytes, and only when playback is actually attempted.
                    currentState = NoteItemWithRole(targetIndex, role, noteInfoItemDetails)
                    player?.playBytes(this@with, taskId!!, noteInfoItemDetails.noteItemDetailsId, role, bytes)
                }
            }

            13 -> with(referenceOne as OfflineRecordNoteMindMapFragment) {
                // Runs the mind map export through RequestHelper.launchDefault in the fragment's
                // lifecycleScope, so the export is tied to that lifecycle.
                RequestHelper.launchDefault(lifecycleScope) { MindMapExportTask(this@with, referenceTwo as MindMapView).export() }
            }

            18 -> with(referenceOne as ErrorLayout) {
                mTitleTextView.text = referenceTwo as String
            }

            // Writes one audio chunk while holding the controller's lock, then restarts the
            // playback timer.
            19 -> with(referenceOne as AudioController) {
                synchronized(this) {
                    // Empty and single-byte arrays are only logged, and arrays of two or more
                    // bytes reach writeAudio.
                    if ((referenceTwo as ByteArray).isEmpty()) {
                        Log.e("AudioPlayer", "playMp3FromBytes is empty")
                    } else if ((referenceTwo as ByteArray).size <= 1) {
                        Log.e("AudioPlayer", "playMp3FromBytes is too small")
                    } else {
                        player.core.writeAudio(referenceTwo as ByteArray)
                    }
                }
                // Removing the pending callback before posting again pushes playbackTask back with
                // each call, so it runs 2000 ms after the last chunk. This also happens for
                // rejected chunks.
                ThreadUtils.getMainHandler().removeCallbacks(playbackTask)
                ThreadUtils.runOnUiThreadDelayed(playbackTask, 2000L)
            }

            20 -> with(referenceOne as MediaRouterReceiver) {
                val intent = referenceTwo as Intent?
                if (intent != null && intent.action != null) {
                    // Without an audio manager, the broadcast is only logged and the detector is
                    // not notified.
                    if (detector.audioManager == null) {
                        Log.e("AudioDeviceDetect:LocalBroadcastReceiver, mAudioManager is null")
                    } else {
                        // Only the "binding_BT" action refreshes the device list first. Any other
                        // non-null action notifies with the list the detector already holds.
                        if ("binding_BT" == intent.action) {
                            Log.e("AudioDeviceDetect:receive bindingBT broadcast")
                            detector.devices = AudioDeviceDetect.sharedHelper.getDeviceList()
                        }
                        Log.e("AudioDeviceDetect:running in Local broadcast")
                        detector.notifyDeviceChanged()
                    }
                } else {
                    Log.e("AudioDeviceDetect:LocalBroadcastReceiver, invaild intent")
                }
            }

            22 -> with(referenceOne as ToDoRecyclerView) {
                val items = list
                val infoArray = referenceTwo as List<Nothing>
                val oldSize = items.size
                items.addAll(infoArray)
                // The size difference after addAll gives the inserted range. With 5 old items and
                // 3 new ones, the adapter is told of 3 insertions starting at position 5.
                val newItemCount = items.size - oldSize
                adapter?.notifyItemRangeInserted(oldSize, newItemCount)
                // Marks the decoration offsets of every row as stale, not only those of the new
                // rows.
                invalidateItemDecorations()
            }

            // Switches the view to wrap its content, then schedules the drag handle task. A view
            // without layout params is left unchanged.
            25 -> with(referenceOne as View) {
                layoutParams?.let {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams = it
                    requestLayout()
                    // Posting queues the drag handle task on the view's message queue instead of
                    // running it during this call.
                    post(ViewRelayoutTask(referenceTwo as BottomSheetPanelDragHandleView, 2))
                }
            }

            // Seeds the seek bar from the target view's current height. The maximum and current
            // values equal that height and the minimum is half of it, so an 800 px view gives a
            // range of 400 to 800.
            26 -> with(referenceOne as SeekBarView) {
                maxHeight = (referenceTwo as View).height
                currentHeight = (referenceTwo as View).height
                minHeight = currentHeight / 2
            }

            else -> (referenceOne as MutableLiveData<Any?>).setLiveDataValue(referenceTwo)
        }
    }
}
