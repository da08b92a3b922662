/*
 * Sets up process-wide state for the app: the base context is wrapped with the saved locale before
 * anything else, then onCreate registers locale hooks once per process and, only in the main
 * process, initializes logging, emoji, Bluetooth, cache, HTTP, user, router and UI state handlers.
 * Order matters because later steps read what earlier ones created: the cache accessor and cache
 * interface must exist before the first-launch language default and the log-policy flags are read
 * from them. Shared state lives in the ServiceHub, AppUtils2 and CompatUtils singletons. A
 * user-switch listener is registered at the end and invoked once with the current id, so startup
 * takes the same path as a later switch.
 */
package com.galtavo.transaient

import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import dialog.DialogManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.dalsaria.recovery.core.Recovery
import com.galtavo.transaient.ext.AndroidLogOutput
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.manger.NotificationUtils
import com.galtavo.transaient.proider.ChannelPackReader
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.broadcast.BroadcastReceiverManager
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.proider.net.RemoteDomainResolver
import com.galtavo.transaient.proider.net.message.ConferenceInviteWsManager
import com.galtavo.transaient.proider.net.websockt.WallSocketLogPolicy
import com.galtavo.transaient.proider.router.AppConferenceRouterInterceptor
import com.galtavo.transaient.proider.router.MPathReplaceInterceptor
import com.galtavo.transaient.ui.trtc.ConferenceInviteService
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.CoroutineScope
import com.zenderex.atmosphere.headset.av.HeadsetTtsDownlinkLogPolicy
import com.zenderex.atmosphere.protocol.ann.ILanguage
import com.zenderex.atmosphere.protocol.user.UserSwitchListener
import com.zenderex.atmosphere.router.RouterController
import com.zenderex.therouter.TheRouter
import com.zenderex.atmosphere.protocol.IAppInterface
import com.zenderex.atmosphere.router.interceptor.MRouterInterceptor
import com.zenderex.atmosphere.statistics.StatisticsManager
import com.zenderex.flowbus.ApplicationScopeViewModelProvider
import com.zenderex.mmkv.CacheAccessorImpl
import app.utils.AppUtils2
import app.locale.LocaleIdleHandler
import app.locale.LocaleLifecycleCallbacks
import app.reflect.CompatUtils
import app.popup.detect.KeyboardDetector
import app.popup.keyboard.KeyboardObserver
import app.headset.route.HeadsetRouteGuard
import app.headset.route.MediaRouteGuardCallbacks
import app.tws.BleController
import app.tws2.LinkCause
import app.tws2.TwsLinkPolicyContext
import app.beauty.decideLink
import app.error.launchDefault
import app.download.DownloadManager
import app.conference.ui.FeatureFlagProvider
import app.offline.OfflinePackageManager
import app.loader.LogPublisher
import app.loader.RemoteLogViewer
import app.service.ServiceStarter
import app.ble.BleFeatureFlags
import app.ui.empty2.EmptyStateFactory
import app.ui.click.EmptyLayoutState
import app.ui.click.ErrorDialogState
import app.ui.click.ErrorLayoutState
import app.ui.click.ErrorLayoutViewBinder
import app.ui.click.LoadingLayoutState
import app.ui.click.LoginLayoutState
import app.ui.click.NoNetworkLayoutState
import app.ui.click.PaySuccessLayoutState
import app.ui.click.SearchEmptyLayoutState
import app.ui.click.SubmitProblemLayoutState
import app.ui.item.ItemView
import app.ui.narration.NarrationItemFactory
import app.ui.loading.LoadingStyle
import app.ui.style.DefaultLoadingStyle
import com.zenderex.gamma.callback.Callback
import com.zenderex.gamma.core.LoadSir
import com.galtavo.transaient.ui.flash_record.details.page.EditPageCallback
import wuqi.tool.android.sdk.SppWireLogPolicy
import wuqi.tool.android.sdk.WuQiSdk
import java.util.Locale

class App : Application() {

    /**
     * Wrapping before super means resources resolve in the chosen language from the first time the
     * context is used.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(AppUtils2.wrapWithLocale(base))
    }

    override fun onCreate() {
        super.onCreate()

        // The null check keeps the lifecycle callbacks and idle handler from being registered
        // twice; unlike the block below, this part runs in every process.
        if (AppUtils2.application == null) {
            AppUtils2.application = this
            AppUtils2.setDefaultLocale(this)
            registerActivityLifecycleCallbacks(LocaleLifecycleCallbacks())
            Looper.myQueue().addIdleHandler(LocaleIdleHandler(this))
        }

        // Outside the guard, so the listener is replaced on every onCreate and always points at
        // this instance.
        AppUtils2.localeListener = AppHolder(this)

        // Everything below runs only in the main process; other processes get only the locale
        // setup above.
        if (ProcessUtils.isMainProcess()) {
            AppUtils2.appContext = applicationContext
            CompatUtils.streamReader = null
            CompatUtils.bleHelper = null

            LogUtils.getConfig()
                .setStackDeep(10)

            // Bundled config ships the emoji font with the app, and replace-all makes EmojiCompat
            // render every emoji, not only those the system font lacks.
            EmojiCompat.init(
                BundledEmojiCompatConfig(this).setReplaceAll(true)
            )

            ApplicationScopeViewModelProvider.application = this

            KeyboardDetector.DETECT_BY_FOCUS_EVENT = false
            // The registered flag stops a second KeyboardObserver from being added if this block
            // runs again.
            if (!KeyboardDetector.registered) {
                registerActivityLifecycleCallbacks(KeyboardObserver())
                KeyboardDetector.registered = true
            }

            WuQiSdk.init(applicationContext)

            val scope = ServiceHub.coroutineScope
            val interceptor = MPathReplaceInterceptor()//路由自定义
            val interceptors = arrayOf<MRouterInterceptor>(AppConferenceRouterInterceptor())

            // Must precede the cache setup, which obtains the application through Utils.getApp().
            Utils.init(this)
            ProviderApplicationInfo.isDebug = false
            ProviderApplicationInfo.isOutLog = false
            ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
            // The cache interface wraps the accessor; both are needed before the language check
            // and the log-flag reads further down.
            ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
            // Domain resolution runs before the HTTP client is initialized, so that initialization
            // comes after it.
            RemoteDomainResolver.resolveBeforeHttpInit(false)
            ServiceHub.http.init()
            ServiceHub.configuration = ConfigurationImpl()
            ServiceHub.user.init(this, ExPageConstants.USER_CONFIG)
            ServiceHub.general.init(this)
            BroadcastReceiverManager.registerSource(this)
            // The path-replace interceptor is passed on its own and the conference interceptor
            // array is spread into the varargs.
            ServiceHub.router.init(
                this,
                interceptor,
                *interceptors
            )
            // Registers implementations with TheRouter so other modules can look up IDeviceManager
            // and IAppInterface by interface.
            TheRouter.addServiceProvider(IDeviceManager::class.java, HeadsetDeviceManager())
            TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterfaceImpl())
            // Its Bluetooth stack starts off the main thread.
            @Suppress("UNCHECKED_CAST")
            ServiceHub.appScope.launchDefault(DeviceManagerInitCoroutine(2, null) as suspend CoroutineScope.() -> Unit)
            // 首次启动时根据系统语言确定默认语言
            if (ServiceHub.mCacheAccessorImpl.getInt("language", -1) == -1) {
                // Runs only when no "language" int is stored (-1 default), so it sets a default
                // once. The system locale is compared with Locale.equals against cached constants,
                // in this order: zh_TW → Chinese, zh_CN → Chinese, ja → Japanese, anything else
                // such as en_US → English; an empty language setting gives Auto.
                val language = if (CompatUtils.isLanguageSettingEmpty(this)) {
                    ILanguage.Auto
                } else {
                    val locale = AppUtils2.getSystemLocale(this)
                    // Each CompatUtils locale field is filled lazily on first use and reused
                    // afterwards.
                    if (CompatUtils.traditionalChineseLocale == null) {
                        CompatUtils.traditionalChineseLocale = Locale.TRADITIONAL_CHINESE
                    }
                    if (locale == CompatUtils.traditionalChineseLocale) {
                        ILanguage.Chinese
                    } else {
                        if (CompatUtils.simplifiedChineseLocale == null) {
                            CompatUtils.simplifiedChineseLocale = Locale.SIMPLIFIED_CHINESE
                        }
                        if (locale == CompatUtils.simplifiedChineseLocale) {
                            ILanguage.Chinese
                        } else {
                            if (CompatUtils.japaneseLocale == null) {
                                CompatUtils.japaneseLocale = Locale.JAPANESE
                            }
                            if (locale == CompatUtils.japaneseLocale) ILanguage.Japanese else ILanguage.English
                        }
                    }
                }
                // Persisting the choice makes later launches skip the whole detection block.
                ServiceHub.mCacheInterface.saveLanguage(language)
            }

            ChannelPackReader.recordAppColdStart()
            // The retry runs only with BLE permission granted and the adapter on, and is launched
            // in appScope so onCreate does not wait for it.
            if (BleController.hasBlePermission() && BleController.isBluetoothEnabled()) {
                ServiceHub.appScope.launchDefault { BleController.startRetry("app_onCreate", true) }
            }
            // One cached setting switches detailed logging for the websocket, headset TTS downlink
            // and SPP wire policies together.
            val headsetTtsLogEnabled = ServiceHub.cacheInterface.getHeadsetTtsDownlinkDetailedLogEnabled()
            WallSocketLogPolicy.forceDetailedLogging = headsetTtsLogEnabled
            HeadsetTtsDownlinkLogPolicy.forceDetailedLogging = headsetTtsLogEnabled
            SppWireLogPolicy.forceDetailedLogging = headsetTtsLogEnabled
            val trackedActivities = HeadsetRouteGuard.guardedActivities
            registerActivityLifecycleCallbacks(MediaRouteGuardCallbacks())
            Log.i("HeadsetMediaRouteGuard", "installed on Application")
            // 启动时预创建所有通知渠道
            NotificationUtils.ensureAllChannelsCreated(this)
            // Android log output is attached only after the earlier startup steps have run.
            Log.addOutput(AndroidLogOutput)
            com.bumptech.glide.c.q()
            // 可选局域网日志查看：开启时在 RemoteLogViewer.start 之后 Log.addOutput(LogPublisher)
            if (ServiceHub.cacheInterface.getRemoteLogViewerEnabled()) {
                RemoteLogViewer.start(18080, this)
                Log.addOutput(LogPublisher.INSTANCE)
            }
            BleTraceLogger.init(this, false, false)
            BleTraceLogger.setForceHarmonyOs(true)
            // Forces night mode for the whole app regardless of the system setting.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            RouterController.setDebug(false)
            // These extra callbacks are added to the LoadSir builder below, between the
            // pay-success and error states.
            val list = ArrayList<Callback>()
            list.add(EmptyStateFactory())
            list.add(NarrationItemFactory())
            list.add(EditPageCallback())
            // Recovery is built with debug and recovery enabled, uses AppLogInitializer as its
            // callback, and is bound to the application from Utils.
            Recovery.getInstance()
                .debug(true)
                .recoverInBackground(false)
                .recoverEnabled(true)
                .silent(false, 1)
                .callback(AppLogInitializer.INSTANCE)
                .init(Utils.getApp())

            // Every layout state must be added before commit; LoadingLayoutState is both
            // registered and set as default, so a newly wrapped view starts in the loading state.
            val pool = LoadSir.beginBuilder()
            pool.addCallback(LoadingLayoutState())
            pool.addCallback(EmptyLayoutState())
            pool.addCallback(SearchEmptyLayoutState())
            pool.addCallback(SubmitProblemLayoutState())
            pool.addCallback(PaySuccessLayoutState())
            list.forEach { pool.addCallback(it) }
            pool.addCallback(ErrorLayoutState())
            pool.addCallback(ErrorDialogState())
            pool.addCallback(NoNetworkLayoutState())
            pool.addCallback(ErrorLayoutViewBinder())
            pool.addCallback(LoginLayoutState())
            pool.setDefaultCallback(LoadingLayoutState::class.java) //Loading布局的默认模板
            pool.commit()
            LoadingStyle.defaultStyle = DefaultLoadingStyle(0)
            // The loading dialogs are the app's own (InitHelper.initDialog registered it the same way).
            DialogManager.setFactory(null, BaseLoadingDialogFactory())

            // Prepares the download directory at startup, before any download code runs.
            DownloadManager.initDownloadDir(this)

            ConferenceInviteWsManager.conferenceInviteEnabled = FeatureFlagProvider

            // Captures applicationContext in a local so the launched coroutine and the observer
            // use the application context, not the App reference.
            val flagContext = applicationContext
            // Local BLE flags are loaded synchronously first; the remote flag sync then runs
            // asynchronously in appScope.
            BleFeatureFlags.current = BleFeatureFlags.load()
            ServiceHub.appScope.launchDefault { FeatureFlagProvider.syncRemoteFlags(flagContext) }
            val observerContext = applicationContext
            // observeForever has no lifecycle owner and is never removed, so this observer runs on
            // every TWS state change for the life of the process.
            BleController.twsStateLiveData.observeForever {
                BleStateObserveStrategy.onBleStateChanged(observerContext, it)
            }
            // An id of "-1" takes the USER_LOGOUT path: the stored BT MAC is cleared, the link
            // policy decides what to do with the current Bluetooth and TWS state, the decision is
            // applied, and the invite websocket is disconnected. Any other id restarts the invite
            // service, initializes statistics, reconnects the websocket and syncs offline
            // packages.
            val s = object : UserSwitchListener {
                override fun onSwitchUser(id: String) {
                    if (TextUtils.equals(id, "-1")) {
                        Log.i(
                            "DeviceIdTrace",
                            "\u5f53\u524d\u4e3a\u6e38\u5ba2\uff1b\u53cb\u76df\u5e94\u5728\u540c\u610f\u534f\u8bae\u540e\u5df2 init\uff08\u82e5\u5df2\u540c\u610f\uff09"
                        )
                        ServiceHub.cacheInterface.clearBtMac()
                        val cause = LinkCause.USER_LOGOUT
                        val decision = decideLink(
                            TwsLinkPolicyContext(
                                cause,
                                BleController.isBluetoothEnabled(),
                                0L,
                                2_000L,
                                BleController.getTwsState(),
                                null,
                            )
                        )
                        // The same cause is passed along with the decision, matching the cause
                        // given to the policy context.
                        BleController.linkController.applyLinkDecision(decision, cause)
                        ServiceHub.appScope.launchDefault { ConferenceInviteWsManager.disconnect() }
                    } else {
                        // Posting to the main looper runs the service start after the current
                        // main-thread work, whichever thread calls onSwitchUser.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            val context = this@App.applicationContext
                            val intent = Intent(context, ConferenceInviteService::class.java)
                            // The extra marks this start as a reconnect triggered by a user
                            // switch.
                            intent.putExtra("reconnect_after_user_switch", true)
                            ServiceStarter.start(context, intent, false)
                        }
                        val info = ProviderApplicationInfo
                        // The statistics key joins channel and release with an underscore, e.g.
                        // channel "store" and release "1.0" give "store_1.0".
                        StatisticsManager.initUmengIfNeeded(Utils.getApp(), "${info.channel}_${info.release}")
                        ServiceHub.appScope.launchDefault { ConferenceInviteWsManager.init() }
                        OfflinePackageManager.scope.launchDefault { OfflinePackageManager.syncOfflineList() }
                    }
                }
            }
            // Registering first and then calling the listener directly gives the user present at
            // startup the same handling as a later switch.
            ServiceHub.user.addUserSwitchListener(s)
            s.onSwitchUser(ServiceHub.user.userId)
        }

    }
}
