package app.phonetic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.d_2
import com.talrefen.base.R
import com.galtavo.string.R as StringR
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyState
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatLeftItem
import com.galtavo.transaient.ui.main_languageTranslation.bean.TranslateChatRightItem
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoChatRecyclerView
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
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
import com.galtavo.transaient.ui.note.view.NotePlayView
import com.galtavo.transaient.ui.noteV2.mindmap.OfflineRecordNoteMindMapFragment
import com.galtavo.transaient.ui.noteV2.page.TorneRexCallbackView
import com.galtavo.transaient.ui.offline.record.EarphoneStorageActivity
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity
import com.galtavo.transaient.ui.toDo.view.ToDoRecyclerView
import com.galtavo.transaient.ui.trtc.ConferenceInviteService
import com.galtavo.transaient.ui.update.UpdateActivity
import com.galtavo.transaient.view.BottomSheetPanelDragHandleView
import com.galtavo.transaient.view.SeekBarView
import com.fluid.afm.markdown.widget.PrinterMarkDownTextView
import com.google.zxing.ResultMetadataType
import com.zenderex.atmosphere.headset.bean.setLiveDataValue
import org.obrovo.xmind.MindMapView
import app.error.RequestHelper
import mindmap.MindMapExportTask
import markdown.ResultPointData
import app.insets.ViewExtensions.showView
import app.insets.showView
import app.insets.ViewExtensions.hideView
import app.insets.hideView
import app.insets.showToast
import app.reflect.getStringRes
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
import app.loadstate.StatePresenter
import app.loadstate.EmptyPageState
import app.loadstate.EmptyState
import app.loadstate.EmptyState2
import app.loadstate.SearchEmptyState
import app.loadstate.LoadingState
import app.loadstate.LoadingPageState
import app.loadstate.TitleListener
import app.ui.click.EmptyLayoutState
import app.ui.click.LoadingLayoutState
import app.ui.click.SearchEmptyLayoutState
import app.elnezo.details.ElneZoMultiCallback
import app.updates.ProgressState
import app.updates.StartState
import app.updates.CancelState
import app.updates.SuccessState
import app.updates.IdleState
import app.updates.ErrorState
import app.updates.LoadingState as UpdateLoadingState
import app.selvevio.CallbackDispatcher
import scanner.ScanRequest
import scanner.ScanState
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Runs one of several deferred UI actions, selected by [type], on [referenceOne] with [referenceTwo] as argument.
 */
class DispatchRunnable(
    @JvmField val type: Int,
    @JvmField val referenceOne: Any?,
    @JvmField val referenceTwo: Any?
) : Runnable {

    /**
     * The casts of referenceOne and referenceTwo must match the chosen type, or a
     * ClassCastException is thrown. Any type above 28 falls through to the MutableLiveData branch.
     */
    override fun run() {
        when (type) {
            0 -> with(referenceOne as PhoneticTranslationRequest) {
                // setValue on LiveData must run on the main thread, as must the same call in type
                // 6.
                chatEvent.value = referenceTwo as ChatListUpdateEvent
            }

            1 -> with(referenceOne as TwoChatRecyclerView) {
                val element = referenceTwo as TranslateChatLeftItem
                adapter.request?.translateItem(element, element.role)
            }

            2 -> with(referenceOne as TwoChatRecyclerView) {
                val element = referenceTwo as TranslateChatRightItem
                adapter.request?.translateItem(element, element.role)
            }

            3 -> OfflineTranscriptionActivity.handleText(referenceOne as OfflineTranscriptionActivity, referenceTwo as String)
            4 -> AudioVideoTranslationActivity.handleText(referenceOne as AudioVideoTranslationActivity, referenceTwo as String)
            5 -> with(referenceOne as VoiceTranslationV) {
                val view = referenceTwo as View
                val halfHeight = height / 2
                mSeekBarView.setOnHeightChangeListener(IntegerConsumerLambda.INSTANCE)
                mSeekBarView.attachTarget(view)
                val seekBar = mSeekBarView
                seekBar.minHeight = minSeekHeight
                seekBar.maxHeight = maxSeekHeight
                seekBar.touchMode = 1
                // Keep the target's height within the seek bar's bounds
                view.layoutParams.height = Math.max(Math.min(maxSeekHeight, Math.max(view.height, 0)), minSeekHeight)
            }

            6 -> with(referenceOne as NoteDetailsRequest) {
                noteInfoData.value = referenceTwo as NoteInfo
            }

            7 -> with(referenceOne as FragmentActivity) {
                // The observer is tied to the activity's lifecycle and follows its state changes
                // from here on.
                lifecycle.addObserver(ConfirmSaveDialogObserver(referenceTwo as ConfirmSaveDialog))
            }

            8 -> with(referenceOne as ExportNoteV2Dialog) {
                val items = referenceTwo as List<Nothing>
                val totalWidth = binding.recyclerView.width
                val paddingLeft = binding.recyclerView.paddingLeft
                val paddingRight = binding.recyclerView.paddingRight
                // This is the usable width inside the horizontal padding. For example, 720 - 20 -
                // 20 = 680.
                val expectedWidth = totalWidth - paddingLeft - paddingRight

                val spanCount = items.size

                val adapter = binding.recyclerView.adapter as ExportNoteAdapter
                // Each item gets an equal share of the usable width. For example, 680 split over 4
                // items gives 170 px each.
                adapter.selectedPosition = (expectedWidth / spanCount)
                adapter.items = items
                adapter.notifyDataSetChanged()
            }

            9 -> with(referenceOne as OfflineNoteOriginDetailAdapter) {
                val searchFindContentData = referenceTwo as SearchFindContentData
                pendingTask = searchFindContentData
                // pendingTask is stored before these early returns, so it is kept even when the
                // item at currentIndex has no bound view.
                val recyclerView = recyclerView ?: return@with
                val layoutManager = recyclerView.layoutManager ?: return@with
                val view = layoutManager.findViewByPosition(searchFindContentData.currentIndex) ?: return@with
                val itemView = view as OfflineNoteOriginDetailItemView
                with(itemView.bind.noteEditText) {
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
                // The next chunk is expected to carry num equal to playingIndex + 1. A gap is only
                // logged, and playingIndex still jumps to the received num, so later chunks are
                // judged against it.
                val validIndex = playingIndex + 1
                if (validIndex != speechSynthesis.num) {
                    Log.e("PhoneticTranslation", "语音接收的不完整。 $playingIndex  ${speechSynthesis.num}")
                }
                playingIndex = speechSynthesis.num
                val bytes = speechSynthesis.result
                val id = speechSynthesis.id
                val currentItem = adapter.playState
                // An EmptyNoteItem play state means nothing is selected for playback, so the
                // player is released and the chunk discarded.
                if (currentItem is EmptyNoteItem) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis  isNormal")
                    player?.release()
                    return
                }

                // Chunks for an item other than the one currently in the play state are ignored.
                if (!TextUtils.equals(currentItem.details?.noteItemDetailsId, speechSynthesis.id)) {
                    Log.e("PhoneticTranslation", "onSpeechSynthesis no find  ")
                    return
                }
                if (speechSynthesis.isTimeOut) {
                    if (TextUtils.equals(currentItem.details?.noteItemDetailsId, speechSynthesis.id)) {
                        // After a timeout the play state is reset to EmptyNoteItem, so later
                        // chunks for this id hit the release branch above.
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
                // Only NoteItemWithRole and NoteItemWithIndex carry a role. Any other play state
                // maps to -1 and nothing is played.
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
                // Bytes are played only when the note has a non-empty noteId.
                if (!TextUtils.isEmpty(taskId)) {
                    player?.playBytes(this@with, taskId!!, noteInfoItemDetails.noteItemDetailsId, role, bytes)
                }
            }

            11 -> with(referenceOne as PhoneticTranslationDetailsRecyclerView) {
                val speechSynthesis = referenceTwo as StarrySkyState.SpeechSynthesis
                // This follows the same sequence rules as type 10. It also records currentState
                // with the resolved position and role before playback starts.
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
                    // currentState is set only on the path that actually calls playBytes.
                    currentState = NoteItemWithRole(targetIndex, role, noteInfoItemDetails)
                    player?.playBytes(this@with, taskId!!, noteInfoItemDetails.noteItemDetailsId, role, bytes)
                }
            }

            12 -> with(referenceOne as NotePlayView) {
                val data = referenceTwo as NoteInfo
                val layoutParams = binding.seekContainer.layoutParams as ViewGroup.MarginLayoutParams
                // A missing or non-numeric longTime counts as 0 and gets the 78 pt margin. Values
                // at or above hourThreshold get 98 pt on both sides.
                val value = data.longTime?.toLongOrNull() ?: 0L
                val margins = if (value >= hourThreshold) {
                    AdaptScreenUtils.pt2Px(98f)
                } else {
                    AdaptScreenUtils.pt2Px(78f)
                }
                layoutParams.leftMargin = margins
                layoutParams.rightMargin = margins
            }

            13 -> with(referenceOne as OfflineRecordNoteMindMapFragment) {
                // The export runs in the fragment's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed.
                RequestHelper.launchDefault(lifecycleScope, MindMapExportTask(this, referenceTwo as MindMapView, null))
            }

            14 -> with(referenceOne as TorneRexCallbackView) {
                binding.messageView.showView()
                binding.messageView.text = referenceTwo as String
            }

            15 -> EarphoneStorageActivity.updateSelection(referenceOne as EarphoneStorageActivity, referenceTwo as Set<*>)

            16 -> with(referenceOne as StatePresenter) {
                val state = referenceTwo as EmptyPageState
                // The tag is set before the layout switches, and it holds the state wrapped in
                // EmptyState2. stateCallback runs even when loadSir is null.
                loadSir?.layout?.setTag(R.id.state_page_tag, EmptyState2(state))
                when (state) {
                    is EmptyState -> {
                        // The default layout state is set first, then the same class is shown with
                        // its listener. EmptyPageState subtypes other than these two only update
                        // the tag and the callback.
                        loadSir?.showDefaultState(EmptyLayoutState::class.java)
                        loadSir?.showState(EmptyLayoutState::class.java, TitleListener(state, this@with))
                    }

                    is SearchEmptyState -> {
                        loadSir?.showDefaultState(SearchEmptyLayoutState::class.java)
                        loadSir?.showState(
                            SearchEmptyLayoutState::class.java,
                            ElneZoMultiCallback(state, 1)
                        )
                    }

                    else -> Unit
                }
                stateCallback?.invoke(EmptyState2(state))
            }

            17 -> with(referenceOne as StatePresenter) {
                loadSir?.showDefaultState(LoadingLayoutState::class.java)
                loadSir?.showState(LoadingLayoutState::class.java, TitleListener(this@with, referenceTwo as LoadingPageState))
                // Unlike type 16, the tag holds the LoadingPageState itself, not a wrapper.
                loadSir?.layout?.setTag(R.id.state_page_tag, referenceTwo)
                stateCallback?.invoke(LoadingState(referenceTwo as LoadingPageState))
            }

            18 -> with(referenceOne as ErrorLayout) {
                mTitleTextView.text = referenceTwo as String
            }

            19 -> with(referenceOne as AudioController) {
                // Writes are serialized on the controller, so concurrent chunks reach the player
                // one at a time. Arrays of length 0 or 1 are logged and dropped.
                synchronized(this) {
                    if ((referenceTwo as ByteArray).isEmpty()) {
                        Log.e("AudioPlayer", "playMp3FromBytes is empty")
                    } else if ((referenceTwo as ByteArray).size <= 1) {
                        Log.e("AudioPlayer", "playMp3FromBytes is too small")
                    } else {
                        player.core.writeAudio(referenceTwo as ByteArray)
                    }
                }
                // Any pending playbackTask is removed before reposting, so it runs only once 2000
                // ms have passed with no new chunk. Each write restarts the wait.
                ThreadUtils.getMainHandler().removeCallbacks(playbackTask)
                ThreadUtils.runOnUiThreadDelayed(playbackTask, 2000L)
            }

            20 -> with(referenceOne as MediaRouterReceiver) {
                val intent = referenceTwo as Intent?
                if (intent != null && intent.action != null) {
                    if (detector.audioManager == null) {
                        Log.e("AudioDeviceDetect:LocalBroadcastReceiver, mAudioManager is null")
                    } else {
                        // A binding_BT broadcast refreshes the device list before listeners are
                        // notified. Any other action notifies with the current list.
                        if ("binding_BT" == intent.action) {
                            Log.e("AudioDeviceDetect:receive bindingBT broadcast")
                            detector.devices = AudioDeviceDetect.sharedHelper.fetchDevices()
                        }
                        Log.e("AudioDeviceDetect:running in Local broadcast")
                        detector.notifyDeviceChanged()
                    }
                } else {
                    Log.e("AudioDeviceDetect:LocalBroadcastReceiver, invaild intent")
                }
            }

            21 -> with(referenceOne as EarphoneRecordDownloadDemoActivity) {
                binding.logView.append(referenceTwo as String)
                binding.logView.append("\n")
            }

            22 -> with(referenceOne as ToDoRecyclerView) {
                val infoArray = referenceTwo as List<Nothing>
                val oldSize = items.size
                items.addAll(infoArray)
                // The inserted range starts at the old size. For example, 5 existing items plus 3
                // new ones notify the range (5, 3). Decorations are invalidated since their layout
                // can depend on position.
                val newItemCount = items.size - oldSize
                adapter.notifyItemRangeInserted(oldSize, newItemCount)
                invalidateItemDecorations()
            }

            23 -> with(referenceOne as Context) {
                ConferenceInviteService.start(this, referenceTwo as Intent, true)
            }

            24 -> with(referenceOne as UpdateActivity) {
                with(binding) {
                    val updateInfo = referenceTwo as d_2
                    // While downloading, the secondary button reads cancel. In every other state
                    // it reads ignore.
                    secondaryButton.text = if (updateInfo is ProgressState) {
                        getStringRes(StringR.string.cancel)
                    } else {
                        getStringRes(StringR.string.ignore)
                    }
                    primaryButton.text = when (updateInfo) {
                        is StartState -> getStringRes(StringR.string.start_update_6f80db)
                        is ProgressState -> getStringRes(StringR.string.downloading_2d455c)
                        is CancelState -> getStringRes(StringR.string.verifying_46f973)
                        is SuccessState -> getStringRes(StringR.string.installing_and_restarting_app_c5feb0)
                        is UpdateLoadingState -> getStringRes(StringR.string.download_complete_fc227d)
                        is ErrorState -> {
                            // An ErrorState with no downloaded file offers to download again.
                            // Otherwise the existing file can be installed.
                            if (TextUtils.isEmpty(downloadPath)) {
                                getStringRes(StringR.string.re_download_754569)
                            } else {
                                getStringRes(StringR.string.install_e655a4)
                            }
                        }

                        is IdleState -> getStringRes(StringR.string.install_e655a4)
                        else -> getStringRes(StringR.string.confirm_e83a25)
                    }
                    // Visibility is applied after the texts above. IdleState overwrites the
                    // primary button text chosen in the first pass.
                    when (updateInfo) {
                        is StartState -> {
                            progressBar.hideView()
                            secondaryButton.hideView()
                        }

                        is ProgressState -> {
                            val percent = updateInfo.progress
                            titleText.text = "${getStringRes(StringR.string.downloaded_9719fe)}${percent}%"
                            secondaryButton.showView()
                            primaryButton.hideView()
                            progressBar.showView()
                            // The title shows the raw progress value, and the bar gets it
                            // truncated to Int.
                            progressBar.progress = percent.toInt()
                        }

                        is CancelState -> {
                            progressBar.hideView()
                            secondaryButton.hideView()
                        }

                        is SuccessState -> {
                            progressBar.hideView()
                        }

                        is UpdateLoadingState -> {
                            titleText.text = getStringRes(StringR.string.waiting_for_installation_5db429)
                            secondaryButton.hideView()
                            progressBar.hideView()
                            primaryButton.showView()
                        }

                        is ErrorState -> {
                            progressBar.hideView()
                            secondaryButton.showView()
                            primaryButton.showView()
                            // ErrorState and IdleState rebind the cancel click only when
                            // updateBean is non-null.
                            showToast(updateInfo.msg)
                            updateBean?.let {
                                bindCancelClick(it)
                            }
                        }

                        is IdleState -> {
                            progressBar.hideView()
                            secondaryButton.showView()
                            primaryButton.showView()
                            updateBean?.let {
                                bindCancelClick(it)
                            }
                            titleText.setText(getStringRes(StringR.string.update_title))
                            primaryButton.text = getStringRes(StringR.string.installation_e655a4)
                        }

                        else -> Unit
                    }
                }
            }

            25 -> with(referenceOne as View) {
                layoutParams?.let {
                    // The modified params are assigned back so the view sees the change. The post
                    // runs after the queued layout request.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams = it
                    requestLayout()
                    post(ViewRelayoutTask(referenceTwo as BottomSheetPanelDragHandleView, 2))
                }
            }

            26 -> with(referenceOne as SeekBarView) {
                maxHeight = (referenceTwo as View).height
                currentHeight = (referenceTwo as View).height
                // The minimum is half the target height. For example, a 300 px view gives max 300,
                // current 300 and min 150.
                minHeight = currentHeight / 2
            }

            27 -> with(referenceOne as PrinterMarkDownTextView) {
                c(referenceTwo as Array<ResultPointData>)
            }

            28 -> with(referenceOne as CallbackDispatcher) {
                val request = referenceTwo as ScanRequest
                val scanState = target as ScanState
                val fromCamera = scanState.saveImage
                val activity = scanState.activity
                var extremityIndex = 0
                var barcodeThumb: String? = null
                // Only when saveImage is set is the preview frame turned into a JPEG file.
                // Otherwise the result intent carries no image path.
                if (fromCamera) {
                    val frame = request.preview
                    val range = frame.byteRange
                    val rect = Rect(0, 0, range.offset, range.length)
                    val yuv = YuvImage(range.data, frame.format, range.offset, range.length, null)
                    val baos = ByteArrayOutputStream()
                    // JPEG quality 90 is used here. The decode below halves each dimension through
                    // inSampleSize 2 (for example 1280x720 becomes 640x360), so the stored
                    // thumbnail has a quarter of the frame's pixels.
                    yuv.compressToJpeg(rect, 90, baos)
                    val rawImage = baos.toByteArray()
                    val options = BitmapFactory.Options()
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.size, options)
                    // The bitmap is rotated only for a non-zero frame rotation. At zero, the
                    // decoded bitmap is written as is.
                    if (frame.rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(frame.rotation.toFloat())
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false)
                    }
                    // If the temp file cannot be created or written, the IOException is logged and
                    // barcodeThumb stays null. The scan result is still returned, just without
                    // SCAN_RESULT_IMAGE_PATH.
                    try {
                        val file = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val fos = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.close()
                        barcodeThumb = file.absolutePath
                    } catch (e: IOException) {
                        android.util.Log.w("l", "Unable to create temporary file and store bitmap! $e")
                    }
                }
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                intent.putExtra("SCAN_RESULT", request.result.text)
                intent.putExtra("SCAN_RESULT_FORMAT", request.result.barcodeFormat.toString())
                val rawBytes: ByteArray? = request.result.rawBytes
                // Raw bytes are attached only when present and non-empty. A null or zero-length
                // array leaves the extra out.
                if (rawBytes?.isNotEmpty() == true) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata: Map<ResultMetadataType, Any>? = request.result.resultMetadata
                if (metadata != null) {
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[ResultMetadataType.UPC_EAN_EXTENSION].toString())
                    }
                    // Each metadata entry is optional and is put as an extra only when its key is
                    // present. Orientation is narrowed to Int from any Number.
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val ecLevel = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (ecLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel)
                    }
                    val byteSegments = metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (byteSegments != null) {
                        for (segment in byteSegments) {
                            // Segments get sequential keys starting at 0, for example
                            // SCAN_RESULT_BYTE_SEGMENTS_0, SCAN_RESULT_BYTE_SEGMENTS_1, and so on,
                            // in iteration order.
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + extremityIndex, segment)
                            extremityIndex++
                        }
                    }
                }
                if (barcodeThumb != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeThumb)
                }
                // The result is set before finish so the caller receives RESULT_OK with this
                // intent.
                activity.setResult(Activity.RESULT_OK, intent)
                scanState.finish()
            }

            else -> (referenceOne as MutableLiveData<Any?>).setLiveDataValue(referenceTwo)
        }
    }
}
