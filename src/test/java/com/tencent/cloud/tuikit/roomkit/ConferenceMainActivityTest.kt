/*
 * Drives ConferenceMainActivity under Robolectric through two flows that share global state. setUp
 * points ServiceHub's cache accessor and cache interface at the application before each test, and
 * both tests then build the activity and watch which fragments its fragment manager shows. The
 * first signs in to TUILogin directly, asks ConferenceMainViewModel to create a room fragment, and
 * reads ConferenceController's shared state before pressing exit. The second starts a back end,
 * signs a user in there, logs out of TUILogin, and follows the start-video button to the confirm
 * dialog that Robolectric records.
 */
package com.tencent.cloud.tuikit.roomkit

import android.app.Application
import android.os.Looper
import com.blankj.utilcode.util.Utils
import android.widget.TextView
import backend.BackendStandIn
import com.galtavo.transaient.signInUserForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import dialog.DialogManager
import org.robolectric.shadows.ShadowDialog
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.waitFor
import com.tencent.cloud.tuikit.engine.room.TUIRoomDefine
import com.tencent.cloud.tuikit.roomkit.manager.ConferenceController
import com.tencent.cloud.tuikit.roomkit.view.main.ConferenceFragment
import com.tencent.cloud.tuikit.roomkit.view.main.ConferenceMainViewModel
import com.tencent.cloud.tuikit.roomkit.view.main.language.LanguageFragment
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.zenderex.mmkv.CacheAccessorImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The conference job: the language screen opens, a room opens with its owner in it, and the owner ends it; a user
 * without the membership sees the conference minutes left, and who starts one signs in to the engine and is offered
 * the membership instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConferenceMainActivityTest {
    @Before
    fun setUp() {
        // Utils must know the application before Utils.getApp is read on the next line.
        Utils.init(RuntimeEnvironment.getApplication())
        // The cache interface on the next line wraps this accessor, so the accessor is assigned
        // first.
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
    }

    @Test
    fun opensARoomAndTheOwnerEndsIt() {
        // setup runs the activity through create, start, post-create, resume and visible, leaving
        // it resumed.
        val activity = Robolectric.buildActivity(ConferenceMainActivity::class.java).setup().get()
        // Recomputed on each call, and only fragments that are added and not hidden count as
        // shown.
        val fragments = { activity.supportFragmentManager.fragments.filter { it.isAdded && !it.isHidden } }
        waitFor { fragments().any { it is LanguageFragment } }

        // Signed in to the conference engine as the app's sdkLogin leaves it.
        TUILogin.login(activity, 1, "user-1", "sig", object : TUICallback() {
            override fun onSuccess() {}
            // Any login error fails the test at once with the engine's message.
            override fun onError(errorCode: Int, errorMessage: String?) = fail(errorMessage)
        })
        val viewModel = activity.getScopeViewModel(activity, ConferenceMainViewModel::class.java)
        // This id is what the last assertion expects to be cleared to an empty string once the
        // owner leaves.
        viewModel.roomId = "room-1"
        viewModel.createFragment()
        waitFor { fragments().any { it is ConferenceFragment } }
        val state = ConferenceController.sharedInstance().conferenceState
        // The count of one is the signed-in user who created the room.
        waitFor { state.totalUserCount == 1 }
        assertEquals(TUIRoomDefine.Role.ROOM_OWNER, state.userModel.getRole())

        // Looked up again after the waits, since the fragment is created asynchronously.
        val room = fragments().first { it is ConferenceFragment } as ConferenceFragment
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the buttons' tap throttle
        // The exit button is pressed by the room owner, so leaving ends the room rather than just
        // departing.
        room.binding.tuiroomkitIconExit.performClick()
        // Both must hold together: the language screen back and no room fragment left.
        waitFor {
            fragments().any { it is LanguageFragment } && fragments().none { it is ConferenceFragment }
        }
        assertEquals("", viewModel.roomId)
    }

    @Test
    fun startingARoomWithoutTheMembershipOffersItAfterTheEngineSignIn() {
        // A fresh back end per test, made the app's back end before anyone signs in to it.
        val backend = BackendStandIn()
        startBackendForApp(backend)
        DialogManager.setFactory(null, BaseLoadingDialogFactory()) // the loading dialog that App sets
        signInUserForApp(backend, "13800000041")
        // Logged out of the conference engine, so the user id checked below can only come from a
        // sign-in made by the start button's flow.
        TUILogin.logout(null)

        val activity = Robolectric.buildActivity(ConferenceMainActivity::class.java).setup().get()
        // Only an added LanguageFragment counts, so its binding is ready when read below.
        waitFor { activity.supportFragmentManager.fragments.any { it is LanguageFragment && it.isAdded } }
        val language = activity.supportFragmentManager.fragments.first { it is LanguageFragment } as LanguageFragment
        // the conference minutes that the account holds, in all and left, from its rights at the back end
        waitFor { language.binding.tipsContent.text.toString() == activity.getString(R.string.tuiroomkit_rights, 10, 10) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's tap throttle
        language.binding.startVideo.performClick()
        // getLatestDialog is read twice, so both the type and the showing check see whichever
        // dialog is latest at that moment.
        waitFor { ShadowDialog.getLatestDialog() is ConfirmMessageDialog && ShadowDialog.getLatestDialog().isShowing }
        // The engine's user is now the app's current user, signed in on tapping start.
        assertEquals(ServiceHub.user.currentUser.userId, TUILogin.getUserId())
        // The dialog's title is the no-rights text, the offer of the membership.
        assertEquals(activity.getString(com.galtavo.string.R.string.tuiroomkit_room_norights_dialog_title),
            ShadowDialog.getLatestDialog().findViewById<TextView>(com.galtavo.transaient.R.id.tv_dialog_confirm_title)!!.text.toString())
        // Ends the activity this test built.
        activity.finish()
    }
}
