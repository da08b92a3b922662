/*
 * Dispatches one callback to one of five behaviours, chosen by the action code fixed at
 * construction, so a single class can serve as several listeners for the translation activity.
 * Each branch casts the untyped event to the type it expects and then drives the activity.
 * Depending on the branch, it stops recording through StarrySky, clears partial text in the
 * current fragment, shows a loading dialog, restarts recording, or deletes the note's recorded
 * audio files and force-finishes. An event of the wrong type for the chosen action throws
 * ClassCastException at the cast.
 */
package app.phonetic

import com.blankj.utilcode.util.FileUtils
import com.galtavo.entity.event.LoginEvent
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import loading.LoadingStyle
import app.loadstate.MivoViaEvent
import app.loadstate.DialogErrorCallback
import app.loadstate.ErrorState
import app.loadstate.ExtraState
import app.loadstate.LoadingDefault
import app.recording2.ForegroundServiceLauncher

/**
 * The action value selects the branch in invoke and never changes after construction.
 */
class ActivityEventHandler(
    private val activity: PhoneticTranslationActivity,
    private val action: Int
) : Function1<Any?, Unit> {
    
    override fun invoke(event: Any?) {
        when (action) {
            0 -> {
                // Action 0 expects a load-state event, and the cast throws if anything else
                // arrives.
                val loadState = event as MivoViaEvent
                activity.run {
                    // All work is skipped once the activity is finishing or destroyed, so no
                    // reload or loading view is started on a closing screen.
                    if (!isFinishing && !isDestroyed) {
                        // Because && binds tighter than ||, an ErrorState alone counts as failure,
                        // while an ExtraState counts only when its data is a DialogErrorCallback.
                        if (loadState is ExtraState && loadState.data is DialogErrorCallback
                            || loadState is ErrorState
                        ) {
                            StarrySky.stopRecording()
                            mRequester.run {
                                // If the note view model reports changes, the activity stays open
                                // and the fragment gets empty partial text; otherwise the activity
                                // closes.
                                if (noteVm.hasModify()) {
                                    mCurrentFragment?.onPartialText("")
                                } else {
                                    finish()
                                }
                            }
                        } else {
                            // Any non-failure state shows the default loading view and reloads
                            // data.
                            showLoading(LoadingDefault.INSTANCE)
                            loadData()
                        }
                    }
                }
            }
            1 -> {
                activity.run {
                    // Action 1 expects a Number. Codes 1 and 2 are handled here, and every other
                    // value clears the cached user-right result and shows the rights prompt again.
                    when ((event as Number).toInt()) {
                        1 -> {
                            com.zenderex.loading.dialog.LoadingDialog.create(this, LoadingStyle.DEFAULT).show()
                            StarrySky.stopRecording()
                            mCurrentFragment?.onPartialText("")
                        }
                        2 -> {
                            // Each audio file of the current note is deleted before closing; a
                            // null view model, note or detail list skips deletion.
                            StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails?.forEach {
                                Log.e("recordFile", "finish: ${it.audioLocalPath}")
                                FileUtils.delete(it.audioLocalPath)
                            }
                            forceFinishActivity()
                        }
                        else -> {
                            mRequester.run {
                                userRightResult = null
                                repeatDisplayUserRight()
                            }
                        }
                    }
                }
            }
            2 -> {
                // Action 2 only checks that the event is a LoginEvent, does not read its content,
                // and restarts recording in the current fragment.
                event as LoginEvent
                activity.mCurrentFragment?.onRecordStart()
            }
            3 -> {
                event as OrderSynchronousEvent
                // Both flags must be true, so a failed or non-refreshing order sync leaves
                // recording untouched.
                if (event.isOk && event.doYouWantToRefresh) {
                    ForegroundServiceLauncher.startPrimary()
                    activity.mCurrentFragment?.onRecordStart()
                }
            }
            else -> {
                // Any other action treats the event as a Boolean: true stops recording behind a
                // loading dialog, while false deletes the note's audio files and closes.
                if (event as Boolean) {
                    com.zenderex.loading.dialog.LoadingDialog.create(activity, LoadingStyle.DEFAULT).show()
                    StarrySky.stopRecording()
                    // With no fragment the activity is force-finished, and the safe call on the
                    // next line then does nothing.
                    if(activity.mCurrentFragment == null){
                        activity.forceFinishActivity()
                    }
                    activity.mCurrentFragment?.onPartialText("")
                }else{
                    StarrySky.getNoteVm()?.noteInfo?.noteInfoItemDetails?.forEach {
                        Log.e("recordFile", "finish: ${it.audioLocalPath}")
                        FileUtils.delete(it.audioLocalPath)
                    }
                    activity.forceFinishActivity()
                }
            }
        }
    }
}
