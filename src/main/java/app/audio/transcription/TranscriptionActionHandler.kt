/*
 * Routes one-argument callbacks from the transcription activity, with handleMethodType, fixed at
 * construction, choosing what happens. Type 0 fills a recording configuration with the activity's
 * listener and record method, 1 reacts to a load state, and 3 reacts to network connectivity. Type
 * 2 and any other value treat the argument as a Boolean. The Boolean overload with type 2 only
 * shows or hides the emotion view; any other type also saves the setting, switches emotion
 * recognition in StarrySky, refreshes the control button and redraws every row.
 */
package app.audio.transcription

import com.galtavo.entity.event.NetEvent
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.AudioRecordItemView
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import app.insets.showToast
import app.lifecycle.LifecycleScopes
import app.loadstate.MivoViaEvent
import app.loadstate.DialogErrorCallback
import app.loadstate.ErrorState
import app.loadstate.ExtraState
import app.reflect.CompatUtils

class TranscriptionActionHandler(
    val activity: AudioTranscriptionActivity,
    val handleMethodType: Int
) : (Any?) -> Unit {

    /**
     * The argument must be the type each branch expects; a mismatch throws ClassCastException at
     * the cast.
     */
    override operator fun invoke(arg: Any?) {
        when (handleMethodType) {
            0 -> { // 为 starry 事件缓存监听器回调和录音方式
                val starrySkyConfiguration = arg as StarrySkyConfiguration
                starrySkyConfiguration.listener = activity.mStarrySkyListener
                starrySkyConfiguration.recordMethod =
                    activity.mRecordMethodController.recordMethod


            }

            1 -> { // 根据加载状态结束页面或重新加载数据
                val mivoViaEvent = arg as MivoViaEvent
                Log.e("TAG", "onTryLoadData: ")
                // ErrorState closes the page. An ExtraState carrying a DialogErrorCallback first
                // stops recording, sends the end event and clears the suppression flag, then
                // closes the page. Any other state reloads the data unless
                // suppressPageReloadForEarphoneAsrError is set.
                if (mivoViaEvent is ErrorState) {
                    activity.finish()
                } else if (mivoViaEvent is ExtraState && mivoViaEvent.data is DialogErrorCallback) {
                    StarrySky.stopRecording()
                    StarrySky.sendEndEvent("stop")
                    activity.suppressPageReloadForEarphoneAsrError = (false)
                    activity.finish()
                } else if(!activity.suppressPageReloadForEarphoneAsrError){
                    // The activity's lifecycle scopes are prepared before loadData runs.
                    LifecycleScopes.prepare(activity)
                    // 加载详情数据
                    activity.loadData()
                }
            }

            2 -> {
                // The cast to Boolean makes Kotlin choose the Boolean overload below, not this
                // Any? one, so the call does not recurse.
                invoke(arg as Boolean)
            }

            3 -> {
                arg as NetEvent
                // Without a connection only a toast is shown; once connected, the activity
                // retries.
                if (!arg.isConnect) {
                    CompatUtils.getStringRes(R.string.net_error).showToast()
                } else {
                    activity.extracted("retry")
                }
            }

            else -> {
                invoke(arg as Boolean)
            }
        }
    }

    fun invoke(z: Boolean) {
        when (handleMethodType) {
            2 -> {
                activity.showEmotionView(z)
            }

            else -> {
                // The choice is saved to the cache and passed to StarrySky before the button and
                // emotion view are refreshed.
                ServiceHub.getCacheInterface().saveAgentStatus(z)
                StarrySky.setOpenEmotion(z)
                activity.binding.recordControlView.refreshButton4State()
                activity.showEmotionView(z)
                // 每个item刷新，以更新item的情感识别状态
                val mAiRecyclerView = activity.binding.audioRecordRv
                // Visible rows are redrawn in place and off-screen rows are marked changed. Any
                // exception, such as an item that is not NoteInfoItemDetails, is printed and stops
                // the remaining rows.
                try {
                    mAiRecyclerView.items.forEachIndexed { i, it ->
                        val noteInfoItemDetails = it as NoteInfoItemDetails

                        val layoutManager = mAiRecyclerView.layoutManager
                        // 使用 findViewByPosition() 方法获取具有指定索引值的视图项
                        val childAt = layoutManager?.findViewByPosition(i)
                        if (childAt != null) {
                            (childAt as AudioRecordItemView).bindItem(noteInfoItemDetails)
                        } else {
                            mAiRecyclerView.recordAdapter.notifyItemChanged(i)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

}
