package com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog

import app.insets.showView
import app.offline3.DialogHost
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.guide.VoiceTranslationHelpDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity

/**
 * What the voice translation page does for its settings dialog (kind 1): help, clearing the
 * transcript, the automatic broadcast switch and the recording method.
 */
class MoreSettingsCallback(private val activity: VoiceTranslationActivity, private val kind: Int) : DialogHost {

    override fun openHelp() {
        activity.mMoreSettingsDialog?.dismiss()
        VoiceTranslationHelpDialog(activity).show()
    }

    /** The note so far is kept for the save (mClearList) and a new one begins; the texts clear. */
    override fun clearNote() {
        val noteVm = StarrySky.getNoteVm()
        if (!(noteVm != null && noteVm.hasModify() || StarrySky.getRecordState().isRecording)) return
        activity.binding.sourceLanguageTv.showView()
        activity.binding.transTargetLanguageTv.showView()
        activity.binding.transFromTv.reset()
        activity.binding.transToTv.reset()
        noteVm?.noteInfo?.noteInfoItemDetails?.let { activity.mClearList.addAll(it) }
        StarrySky.resetNoteInfoVm(true)
        activity.mMoreSettingsDialog?.dismiss()
    }

    /** Only with earbuds connected; the speech of the translation follows the switch. */
    override fun switchAutoPlay() {
        val enabled = !ServiceHub.getCacheInterface().getAutomaticBroadcasting()
        ServiceHub.getCacheInterface().saveAutomaticBroadcasting(enabled)
        StarrySky.setTtsType(enabled)
        if (!enabled) {
            activity.mTextToSpeechConverter?.stopSpeaking()
            activity.mContinuousAudioPlayer?.player?.stop()
        }
        activity.mMoreSettingsDialog?.refreshViews()
    }

    override fun openRecordControl() {
        activity.mMoreSettingsDialog?.dismiss()
    }

    /** The earbuds can record only while connected; the phone always can. */
    override fun onRecordMethodSelected(method: IRecordMethod) {
        if (method.isEarphone() && !app.tws.BleController.getTwsState().isBtConnected) return
        activity.mRecordMethodController.setRecordMethod(method)
        activity.mMoreSettingsDialog?.updateRecordMethod(method)
    }
}
