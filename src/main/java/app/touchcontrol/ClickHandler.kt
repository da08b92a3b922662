/*
 * Dispatches clicks from many unrelated screens through one View.OnClickListener. The integer
 * action chosen at construction picks a branch of onClick, which casts owner, payload and target
 * to the types that branch expects. Most branches turn a view holder into an adapter position
 * through a binder's getPosition and read the item there with getOrNull, so a stale position does
 * nothing. They then update dialog or activity state and notify the adapter. Device-related
 * branches first check the earphone or case connection and show a tip instead of acting when it is
 * absent, and device or storage work is launched as coroutines through RequestHelper.
 */
package app.touchcontrol

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.NetworkUtils
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.devices.HeadsetFunctionBean
import com.galtavo.entity.general.EmojiTag
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.device.set.control.TouchControlActivity
import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog
import com.galtavo.transaient.ui.device.set.function.FunctionManagementActivity
import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity
import com.galtavo.transaient.ui.device.set.soundEffect.view.PrireRiaItemView
import com.galtavo.transaient.ui.flash_record.details.dialog.LabelDialog
import com.galtavo.transaient.ui.language.fragment.PhoneticTranslationLanguageOfflineFragment
import com.galtavo.transaient.ui.main.chat.SelectTeacherItemDialog
import com.galtavo.transaient.ui.main.note.dialog.FilterDialog
import com.galtavo.transaient.ui.main_audio.AudioRecordItemView
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.OfflineContentFragment
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog
import com.galtavo.transaient.ui.view.DbTextView
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.SideControlVm
import app.sidekey.SideControlBinder
import app.sidekey.ShowSideKeyDialogCoroutine2
import app.error.RequestHelper
import app.ble.notify.CoroutineErrorHandler
import app.scope.LifecycleScopes
import app.tws.BleController
import app.insets.showToast
import app.reflect.CompatUtils
import app.download.CompleteEvent
import app.offline3.OfflinePackageAdapter2
import app.elnezo.ui.EmojiTagBinder
import app.elnezo.ui.SaveEmojiTagJob
import app.timbre2.TimbreLanguageAdapter
import app.words.personal.PrireRiaBinder
import app.chat.teacher.SelectTeacherViewBinder
import app.tip.TipPresenter
import app.equalizer.SoundEffectItemBinder
import filter.FilterTagBinder
import filter.EmojiTagViewBinder
import function.management.FunctionItemViewBinder
import function.management.FunctionTitleBinder
import kotlin.jvm.internal.Ref

/**
 * Shared click listener for several screens; [action] selects which handler runs
 * and decides how [owner], [payload] and [target] are interpreted.
 */
class ClickHandler(@JvmField val owner: Any?, @JvmField val payload: Any?, @JvmField val target: Any?, @JvmField val action: Int) : View.OnClickListener {
    /**
     * Secondary constructor for binder-owned listeners takes the holder before the payload and
     * reorders them into the primary (owner, payload, target) order, so the two constructors
     * expect the holder in different argument slots.
     */
    constructor(owner: ItemViewBinder<*, *>, target: BaseViewHolder, payload: Any?, action: Int) :
            this(owner, payload, target, action)
    /**
     * Every branch casts the three fields unchecked, so a handler built with an action that does
     * not match the stored types fails with ClassCastException only when the view is clicked. Any
     * action outside 0 to 14 falls to the last branch.
     */
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val activity = owner as TouchControlActivity
                val item = payload as NavigationItemBinder
                val holder = target as BaseViewHolder
                // The connection check comes before launching, so a disconnected earphone yields
                // only the bottom tip and no coroutine is started.
                if (!LifecycleScopes.isEarphoneConnected(IDeviceManager.get())) {
                    activity.showBottomTip(activity, CompatUtils.getStringRes(R.string.disconnect_earphone), null)
                } else {
                    // Runs LoadTouchLockState in the scope from LifecycleScopes.scopeOf(activity),
                    // with failures routed to CoroutineErrorHandler(20).
                    RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), CoroutineErrorHandler(20), LoadTouchLockState(activity, item, holder, null))
                }
            }
            1 -> {
                val activity = owner as TouchControlActivity
                val binder = payload as TouchControlItemBinder
                val holder = target as BaseViewHolder
                if (!LifecycleScopes.isEarphoneConnected(IDeviceManager.get())) {
                    activity.showBottomTip(activity, CompatUtils.getStringRes(R.string.disconnect_earphone), null)
                } else {
                    // Same guard as action 0, but launches TouchItemClickHandler2 with
                    // CoroutineErrorHandler(22).
                    RequestHelper.launchWithContext(LifecycleScopes.scopeOf(activity), CoroutineErrorHandler(22), TouchItemClickHandler2(activity, binder, holder, null))
                }
            }
            2 -> {
                val binder = owner as SoundEffectItemBinder
                val holder = target as BaseViewHolder
                val dialog = payload as SoundEffectDialog
                val position = binder.getPosition(holder)
                // The position from the binder is looked up in the dialog's adapter. An
                // out-of-range position or an item that is not an EarphoneEQEntityInfoVm leaves
                // the listener uncalled.
                val data = dialog.adapter.items.getOrNull(position)
                if (data is EarphoneEQEntityInfoVm) dialog.dialogListener.invoke(data)
            }
            3 -> {
                val binder = owner as FunctionItemViewBinder
                val holder = target as BaseViewHolder
                val activity = payload as FunctionManagementActivity
                val position = binder.getPosition(holder)
                with(activity.visibleAdapter) {
                    val vm = items.getOrNull(position)
                    if (vm is HeadsetFunctionBean) {
                        activity.updateSaveButton(true)
                        vm.show = false
                        // Moves the clicked function from the visible list to the hidden list. The
                        // item is marked hidden, then removed, and the removal is notified before
                        // the hidden adapter is touched.
                        items.removeAt(position)
                        notifyItemRemoved(position)
                        // After the removal, when four or fewer rows remain the first four rows
                        // are rebound. For example, removing one of five rows leaves four, and
                        // rows 0 to 3 are refreshed.
                        if (items.size <= 4) {
                            notifyItemRangeChanged(0, 4)
                        }
                        activity.hiddenAdapter.apply {
                            (items as MutableList<HeadsetFunctionBean>).add(vm)
                            // The moved item was appended to the end of the hidden list, so the
                            // insert is notified at its new last index. refreshHiddenSection runs
                            // between the add and the notify.
                            activity.refreshHiddenSection()
                            notifyItemInserted(items.size - 1)
                        }
                    }
                }
            }
            4 -> {
                val binder = owner as FunctionTitleBinder
                val holder = target as BaseViewHolder
                val activity = payload as FunctionManagementActivity
                val position = binder.getPosition(holder)
                with(activity.hiddenAdapter) {
                    val vm = items.getOrNull(position)
                    if (vm is HeadsetFunctionBean) {
                        activity.updateSaveButton(true)
                        vm.show = true
                        // Reverse move: the hidden item is marked shown, removed from the hidden
                        // adapter and appended to the visible one.
                        items.removeAt(position)
                        notifyItemRemoved(position)
                        activity.visibleAdapter.apply {
                            // The size is captured before the add. If the visible list held four
                            // or fewer rows (for example, 3 growing to 4), every visible row is
                            // rebound; otherwise only the inserted row is notified.
                            val currentSize = items.size
                            (items as MutableList<HeadsetFunctionBean>).add(vm)
                            notifyItemInserted(items.size - 1)
                            activity.refreshHiddenSection()
                            if (currentSize <= 4) {
                                notifyItemRangeChanged(0, items.size)
                            }
                        }
                    }
                }
            }
            5 -> {
                val activity = owner as SideBySideActivity
                val binder = payload as SideControlBinder
                val holder = target as BaseViewHolder
                if (!LifecycleScopes.isCabConnected(IDeviceManager.get())) {
                    activity.showBottomTip(activity, CompatUtils.getStringRes(R.string.disconnect_cab), null)
                } else {
                    // The clicked row is read from the activity's adapter, and rows that are not
                    // SideControlVm are ignored.
                    val data = activity.adapter.items.getOrNull(binder.getPosition(holder))
                    if (data is SideControlVm) {
                        // The key event value is wrapped in a Ref.ObjectRef, and the holder
                        // itself, not the value, is handed to e_2 below.
                        val keyEvent = Ref.ObjectRef<EarphoneCustomKeyEventActionValue>()
                        keyEvent.element = data.mTextOnHeadphones
                        // Ordinal 7 takes the choices from mCabSideSingleClickInfoVm and ordinal 5
                        // from mCabSideLongPressInfoVm. Any other ordinal, or a null info object,
                        // gives the dialog an empty list.
                        val items = when (keyEvent.element.ordinal) {
                            7 -> data.mCabSideSingleClickInfoVm?.allItem ?: emptyList()
                            5 -> data.mCabSideLongPressInfoVm?.allItem ?: emptyList()
                            else -> emptyList()
                        }
                        // Launched with launchDefault, so unlike the touch-control branches no
                        // CoroutineErrorHandler is passed here.
                        RequestHelper.launchDefault(
                            LifecycleScopes.scopeOf(activity),
                            ShowSideKeyDialogCoroutine2(activity, data.name, items, androidx.compose.runtime.e_2(10, activity, keyEvent), null)
                        )
                    }
                }
            }
            6 -> {
                val binder = owner as EmojiTagBinder
                val holder = target as BaseViewHolder
                val dialog = payload as LabelDialog
                val position = binder.getPosition(holder)
                val data = binder.adapter.items.getOrNull(position)
                // When the clicked tag's code equals the note's current emojiTag, nothing happens
                // and the dialog stays open. TextUtils.equals also treats two nulls as equal.
                if (data is EmojiTag && !TextUtils.equals(dialog.note.emojiTag, data.code)) {
                    dialog.selectedTag = data
                    binder.adapter.notifyDataSetChanged()
                    // The save job is started on ServiceHub.coroutineScope, and the dialog is
                    // dismissed right after without waiting for it.
                    RequestHelper.launchDefault(ServiceHub.coroutineScope, SaveEmojiTagJob(dialog, data, null))
                    dialog.dismiss()
                }
            }
            7 -> {
                val fragment = owner as PhoneticTranslationLanguageOfflineFragment
                val container = payload as LinearLayout
                val clickedView = target as DbTextView
                if (BleController.getTwsState().btDevice == null) {
                    // Without a Bluetooth device in the TWS state, only a toast is shown and no
                    // selection changes.
                    CompatUtils.getStringRes(R.string.please_link_the_headphones_before_selecting).showToast()
                } else {
                    var index = 0
                    // Walks every child of the container by a separate counter and selects only
                    // the one that is the clicked view, so every other child ends up unselected.
                    repeat(container.childCount) {
                        container.getChildAt(index).apply {
                            isSelected = (this == clickedView)
                        }
                        index++
                    }
                    // The model is set to PhoneToEarphones whichever child was clicked, then
                    // bindPhoneticViews redraws from it.
                    fragment.phoneticTranslationModel = PhoneticTranslationModel.PhoneToEarphones
                    fragment.bindPhoneticViews()
                }
            }
            8 -> {
                val binder = owner as SelectTeacherViewBinder
                val holder = target as BaseViewHolder
                val dialog = payload as SelectTeacherItemDialog
                val position = binder.getPosition(holder)
                val data = binder.adapter.items.getOrNull(position)
                // The callback fires only for an AiTeacherAgentSceneBean, but the dialog is
                // dismissed on every click.
                if (data is AiTeacherAgentSceneBean) dialog.callback(data)
                dialog.dismiss()
            }
            9 -> {
                val binder = owner as FilterTagBinder
                val holder = target as BaseViewHolder
                val dialog = payload as FilterDialog
                binder.getPosition(holder)
                // Clears the current tag. The row holding the previously selected tag's code is
                // rebound, or row 0 when no row matches, which includes when nothing was selected.
                // The clicked row is then marked selected and the filter state receives null.
                val selectedTag = dialog.selectedTag
                val index = binder.adapter.items.indexOfFirst { it is EmojiTag && it.code == selectedTag?.code }
                dialog.selectedTag = null
                if (index != -1) {
                    binder.adapter.notifyItemChanged(index)
                } else {
                    binder.adapter.notifyItemChanged(0)
                }
                dialog.selectedTag = null
                holder.itemView.isSelected = true
                dialog.filterState.onTagSelected(null)
            }
            10 -> {
                val binder = owner as EmojiTagViewBinder
                val holder = target as BaseViewHolder
                val dialog = payload as FilterDialog
                val position = binder.getPosition(holder)
                val selectedTag = dialog.selectedTag
                val selectedIndex = binder.adapter.items.indexOfFirst { it is EmojiTag && it.code == selectedTag?.code }
                dialog.selectedTag = null
                if (selectedIndex != -1) {
                    binder.adapter.notifyItemChanged(selectedIndex)
                } else {
                    binder.adapter.notifyItemChanged(0)
                }
                // After the same clearing step as action 9, the clicked item becomes the
                // selection. A row that is not an EmojiTag sets it to null, so onTagSelected then
                // receives null.
                val data = binder.adapter.items.getOrNull(position)
                dialog.selectedTag = if (data is EmojiTag) data else null
                holder.itemView.isSelected = true
                dialog.filterState.onTagSelected(dialog.selectedTag)
            }
            11 -> {
                val item = owner as NoteInfoItemDetails
                val callback = payload as ((Boolean, String, String) -> Unit)?
                val view = target as AudioRecordItemView
                // Toggles only when emotion content exists. Showing also needs the cached
                // emotionStatus, while hiding an already shown emotion works even with that status
                // off. For example, with showEmotion false and status false nothing changes; with
                // showEmotion true and status false it flips to false.
                if (!item.emotionContent.isNullOrEmpty() && (item.showEmotion || ServiceHub.cacheInterface.emotionStatus)) {
                    item.showEmotion = !item.showEmotion
                    callback?.run {
                        // The callback gets the new visibility, the item id and the content, with
                        // an empty string used when the content is null.
                        invoke(item.showEmotion, item.noteItemDetailsId, item.emotionContent ?: "")
                    }
                    view.updateEmotionIcon(item)
                }
            }
            12 -> {
                val binder = owner as OfflinePackageAdapter2
                val holder = payload as BaseDataBindViewHolder
                val fragment = target as OfflineContentFragment
                val position = binder.getPosition(holder)
                val item = fragment.items.getOrNull(position)
                if (item != null) {
                    // Only items whose session is a CompleteEvent can be chosen. For any other
                    // item, the user is sent to the offline manager when the network is connected,
                    // or shown the not-downloaded warning when it is not.
                    if (item.session is CompleteEvent) {
                        val readyCount = fragment.items.count { it.ready }
                        // Keeps at most one item ready: the first ready one is cleared, then the
                        // clicked one is toggled. Clicking unready row 3 while row 1 is ready
                        // clears 1 and readies 3. Clicking row 1 while it is the ready one clears
                        // it and then toggles it back to ready, so clicking a selection never
                        // removes it.
                        if (readyCount >= 1 || !item.ready) {
                            fragment.firstLoad = true
                            fragment.items.firstOrNull { it.ready }?.apply {
                                ready = false
                                // getDataPosition maps the cleared item back to its adapter row
                                // for the refresh.
                                binder.adapter.notifyItemChanged(binder.getDataPosition(this))
                            }
                            item.ready = !item.ready
                            binder.adapter.notifyItemChanged(position)
                        }
                    } else {
                        if (NetworkUtils.isConnected()) {
                            ServiceHub.router.startLauncher(view.context, "transaient://com.dalsaria.earphone/offline_manager")
                        } else {
                            // The warning is anchored to the parent dialog's decor view. The
                            // parent fragment must be both a TipPresenter and a DialogFragment
                            // with a created dialog and window.
                            val warningText = CompatUtils.getStringRes(R.string.cannot_use_languages_that_have_not_been_downloaded_offline)
                            (fragment.parentFragment as TipPresenter).showWarningTip((fragment.parentFragment as DialogFragment).dialog!!.window!!.decorView, warningText)
                        }
                    }
                }
            }
            13 -> {
                val item = owner as NoteInfoItemDetails
                val view = payload as OfflineNoteOriginDetailItemView
                val callback = target as ((Boolean) -> Unit)?
                if (!item.editable) {
                    if (view.binding.emotionTvContainer.visibility == View.VISIBLE) {
                        view.updateEmotionStyle(item, false)
                    } else {
                        callback?.invoke(true)
                        view.updateEmotionStyle(item, true)
                    }
                }
            }
            14 -> {
                val dialog = owner as TimbreLanguageDialog
                val binder = payload as TimbreLanguageAdapter
                val holder = target as BaseDataBindViewHolder
                val data = dialog.adapter.items.getOrNull(binder.getPosition(holder))
                if (data is LanguageBean) {
                    // The chosen language is stored against the dialog language's voiceLangCode,
                    // with an empty string when that code is null, before the selection is
                    // redrawn.
                    ServiceHub.cacheInterface.saveVoiceLangCodeTimbres(dialog.language.voiceLangCode ?: "", data)
                    dialog.updateSelection(data)
                }
            }
            else -> {
                val binder = owner as PrireRiaBinder
                val holder = target as BaseViewHolder
                val dialog = payload as com.galtavo.transaient.ui.words.SoundEffectDialog
                val position = binder.getPosition(holder)
                // index is where the currently chosen sound sits in soundList, or -1 when none is
                // chosen or its id is not in the list.
                val index = dialog.soundList.indexOfFirst { it.id == dialog.prireRia?.id }
                // There are three cases. Clicking a different row stops and deselects the old
                // sound and plays the new one. Clicking the current row toggles play and mirrors
                // it in the selection. With no current sound, the clicked one is chosen and
                // played. For example, with the current sound at 2, clicking 5 stops 2 and plays
                // 5; clicking 5 again pauses and unselects it.
                if (index != -1 && position != index) {
                    (dialog.recyclerView?.layoutManager?.findViewByPosition(index) as? PrireRiaItemView)?.isSelected = false
                    // Rows not laid out on screen return null from findViewByPosition, so for them
                    // only the isPlaying flag changes.
                    dialog.soundList[index].isPlaying = false
                    dialog.prireRia = dialog.soundList[position]
                    (dialog.recyclerView?.layoutManager?.findViewByPosition(position) as? PrireRiaItemView)?.isSelected = true
                    dialog.prireRia!!.isPlaying = true
                } else {
                    if (index != -1) {
                        dialog.prireRia!!.isPlaying = !dialog.prireRia!!.isPlaying
                        (dialog.recyclerView?.layoutManager?.findViewByPosition(position) as? PrireRiaItemView)?.isSelected = dialog.prireRia!!.isPlaying
                    } else {
                        dialog.prireRia = dialog.soundList[position]
                        (dialog.recyclerView?.layoutManager?.findViewByPosition(position) as? PrireRiaItemView)?.isSelected = true
                        dialog.prireRia!!.isPlaying = true
                    }
                }
                // The callback receives the chosen sound on every click, whether it is now playing
                // or paused.
                dialog.callback(dialog.prireRia!!)
            }
        }
    }

}
