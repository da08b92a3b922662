/*
 * Holds the app's global service objects as a singleton and hands them out through accessor
 * functions. init must run before cache() or config() is used, because those return lateinit
 * fields that throw UninitializedPropertyAccessException until init assigns them. The HTTP, user,
 * router, general and file objects are built lazily on first access, and the web object is built
 * eagerly. init also stores the UI language, chosen from the system or app locale.
 */
package com.galtavo.transaient

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.broadcast.BroadcastReceiverManager
import com.galtavo.transaient.proider.cache.CacheInterface
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.proider.dao.GeneralInterfaceImpl
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.proider.file.FileImpl
import com.galtavo.transaient.proider.net.HttpInterface
import com.galtavo.transaient.proider.net.HttpInterfaceImpl
import com.galtavo.transaient.proider.net.IWebInterface
import com.galtavo.transaient.proider.net.WebInterfaceImpl
import com.galtavo.transaient.proider.note.MindMapInterface
import com.galtavo.transaient.proider.note.NoteInterface
import com.galtavo.transaient.proider.note.SummarizeInterface
import com.galtavo.transaient.proider.router.RouterInterceptor
import com.galtavo.transaient.proider.router.RouterInterceptorImpl
import com.galtavo.transaient.proider.user.UserInterface
import com.galtavo.transaient.proider.user.UserInterfaceImpl
import com.zenderex.atmosphere.protocol.ann.ILanguage
import com.zenderex.mmkv.CacheAccessorImpl
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.blankj.utilcode.util.LanguageUtils
import language.LocaleConstants

object ModelManager {
    private lateinit var mCacheInterface: CacheInterface
    private lateinit var mConfigurationImpl: ConfigurationImpl
    private lateinit var mCacheAccessorImpl: CacheAccessorImpl

    private val mWebConstants: IWebInterface = WebInterfaceImpl()
    private val mHttpInterfaceImpl2: HttpInterface by lazy { HttpInterfaceImpl() }
    private val mUserInterface: UserInterface by lazy { UserInterfaceImpl() }
    private val mRouterInterceptor: RouterInterceptor by lazy { RouterInterceptorImpl() }
    private val mGeneralInterfaceImpl: GeneralInterfaceImpl by lazy { GeneralInterfaceImpl() }
    private val mFileImpl: FileImpl by lazy { FileImpl() }

    /**
     * SupervisorJob stops one failed child from cancelling the others, and Dispatchers.IO keeps
     * the work off the main thread. Nothing here cancels the scope.
     */
    val cScope: CoroutineScope by lazy {
        CoroutineScope((SupervisorJob() + Dispatchers.IO + CoroutineName("transaient")))
    }

    @JvmStatic
    fun web(): IWebInterface = mWebConstants

    @JvmStatic
    fun http(): HttpInterface = mHttpInterfaceImpl2

    @JvmStatic
    fun cache(): CacheInterface = mCacheInterface

    @JvmStatic
    fun config(): ConfigurationImpl = mConfigurationImpl

    @JvmStatic
    fun router(): RouterInterceptor = mRouterInterceptor

    /**
     * Re-runs config().init(), so it is valid only after init has created the configuration.
     */
    fun againInit() {
        config().init()
    }

    fun init(
        context: Application, isDebug: Boolean, isOutLog: Boolean
    ) {
        //初始化工具包
        Utils.init(context)
        //记录全局静态参数
        ProviderApplicationInfo.isDebug = isDebug
        ProviderApplicationInfo.isOutLog = isOutLog
        //初始化组件
        mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        // The cache wraps the accessor built just before it, and it must exist before the language
        // is saved at the end of init.
        mCacheInterface = CacheInterfaceImpl(mCacheAccessorImpl)
        mHttpInterfaceImpl2.init()
        mConfigurationImpl = ConfigurationImpl()
        // Calling user() here forces the lazy user object to be built, and its callback posts the
        // log event through GlobalEvent.
        user().init(context) {
            GlobalEvent.postLogEvent()
        }
        general.init(context)
        BroadcastReceiverManager.registerSource(context)
        router().init(context)

        //初始化语言
        if (LanguageUtils.isSystemLanguage(context)) {
            //跟随系统语言
            cache().saveLanguage(ILanguage.Auto)
        } else {
            //不跟随系统语言
            val local = LanguageUtils.getAppLanguage(context)
            // When the app does not follow the system language, either Chinese locale (traditional
            // or simplified) saves Chinese and any other locale saves English; following the
            // system saves Auto.
            if (local == LocaleConstants.traditionalChineseLocale ||
                local == LocaleConstants.simplifiedChineseLocale
            ) {
                cache().saveLanguage(ILanguage.Chinese)
            } else {
                cache().saveLanguage(ILanguage.English)
            }
        }
    }

    fun user(): UserInterface = mUserInterface

    /**
     * These casts hold because mUserInterface is always built as UserInterfaceImpl by its lazy
     * initializer.
     */
    fun mindMap(): MindMapInterface = (mUserInterface as UserInterfaceImpl).mindMapInterface

    fun note(): NoteInterface = (mUserInterface as UserInterfaceImpl).noteInterface

    fun summarize(): SummarizeInterface = (mUserInterface as UserInterfaceImpl).summarizeInterface

    val general: GeneralInterfaceImpl
        get() = mGeneralInterfaceImpl

    fun file(): FileImpl = mFileImpl
}
