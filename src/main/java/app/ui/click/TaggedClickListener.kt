/*
 * One View.OnClickListener class serves many unrelated click sites. The type code passed to the
 * constructor picks a branch, and holder and any are cast to the types that branch expects. A
 * mismatched pair therefore throws ClassCastException at click time, not at construction. The
 * branches cover forwarding bound views, single selection of a goods tab, toggling an expandable
 * footer item, opening a note, picking an audio device, showing SCO state, switching transcription
 * mode and launching the language picker. Any unlisted code falls through to a Snackbar action.
 */
package app.ui.click

import android.content.Context
import android.view.View
import android.widget.Button

import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.pay.ProductsMoreBean
import com.galtavo.transaient.ServiceHub
import app.debug.logcat.AudioDevice
import app.debug.logcat.SelectItemBinder
import com.galtavo.transaient.app.item.DyeItemView
import app.language3.ActivityResultHandler
import app.notesearch.NoteSearchItemBinder
import app.offline2.TranscriptionActionHandler
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.gson.GsonHelper
import transcription.TranscriptionTab
import ui.adapter.GoodsTabAdapter
import ui.adapter.ItemMoreAdapter
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.language.LanguageActivity
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm
import com.galtavo.transaient.ui.test.sco.ScoTestActivity
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity
import com.galtavo.transaient.view.SelectLanguageView
import com.google.android.material.snackbar.Snackbar
import com.zenderex.atmosphere.router.link.JumpConfig
import com.zenderex.atmosphere.router.link.LinkBuilder

/**
 * Shared click listener; [type] selects which click action runs on [holder] and [any].
 */
class TaggedClickListener(
    private val type: Int,
    private val holder: Any?,
    private val any: Any?
) : View.OnClickListener {
    /**
     * The clicked view v is used only in the else branch; every other branch works from the holder
     * and any stored at construction.
     */
    override fun onClick(v: View?) {
        when (type) {
            // Types 0 to 3 all behave the same: they pass the View in any to the holder's
            // listener, and a null listener makes the click a no-op.
            0 -> {
                holder as DyeItemView
                any as View
                holder.listener?.onViewBound(any)
            }
            1 -> {
                holder as DyeItemView
                any as View
                holder.listener?.onViewBound(any)
            }
            2 -> {
                holder as DyeItemView
                any as View
                holder.listener?.onViewBound(any)
            }
            3 -> {
                holder as DyeItemView
                any as View
                holder.listener?.onViewBound(any)
            }
            4 -> {
                holder as GoodsTabAdapter
                any as BaseDataBindViewHolder
                // getOrNull turns a stale or out-of-range position into null, so the branch then
                // does nothing instead of throwing.
                val indexOf = holder.getPosition(any)
                val item = holder.adapter.items.getOrNull(indexOf)
                if (item is GoodsGroupCoBeanVm) {
                    //取消其他的选中，并且选中当前这个,doto 这里 因为是单选 所以直接这里先写了
                    val oldPos = holder.adapter.items.indexOfFirst {
                        it is GoodsGroupCoBeanVm && it.isSelect
                    }
                    if (oldPos != -1) {
                        (holder.adapter.items.getOrNull(oldPos) as? GoodsGroupCoBeanVm)?.isSelect =
                            false
                        holder.adapter.notifyItemChanged(oldPos)
                    }
                    val selected = holder.adapter.items.getOrNull(indexOf) as? GoodsGroupCoBeanVm
                    selected?.isSelect = true

                    holder.adapter.notifyItemChanged(indexOf)
                    selected?.let { holder.listener.invoke(it) }
                }
            }
            5 -> {
                holder as ItemMoreAdapter
                any as BaseDataBindViewHolder
                val indexOf = holder.getPosition(any)
                Log.e("PayMoreViewBinder", "1 $indexOf")

                // Footer items come after the main items, so the footer index is the adapter
                // position minus the main item count. Example: 5 items and position 6 give footer
                // index 1. A click on a main item gives a negative index, which yields null and
                // goes to the log branch.
                val rawItem = (holder.adapter as MultiStateAdapter).footer.items
                    .getOrNull(indexOf - holder.adapter.items.size)
                val item = rawItem as? ProductsMoreBean
                if (item != null) {
                    // The expanded flag is flipped in place, the row is rebound, and then the new
                    // state goes to the listener.
                    item.isMore = !item.isMore
                    holder.adapter.notifyItemChanged(indexOf)

                    holder.listener(item.isMore)
                    Log.e(
                        "PayMoreViewBinder",
                        "isMore:${item.isMore}"
                    )

                } else {
                    Log.e(
                        "PayMoreViewBinder",
                        "2 $rawItem ${holder.adapter.itemCount}"
                    )
                }
            }
            6 -> {
                holder as NoteSearchItemBinder
                any as BaseDataBindViewHolder
                val indexOf = holder.getPosition(any)
                // The header count is subtracted, using 0 when the adapter is not a
                // MultiStateAdapter. Example: 1 header and position 3 give item index 2. A click
                // on a header gives a negative index and is ignored.
                val index = indexOf - (holder.adapter as? MultiStateAdapter)
                    .let { it?.getHeaderSize() ?: 0 }
                if (index >= 0) {
                    val item = holder.adapter.items.getOrNull(index) as? NoteInfo
                    if (item != null) {
                        val netId = if (item.noteState is NoteState.LocalNoteState) {
                            item.noteId
                        } else {
                            item.noteNetId
                        }
                        // The context comes from the clicked item's view, and the whole NoteInfo
                        // is handed to the router.
                        ServiceHub.router.startNoteDetail(any.itemView.context, item)
                    }
                }


            }
            7 -> {
                holder as SelectItemBinder
                any as BaseViewHolder
                val audioDevice =
                    holder.adapter.items.getOrNull(holder.getPosition(any))
                // The type check also filters out the null that an out-of-range position returns.
                if (audioDevice is AudioDevice) {
                    holder.clickListener.invoke(audioDevice)
                }
            }
            8 -> {
                holder as Button
                any as ScoTestActivity
                // The SCO state is read when the click happens, so the label refreshes only on a
                // click.
                holder.text = "检查Sco状态: ${any.audioManager.isBluetoothScoOn}"
            }
            9 -> {
                holder as TranscriptionActivity
                any as TranscriptionTab
                // The mode switches when it is enabled or when it differs from the call-recording
                // mode. The earphone dialog appears only for the call-recording tab while that
                // mode is not enabled. Selecting the tab that is already active does nothing.
                if (holder.isModeEnabled(any)
                    || holder.callRecordingMode.mode != any.mode
                ) {
                    if (holder.selectedMode != any) {
                        holder.selectMode(any)
                    }
                } else {
                    holder.showWearEarphoneDialog()
                }
            }
            10 -> {
                holder as SelectLanguageView
                any as Context
                // Both the language and a non-empty list are required, otherwise the click does
                // nothing; the !! reads below depend on this check.
                val hasLanguages = holder.language != null
                        && !holder.languageList.isNullOrEmpty()
                if (hasLanguages) {


                    // The recording state is captured before pausing so it can be passed on to
                    // TranscriptionActionHandler along with the holder.
                    val recording = StarrySky.isRecording()
                    StarrySky.pauseRecording()
                    val languageBean = holder.language!!
                    val languageList = holder.languageList!!
                    // The list and the current language are placed in static fields on
                    // LanguageActivity, alongside the "use_static_data" flag added to the link
                    // below.
                    LanguageActivity.tempSupportLanguageBeanLists = languageList
                    LanguageActivity.tempLanguageBean = languageBean

                    ServiceHub.router.startLauncher(
                        LinkBuilder.builder(any)
                            .setJumpConfig(
                                JumpConfig("transaient://com.dalsaria.earphone/language").apply {
                                    addParameter(
                                        "type",
                                        SceneType.RecordingTranscription
                                    )
                                    addParameter(
                                        "language",
                                        GsonHelper.gson.toJson(languageBean)
                                    )
                                    addParameter(
                                        "use_static_data",
                                        true
                                    )
                                })
                            .setActivityResultRequest(
                                ActivityResultHandler(
                                    TranscriptionActionHandler(
                                        holder,
                                        recording,
                                        3
                                    ),
                                    1
                                )
                            )
                    )
                }
            }
            else -> {
                // Any code not listed above, negatives included, expects holder to be a Snackbar
                // and any to be a View.OnClickListener.
                holder as Snackbar

                // Runs the Snackbar's action click handler
                Snackbar.a(holder, any as View.OnClickListener, v)
            }
        }
    }
}
