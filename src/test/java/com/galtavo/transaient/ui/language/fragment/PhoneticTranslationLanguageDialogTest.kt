/*
 * Opens PhoneticTranslationLanguageDialog through its factory on a host page. It starts from
 * English to Chinese, with a callback that records each confirmed pair as language codes in
 * picked. The speech service saved in cacheInterface (Online or Offline) decides which content
 * fragment the dialog opens, so each test saves it before calling open(). The tests then tap
 * inside the dialog and check picked, the saved cache state, the selection and the root alpha.
 * setUp starts the back end and initialises the general service; tearDown closes the host page.
 */
package com.galtavo.transaient.ui.language.fragment

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.language.dialog.PhoneticLanguageDialogFactory
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.offline.OfflineLanguage
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.showOnHostPage
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.guide.BeginnerDialog
import com.galtavo.transaient.ui.language.OnlineContentFragment
import com.galtavo.transaient.waitFor
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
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
 * The phonetic translation's language dialog as the phonetic screen opens it: the online list
 * (the scene's languages from the back end) or the offline one (the back end's packages, those
 * stored here usable); the confirmed pair goes back to the caller with the service it came from.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneticTranslationLanguageDialogTest {
    private val backend = BackendStandIn()
    private var page: ActivityController<FragmentActivity>? = null
    /**
     * Filled only by the dialog's confirm callback, one (from, to) pair of language codes per
     * confirm.
     */
    private val picked = mutableListOf<Pair<String, String>>()

    @Before
    fun setUp() {
        startBackendForApp(backend)
        // The general service is initialised after the back end starts, so the offline package
        // list can come from it.
        ServiceHub.general.init(Utils.getApp())
    }

    @After
    fun tearDown() {
        // Moves the host page through pause, stop and destroy so no dialog host lingers into the
        // next test. The safe calls skip this when open() never ran.
        page?.pause()?.stop()?.destroy()
    }

    private fun open(): PhoneticTranslationLanguageDialog {
        // showOnHostPage returns the host page's controller together with the dialog the lambda
        // built on it.
        val (host, dialog) = showOnHostPage { host ->
            PhoneticLanguageDialogFactory.createPhoneticDialog(
                host, 0, true, LanguageBean("English", "en"), LanguageBean("Chinese", "zh")
            ) { _, from, to -> picked += (from as LanguageBean).langCode to (to as LanguageBean).langCode }
        }
        page = host
        return dialog
    }

    private fun layOut(list: RecyclerView) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun theOnlineListHandsTheConfirmedPairBack() {
        ServiceHub.cacheInterface.saveSpeechVoiceFunModel(ISpeechVoiceFunModel.Online)
        val dialog = open()
        val content = dialog.currentFragment as OnlineContentFragment
        // The online fragment is ready once both languages from the back end are in its adapter.
        waitFor { content.adapter.items.size == 2 }

        content.binding.dialogLanguageConfirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("en" to "zh"), picked)
        // Confirming from the online list leaves Online as the saved service.
        assertEquals(ISpeechVoiceFunModel.Online, ServiceHub.cacheInterface.getSpeechVoiceFunModel())
        // The dialog fragment is removed after it hands the pair back.
        assertFalse(dialog.isAdded)
    }

    /** Opens the offline list with the back end's package stored here, and picks it. */
    private fun pickTheStoredPackage(): PhoneticTranslationLanguageOfflineFragment {
        // Stores a package whose id "en_zh" matches the back end's package, with English at index
        // 0 and Chinese at index 1.
        ServiceHub.general.addOfflinePackage(
            OfflinePackage(
                "en_zh", "English-Chinese", 0, "http://127.0.0.1/offline/en_zh.zip", null,
                OfflineLanguage("en", "English", "en", 0, "en-US"), OfflineLanguage("zh", "Chinese", "zh", 1, "zh-CN")
            )
        )
        ServiceHub.cacheInterface.saveSpeechVoiceFunModel(ISpeechVoiceFunModel.Offline)
        val dialog = open()
        val content = dialog.currentFragment as PhoneticTranslationLanguageOfflineFragment
        waitFor { content.items.size == 1 }
        // Confirm stays disabled until a package row is picked.
        assertFalse(content.binding.btnConfirm.isEnabled)

        layOut(content.binding.fragmentOfflineContentRecyclerView)
        content.binding.fragmentOfflineContentRecyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(content.binding.btnConfirm.isEnabled)
        return content
    }

    @Test
    fun aStoredPackageIsPickedOfflineAndItsPairHandedBack() {
        val content = pickTheStoredPackage()
        content.binding.btnConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // A pick starts in the package's own direction.
        assertEquals(listOf("en" to "zh"), picked)
        // Confirming offline also saves the picked package as the offline selection, found here by
        // its id.
        assertEquals("en_zh", ServiceHub.cacheInterface.getofflineSelectModel()?.id)
    }

    @Test
    fun theSwapIconTurnsThePickedPackagesDirection() {
        val content = pickTheStoredPackage()
        content.binding.languageSelectView.binding.e.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Chinese", content.binding.languageSelectView.binding.d.text.toString())

        content.binding.btnConfirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the tap, the confirmed pair comes back reversed, from "zh" to "en".
        assertEquals(listOf("zh" to "en"), picked)
    }

    @Test
    fun withoutEarbudsTheModeRowKeepsPhoneToEarphones() {
        ServiceHub.cacheInterface.saveSpeechVoiceFunModel(ISpeechVoiceFunModel.Online)
        val content = open().currentFragment as PhoneticTranslationLanguageOnlineFragment
        // The mode row's child 0 is the phone-to-earphones option and child 1 is the left and
        // right earbuds option.
        val row = content.languageContainer!!

        row.getChildAt(1).performClick() // the left and right earbuds
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(row.getChildAt(0).isSelected)
        assertFalse(row.getChildAt(1).isSelected)
        // With no connected earbuds, the tap leaves both the row's selection and the fragment's
        // model on PhoneToEarphones.
        assertEquals(PhoneticTranslationModel.PhoneToEarphones, content.phoneticTranslationModel)
    }

    @Test
    fun theModeIconSwitchesBetweenTheOnlineAndOfflineLists() {
        ServiceHub.cacheInterface.saveSpeechVoiceFunModel(ISpeechVoiceFunModel.Online)
        val dialog = open()
        assertTrue(dialog.currentFragment is PhoneticTranslationLanguageOnlineFragment)

        // The mode icon swaps the online fragment for the offline one inside the same dialog.
        dialog.binding.dilaogLanguageModeIv.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.currentFragment is PhoneticTranslationLanguageOfflineFragment)
        // Only a pick saves the service.
        assertEquals(ISpeechVoiceFunModel.Online, ServiceHub.cacheInterface.getSpeechVoiceFunModel())
    }

    @Test
    fun theHelpIconShowsTheScenesGuideOverTheDialog() {
        ServiceHub.cacheInterface.saveSpeechVoiceFunModel(ISpeechVoiceFunModel.Online)
        val dialog = open()
        val content = dialog.currentFragment as OnlineContentFragment

        dialog.binding.dilaogLanguageHelpLl.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val guide = ShadowDialog.getLatestDialog() as BeginnerDialog
        assertTrue(guide.isShowing)
        // While the guide shows, the dialog root is dimmed to 0.1 and the content is searching.
        // Dismissing the guide restores an alpha of 1.0 and ends the search.
        assertEquals(0.1f, dialog.binding.dialogLanguageRoot.alpha)
        assertTrue(content.isSearching())

        guide.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1.0f, dialog.binding.dialogLanguageRoot.alpha)
        assertFalse(content.isSearching())
    }
}
