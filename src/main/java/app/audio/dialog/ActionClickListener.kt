/*
 * Turns a click into one fixed action, chosen by the integer id given at construction. Some
 * branches pass the clicked view to another screen's click handler. Others show an earphone
 * confirmation dialog, restart the app at the login launcher in visitor mode, or run test actions.
 * The test actions reset Bluetooth state, switch night mode, open the offline test screen, or
 * start call recording. Two ids start and stop StarrySky recording. No state is kept between
 * clicks, so the same instance repeats the same branch on every click.
 */
package app.audio.dialog

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import app.reflect.CompatUtils
import app.tws.BleController
import appinterface.AppInterfaceProvider
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.proider.user.switchVisitor
import com.galtavo.transaient.ui.language.EarphoneCheckDialog
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionSetDialog
import com.galtavo.transaient.ui.main_audio.view.record.BottomRecordControlView
import com.galtavo.transaient.ui.main_languageTranslation.one.OneSideSingleButtonFragment
import com.galtavo.transaient.ui.main_languageTranslation.two.TwoSideSingleButtonFragment
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageMoreDialog
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog
import com.galtavo.transaient.ui.note.dialog.AudioPlaybackSpeedDialog
import com.galtavo.transaient.ui.note.dialog.ExportNoteDialog
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog
import com.galtavo.transaient.ui.note.phonetic_translation.dialog.PhoneticTranslationMoreSettingsDialog
import com.galtavo.transaient.ui.note.view.AiSummarizeView
import com.galtavo.transaient.ui.noteV2.dialog.AgencyTimeEditingDialog
import com.galtavo.transaient.ui.noteV2.dialog.AiSummarizeTemplateDialog
import com.galtavo.transaient.ui.noteV2.dialog.OfflineCallRetranscribeDialog
import com.galtavo.transaient.ui.set.SetActivity
import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog
import com.galtavo.transaient.ui.test.TestActivity
import com.galtavo.transaient.ui.test.offline.TestOfflineActivity
import com.galtavo.transaient.ui.transcription.dialog.OnlineCallRecordingSettingDialog
import com.galtavo.transaient.ui.transcription.offline.OfflineCallRecordingActivity
import com.zenderex.atmosphere.protocol.IAppInterface

class ActionClickListener(
    private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any id not listed, including 5, negative values and values above 28, falls through to
        // OfflineCallRecordingActivity's view handler.
        when (id) {
            0 -> AudioTranscriptionSetDialog.INITIAL_STATE
            // Hands the clicked view to BottomRecordControlView's record handler.
            1 -> BottomRecordControlView.handleRecordClick(view)
            2 -> {
                OneSideSingleButtonFragment.defaultRole
                // Shows the earphone check dialog on the clicked view's context, with the
                // confirm-continue text and a null third argument.
                EarphoneCheckDialog(
                    view.context,
                    CompatUtils.getStringRes(R.string.confirm_continue),
                    null
                ).show()
            }
            3 -> {
                TwoSideSingleButtonFragment.INITIAL_STATE
                // Builds the same earphone check dialog as id 2, on the clicked view's context.
                EarphoneCheckDialog(
                    view.context,
                    CompatUtils.getStringRes(R.string.confirm_continue),
                    null
                ).show()
            }
            4 -> OfflineLanguageMoreDialog.defaultIndex
            // Passes the clicked view on to AudioVideoTranslationActivity's handler.
            6 -> AudioVideoTranslationActivity.onNoOpClick(view)
            7 -> VoiceTranslationConfigActivity.DEFAULT_INDEX
            8 -> MoreSettingsDialog.defaultIndex
            9 -> AudioPlaybackSpeedDialog.INITIAL_VALUE
            10 -> ExportNoteDialog.DEFAULT_STATE
            11 -> ExportNoteV2Dialog.DEFAULT_STATE
            12 -> PhoneticTranslationMoreSettingsDialog.DEFAULT_VALUE
            13 -> AiSummarizeView.defaultInt
            14 -> AgencyTimeEditingDialog.DEFAULT_INDEX
            15 -> AiSummarizeTemplateDialog.DEFAULT_INDEX
            16 -> OfflineCallRetranscribeDialog.DEFAULT_VALUE
            // An explicit empty branch, so id 17 does nothing instead of reaching the else
            // handler.
            17 -> {}
            18 -> {
                SetActivity.defaultValue
                // The visitor switch runs before the activities are closed, so the change is made
                // while the current screens still exist.
                switchVisitor("set")
                ActivityUtils.finishAllActivities()
                // Uses the application context because every activity was finished on the line
                // above, which includes any activity the clicked view belonged to.
                ServiceHub.router.startLauncher(
                    Utils.getApp(),
                    "transaient://app.example/login"
                )
            }
            19 -> TimbreLanguageDialog.DEFAULT_INDEX
            20 -> TestActivity.DEFAULT_VALUE
            21 -> {
                TestActivity.DEFAULT_VALUE
                // Clears the cached Bluetooth MAC first, then resets the shared BLE controller.
                ServiceHub.cacheInterface.clearBtMac()
                BleController.instance.reset()
            }
            22 -> TestActivity.DEFAULT_VALUE
            23 -> {
                TestActivity.DEFAULT_VALUE
                // Toggles between AppCompatDelegate MODE_NIGHT_YES (2) and MODE_NIGHT_NO (1). Any
                // current mode other than 2, such as follow-system (-1), becomes 2, and only 2
                // becomes 1.
                val mode = if (AppCompatDelegate.getDefaultNightMode() != 2) 2 else 1
                // The mode is saved before it is applied, because setDefaultNightMode may recreate
                // the running activities right away.
                ServiceHub.cacheInterface.saveThemeMode(mode)
                AppCompatDelegate.setDefaultNightMode(mode)
            }
            24 -> {
                TestActivity.DEFAULT_VALUE
                // Opens the offline test screen from the clicked view's context.
                TestOfflineActivity.start(view.context)
            }
            25 -> {
                TestActivity.DEFAULT_VALUE
                IAppInterface.javaClass
                // Starts call recording through the app interface provider, passing the
                // "ai_headset" tag and true.
                AppInterfaceProvider.get().startCallRecordingOperate(
                    "ai_headset",
                    true
                )
            }
            // Start and stop use separate ids, so one click only ever starts or only ever stops
            // recording.
            26 -> StarrySky.startRecording()
            27 -> StarrySky.stopRecording()
            28 -> OnlineCallRecordingSettingDialog.defaultValue
            else -> OfflineCallRecordingActivity.handleViewClick(view)
        }
    }
}
