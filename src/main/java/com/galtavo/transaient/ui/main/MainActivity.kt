/*
 * Main screen: it switches between the home, note and my tabs in R.id.fragment_main and hosts the
 * flash record button over a blurred bottom bar. Key presses, touches and focus changes wake the
 * blur through MainBlurManager, except while the button is recording. Activity-scoped EventBusCore
 * observers handle HomeSwitchPageEvent and ScreenOffEvent while the activity is at least STARTED.
 * Bluetooth permission is requested at creation, a retry is started on each resume, and the
 * BleController receiver is released in onDestroy. Launch and new intents marked "ai_headset"
 * start or stop the flash-video operation.
 */
package com.galtavo.transaient.ui.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.beauty.FragmentSwitcher
import app.beauty.showTabFragment
import app.ble.RequestBlePermissionCoroutine
import app.error.RequestHelper
import app.flashstatus.ActivityMainBindingInflater
import app.flashstatus.FlashNoteSender
import app.flashstatus.MainScreenHandlerLambda
import app.flashstatus.ScreenOffHandler
import app.insets.WindowInsetsUtils
import app.insets.showToast
import app.reflect.CompatUtils
import app.tws.BleController
import com.galtavo.transaient.ui.main.view.BottomNavigationItem
import app.ui.main.OnBottomTabSelectedListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.entity.event.HomeSwitchPageEvent
import com.galtavo.entity.event.ScreenOffEvent
import com.galtavo.string.R as StringR
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.ActivityMainBinding
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.ui.base.BaseDataBindActivity
import com.galtavo.transaient.ui.main.home.HomeFragment
import com.galtavo.transaient.ui.main.my.MyFragment
import com.galtavo.transaient.ui.main.note.NoteFragment
import com.galtavo.transaient.ui.note.NoteSaveRequest
import com.galtavo.transaient.funs.blur.MainBlurManager
import androidx.lifecycle.setViewTreeLifecycleOwner
import com.zenderex.atmosphere.protocol.ann.IAgreementActivity
import com.zenderex.atmosphere.protocol.ann.IUpdateActivity
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.flowbus.EventBusCore
import kotlinx.coroutines.Dispatchers
import agreement.AgreementUpdater
import java.lang.Exception

class MainActivity :
    BaseDataBindActivity<ActivityMainBinding>(ActivityMainBindingInflater),
    FragmentSwitcher,
    OnBottomTabSelectedListener,
    IUpdateActivity,
    IAgreementActivity {

    /**
     * Bound to bottomBlue in initView; each later onKeyDown call relies on that bind.
     */
    private val mMainBlurManager = MainBlurManager()
    private lateinit var mNoteDetailsRequest: NoteSaveRequest
    /**
     * Read when the note tab is created, to choose which note page opens first.
     */
    var mLastHomeSwitchPageEvent: HomeSwitchPageEvent? = null
    var mView: View? = null
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    override fun context(): Int {
        return R.id.fragment_main
    }

    /**
     * Any tag other than "note" or "my", including null, produces HomeFragment.
     */
    override fun createFragment(tag: String?): Fragment {
        return when (tag) {
            "main" -> HomeFragment()
            "note" -> {
                // If the last event's tag is "flash_note", index is 1; any other tag, or no event
                // at all (treated as ""), gives 0.
                val index = if (
                    TextUtils.equals(
                        mLastHomeSwitchPageEvent?.tag ?: "",
                        "flash_note"
                    )
                ) 1 else 0
                val b = Bundle()
                b.putInt("index", index)
                val f = NoteFragment()
                f.arguments = b
                f
            }

            "my" -> MyFragment()
            else -> HomeFragment()
        }
    }

    /**
     * 0 means there has been no back press yet; otherwise it holds the time of the press that
     * showed the exit toast.
     */
    private var backPressedTime: Long = 0

    override fun selectFragment(fragment: Fragment?) {

    }

    /**
     * A click on the overlay that covers the page while the record button is dragged: the overlay
     * takes it, so the page below gets none.
     */
    fun onCustomClick(view: View) {
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The event is delivered to the views first; the blur is notified afterwards, and the
        // result is returned unchanged.
        val result = super.dispatchKeyEvent(event)
        when (event.action) {
            KeyEvent.ACTION_DOWN -> {
                if (binding.flashRecord.isRecording()) return result
                mMainBlurManager.onKeyDown()
            }
        }
        return result
    }


    /**
     * Only ACTION_DOWN and ACTION_MOVE wake the blur; up and cancel events pass through untouched.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val result = super.dispatchTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                if (binding.flashRecord.isRecording()) return result
                mMainBlurManager.onKeyDown()
            }
        }
        return result
    }

    override fun onCreate() {
        // The lifecycle owner is set on the decor view before the base onCreate runs, so it is
        // already in place during that call.
        window.decorView.setViewTreeLifecycleOwner(this)
        super.onCreate()
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                HomeSwitchPageEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                MainScreenHandlerLambda(this, 0)
            )

        // A missing "index" extra selects bottom-navigation item 0.
        val index = intent.getIntExtra("index", 0)
        binding.bottomNavigation.setMainData(index)
        val twsController = BleController
        val bleConnectManager = twsController.connectManager
        // With Bluetooth on, the permission request runs in ServiceHub.appScope rather than in
        // this activity's scope; with Bluetooth off, any connection is dropped.
        if (twsController.isBluetoothEnabled()) {
            RequestHelper.launchDefault(ServiceHub.appScope) { RequestBlePermissionCoroutine(this@MainActivity, bleConnectManager).invoke(this) }
        } else {
            twsController.disConnect()
        }
        onBackPressedCallback = object : OnBackPressedCallback(
            true
        ) {
            override fun handleOnBackPressed() {
                // A press stores its time and shows the toast. A second press within 2000 ms sends
                // the task back: a press at 10,000 ms followed by one at 11,500 ms exits, but one
                // at 12,000 ms satisfies <= and shows the toast again.
                if (backPressedTime == 0L || backPressedTime + 2000 <= System.currentTimeMillis()) {
                    showToast(CompatUtils.getStringRes(StringR.string.press_again_to_exit))
                    backPressedTime = System.currentTimeMillis()
                    return
                }
                // The task is moved to the background rather than finished, so the activity
                // survives.
                moveTaskToBack(true)
            }
        }
        onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
        // Only the launch intent is handled here; intents delivered later go through onNewIntent.
        handleHeadsetFlashIntent(intent)
    }

    override fun initView() {
        mNoteDetailsRequest = getScopeViewModel(this, NoteSaveRequest::class.java)
        mMainBlurManager.bind(this, binding.bottomBlue)
        // The bottom inset, with 70 pt converted to pixels, is applied to the blur bar and to the
        // three views listed.
        WindowInsetsUtils.applyBottomInsetToViews(
            binding.bottomBlue,
            AdaptScreenUtils.pt2Px(70f),
            arrayOf<View>(
                binding.bottomNavigation.parent as View,
                binding.flashRecord,
                binding.activityMainBg
            ),
            true
        )

        // The first tab shown is always the tag of data[0], so the navigation data must be
        // non-empty by this point.
        showTabFragment(
            supportFragmentManager,
            binding.bottomNavigation.data[0].tag,
            this
        )
        KeyboardUtils.hideSoftInput(this);
        binding.flashRecord.setStarAnimView(binding.activityMainBg)
    }

    override fun setListener() {
        // Single clicks on the record button go to FlashNoteSender.
        binding.flashRecord.onSingleClickListener = FlashNoteSender
        binding.bottomNavigation.mSelectNavigationBar = this
        binding.flashRecord.mDraggingListener = MainScreenHandlerLambda(this, 2)
        binding.flashRecord.mChangeStateListener = MainScreenHandlerLambda(this, 3)
        // 监听息屏事件
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent(
                this,
                ScreenOffEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                ScreenOffHandler
            )
    }

    override fun shouldApplySystemBarInsets(): Boolean {
        return false
    }


    override fun onTabSelected(item: BottomNavigationItem) {
        // Switching tabs goes through the same showTabFragment call as initView, keyed by the
        // item's tag.
        showTabFragment(supportFragmentManager, item.tag, this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Regaining focus wakes the blur, while losing it pauses the blur bar directly.
        if (hasFocus) {
            mMainBlurManager.onKeyDown()
        } else {
            binding.bottomBlue.pauseBlur()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent rather than the launch one.
        setIntent(intent)
        handleHeadsetFlashIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // A retry tagged "main_resume" starts on every resume, not only the first one.
        BleController.startRetry("main_resume", true)
    }

    override fun onDestroy() {
        // Runs before the receiver teardown below, and before the base onDestroy.
        AgreementUpdater.getInstance().removeElneZoStatusCallback {}
        val stateWatcher = BleController.bleController
        stateWatcher.registered = false
        val watcherContext = stateWatcher.context
        val receiver = stateWatcher.receiver
        // The receiver is unregistered only when both it and its context are set. A failing
        // unregister is swallowed and printed only when isOutLog is on, and the receiver and
        // context are cleared either way.
        if (receiver != null) {
            if (watcherContext != null) {
                try {
                    watcherContext.unregisterReceiver(receiver)
                } catch (e: Exception) {
                    if (ProviderApplicationInfo.isOutLog) {
                        e.printStackTrace()
                    }
                }
            }
            stateWatcher.receiver = null
        }
        stateWatcher.context = null
        super.onDestroy()
    }

    override fun updateApp() {
        // Returns null if the "my" tab has never been added, in which case the safe cast skips the
        // badge reset.
        val my = FragmentUtils.findFragment(
            supportFragmentManager,
            "my"
        )
        (my as? MyFragment)?.resetUpdateBadge()
    }

    private fun handleHeadsetFlashIntent(intent: Intent?) {
        // Only intents whose "from" extra is "ai_headset" are handled. "operate" defaults to 1. A
        // missing "action" counts as 0 and stops the operation, 1 starts it with operate, and any
        // other value does nothing.
        if (intent == null || intent.getStringExtra("from") != "ai_headset") return
        val operate = intent.getIntExtra("operate", 1)
        when (intent.getIntExtra("action", 0)) {
            0 -> {
                AgreementUpdater.getInstance().stopFlashVideoOperate(
                    false
                )
            }
            1 -> {
                AgreementUpdater.getInstance().startFlashVideoOperate(
                    operate,
                    false
                )
            }
        }
    }
}
