/*
 * Hosts a conference screen whose single container shows either a room fragment or a language
 * fragment, chosen by view-model streams. initView gets the view model, passes the launch intent's
 * room id to it, stops the floating-window service, and logs out of TUILogin when its user differs
 * from ServiceHub's user. setListener collects fragment-change events to show the matching tab and
 * dialog events to show confirm dialogs, then asks the view model to create the fragment.
 * baseFragment records the current selection for isVideoCalling and selectFragment. mViewModel is
 * lateinit, so any method that reads it throws if it runs before initView assigns it.
 */
package com.tencent.cloud.tuikit.roomkit

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.FragmentUtils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.protocol.ICheckVideoCall
import com.zenderex.atmosphere.protocol.IFunctionSave
import com.zenderex.atmosphere.protocol.ann.ISetSystemWindow
import com.zenderex.atmosphere.protocol.ann.IUpdateActivity
import com.tencent.cloud.tuikit.roomkit.databinding.TuiroomkitActivityConferenceMainBinding
import com.tencent.cloud.tuikit.roomkit.view.main.ConferenceFragment
import com.tencent.cloud.tuikit.roomkit.view.main.ConferenceMainViewModel
import com.tencent.cloud.tuikit.roomkit.view.main.floatwindow.videoplaying.RoomFloatViewService
import com.tencent.cloud.tuikit.roomkit.view.main.language.LanguageFragment
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import app.beauty.FragmentSwitcher
import app.beauty.showTabFragment
import kotlinx.coroutines.flow.collectLatest

class ConferenceMainActivity :
    BaseDataBindActivity<TuiroomkitActivityConferenceMainBinding>(TuiroomkitActivityConferenceMainBinding::inflate),
    FragmentSwitcher, ISetSystemWindow, IFunctionSave, IUpdateActivity, ICheckVideoCall {
    private lateinit var mViewModel: ConferenceMainViewModel

    private fun requestNotifyPermission() {
        IAppInterface.getInstance().requestNotifyPermission()
    }

    /**
     * Supplies the FragmentSwitcher contract with the container view id.
     */
    override fun context(): Int {
        return R.id.app_fl_conference_main
    }

    /**
     * Any tag other than TYPE_ROOM, including null and TYPE_ROOM_MAIN, yields a LanguageFragment.
     */
    override fun createFragment(tag: String?): Fragment {
        return if (tag == mViewModel.TYPE_ROOM) {
            ConferenceFragment()
        } else {
            LanguageFragment()
        }
    }

    override fun initView() {
        requestNotifyPermission()
        mViewModel = getScopeViewModel(this, ConferenceMainViewModel::class.java)
        val intent = getIntent()
        intentData(intent)
        dismissFloatWindowIfNeeded()
        if (TUILogin.isUserLogined()) {
            // TextUtils.equals counts two nulls as equal, so logout happens only when the ids
            // really differ; both callbacks are empty, so initView neither waits for nor reacts to
            // the result.
            if (!TextUtils.equals(TUILogin.getUserId(), ServiceHub.user.userId)) {
                TUILogin.logout(object : TUICallback() {
                    override fun onSuccess() {

                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {

                    }
                })
            }

        }
    }

    override fun isVideoCalling(): Boolean {
        // A null fragment or tag gives false; only a selected fragment tagged TYPE_ROOM counts as
        // a call in progress.
        return (baseFragment?.tag?.equals(mViewModel.TYPE_ROOM) ?: false)
    }

    private var baseFragment: Fragment? = null

    private fun intentData(intent: Intent) {
        // Shared by initView and onNewIntent; a missing or empty roomId leaves the view model
        // untouched, and show_share defaults to true when the extra is absent.
        val rooomId = intent.getStringExtra("roomId")
        if (!TextUtils.isEmpty(rooomId)) {
            mViewModel.setTempShowShare(intent.getBooleanExtra("show_share", true))
            mViewModel.checkUpdate(rooomId)
        }
    }

    private fun dismissFloatWindowIfNeeded() {
        // Runs on every initView whether or not the service is running.
        stopService(Intent(this, RoomFloatViewService::class.java))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let { intentData(it) }
    }

    /**
     * Saving here just closes the activity.
     */
    override fun saveFunction() {
        finish()
    }

    override fun selectFragment(fragment: Fragment?) {
        // Reselecting the same instance returns early, so startConference is not called a second
        // time.
        if (baseFragment == fragment) {
            return
        }
        val oldFragment = baseFragment
        // Only an outgoing ConferenceFragment is removed, under the FragmentSwitcher class lock;
        // a removal error is printed and swallowed so the switch still completes.
        if (oldFragment is ConferenceFragment) {
            synchronized(FragmentSwitcher::class.java) {
                try {
                    FragmentUtils.remove(oldFragment)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The new selection is stored even when it is null, and only an incoming
        // ConferenceFragment is started.
        baseFragment = fragment
        if (fragment is ConferenceFragment) {
            fragment.startConference()
        }
    }

    override fun setListener() {
        super.setListener()
        // collectLatest cancels a still-running block when a newer event arrives; events whose
        // first value is neither TYPE_ROOM nor TYPE_ROOM_MAIN are ignored.
        lifecycleScope.launchWhenCreated {
            mViewModel.fragmentChangeLiveData.flowWithLifecycle(this@ConferenceMainActivity.lifecycle, Lifecycle.State.CREATED)
                .collectLatest {
                    if (it.first == mViewModel.TYPE_ROOM) {
                        showTabFragment(
                            supportFragmentManager,
                            mViewModel.TYPE_ROOM,
                            this@ConferenceMainActivity
                        )
                    } else if (it.first == mViewModel.TYPE_ROOM_MAIN) {
                        showTabFragment(
                            supportFragmentManager,
                            mViewModel.TYPE_ROOM_MAIN,
                            this@ConferenceMainActivity
                        )
                    }
                }
        }
        lifecycleScope.launchWhenCreated {
            mViewModel.dialogLiveData.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
                .collectLatest { ev ->
                    ConfirmMessageDialog(
                        context = this@ConferenceMainActivity,
                        title = ev.title,
                        subtitle = ev.subtitle,
                        confirmText = ev.confirm,
                        showCancel = ev.showDoubleBtn,
                        roundedBackground = null,
                        cancelText = null,
                        subtitleColor = null,
                        onDismiss = {
                            if (ev.showDoubleBtn && it) {
                                // Only a two-button dialog dismissed with a true result goes to
                                // the VIP flow, and a conference is created only when that flow
                                // reports true.
                                ServiceHub.router.startVip(
                                    this@ConferenceMainActivity,
                                    "9"
                                ) { b, _ ->
                                    if (b) {
                                        mViewModel.createConference()
                                    }
                                }
                            }
                        }).show()
                }
        }
        // Called after both collectors have been launched.
        mViewModel.createFragment()
    }

    override fun updateApp() {
        ServiceHub.getHttp().update()
            .checkForUpdates(this)
    }
}
