/*
 * Tests VoiceLanguageDialog as it opens for a call: every test shows it through openInCall with an
 * English-to-Chinese pair and model 1, then waits until the online content fragment's adapter
 * holds two items. Only after that does the test tap a control. The confirm button should hand one
 * pair back through the callback and store the model it reports. The help row should close the
 * dialog, open WelnoVelHelpDialog and hand nothing back. The host page is kept in page so tearDown
 * can destroy it.
 */
package com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.language.dialog.PhoneticLanguageCallback
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.showOnHostPage
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.guide.WelnoVelHelpDialog
import com.galtavo.transaient.ui.language.OnlineContentFragment
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The voice language dialog as the call translation's set-up opens it: the scene's languages from
 * the back end, the confirmed pair handed back with the service it came from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceLanguageDialogTest {
    private val backend = BackendStandIn()
    private var page: ActivityController<FragmentActivity>? = null
    /**
     * Each callback call adds one entry of from code, to code and model, so an empty list means
     * the callback never fired.
     */
    private val picked = mutableListOf<Triple<String, String, Any?>>()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        ServiceHub.general.init(Utils.getApp())
    }

    @After
    fun tearDown() {
        // page stays null if a test never reached openInCall, and the ?. chain then skips the
        // lifecycle calls.
        page?.pause()?.stop()?.destroy()
    }

    /**
     * Shows the dialog on a fresh host page with its arguments and callback already set. The host
     * is stored in page for tearDown.
     */
    private fun openInCall(): VoiceLanguageDialog {
        val (host, dialog) = showOnHostPage {
            val dialog = VoiceLanguageDialog()
            dialog.arguments = Bundle().apply {
                // The from and to codes set here are the ones the confirm test expects back, as
                // ("en", "zh", …).
                putString("sceneType", SceneType.WelnoVel.code)
                putSerializable("from", LanguageBean("English", "en"))
                putSerializable("to", LanguageBean("Chinese", "zh"))
                putInt("model", 1)
            }
            // The callback is given this holder of the dialog along with the lambda.
            val ref = Ref.ObjectRef<Any?>().apply { element = dialog }
            // The casts fail the test if the callback hands back anything other than a
            // LanguageBean.
            dialog.setLanguageCallback(PhoneticLanguageCallback({ from, to, model ->
                picked += Triple((from as LanguageBean).langCode, (to as LanguageBean).langCode, model)
            }, ref))
            dialog
        }
        page = host
        return dialog
    }

    @Test
    fun aCallsConfirmedPairComesBackOnlineAndTheServiceIsStored() {
        // Offline is stored first, so the check below that Online is stored shows that the confirm
        // itself wrote it.
        ServiceHub.cacheInterface.saveSpeechVoiceFunModel(ISpeechVoiceFunModel.Offline)
        val dialog = openInCall()
        val content = dialog.currentFragment as OnlineContentFragment
        // The confirm is only tapped once the adapter holds its two items, so the tap never lands
        // on a page that is still loading.
        waitFor { content.adapter.items.size == 2 }

        content.binding.dialogLanguageConfirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one call came back, and its model is Online even though the arguments passed 1
        // and the cache held Offline.
        assertEquals(listOf(Triple("en", "zh", ISpeechVoiceFunModel.Online)), picked)
        assertEquals(ISpeechVoiceFunModel.Online, ServiceHub.cacheInterface.getSpeechVoiceFunModel())
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theCallsHelpClosesTheDialogAndOpensTheCallHelp() {
        val dialog = openInCall()
        val content = dialog.currentFragment as OnlineContentFragment
        waitFor { content.adapter.items.size == 2 }

        dialog.binding.dilaogLanguageHelpLl.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(dialog.isAdded)
        assertTrue(ShadowDialog.getLatestDialog() is WelnoVelHelpDialog)
        // The help path hands no pair back.
        assertTrue(picked.isEmpty())
    }
}
