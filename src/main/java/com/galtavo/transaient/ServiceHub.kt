/*
 * Process-wide registry of service implementations. Three lateinit fields must be assigned from
 * outside, webInterface is built when the object initializes, and the rest are created lazily on
 * first use. Java callers use the @JvmStatic getters, and Kotlin callers use the properties, which
 * forward to the same fields and getters. Note and summarize are reached through the user
 * implementation rather than held here.
 */
package com.galtavo.transaient

import com.galtavo.transaient.proider.cache.CacheInterface
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.proider.dao.GeneralInterfaceImpl
import com.galtavo.transaient.proider.file.FileImpl
import com.galtavo.transaient.proider.net.ChatService
import com.galtavo.transaient.proider.net.HttpInterface
import com.galtavo.transaient.proider.net.HttpInterfaceImpl
import com.galtavo.transaient.proider.net.WebInterfaceImpl
import com.galtavo.transaient.proider.note.NoteInterface
import com.galtavo.transaient.proider.note.SummarizeInterface
import com.galtavo.transaient.proider.router.RouterInterceptor
import com.galtavo.transaient.proider.router.RouterInterceptorImpl
import com.galtavo.transaient.proider.user.UserInterface
import com.galtavo.transaient.proider.user.UserInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object ServiceHub {
    /**
     * Must be assigned before getCacheInterface, cacheInterface or translateConfig is read, or
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var mCacheInterface: CacheInterfaceImpl

    /**
     * Can be assigned directly or through the configuration property setter, which writes this
     * same field.
     */
    lateinit var mConfigurationImpl: ConfigurationImpl

    val fileInterface by lazy { FileImpl() }

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope, and work
     * runs on the IO dispatcher unless a child switches.
     */
    val appScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("transaient")) }

    val generalInterface by lazy { GeneralInterfaceImpl() }

    val webInterface: WebInterfaceImpl = WebInterfaceImpl()

    lateinit var mCacheAccessorImpl: CacheAccessorImpl

    val httpInterface by lazy { HttpInterfaceImpl() }

    val userInterface by lazy { UserInterfaceImpl() }

    val routerInterceptor by lazy { RouterInterceptorImpl() }

    @JvmStatic
    fun getCacheInterface(): CacheInterface = mCacheInterface

    @JvmStatic
    fun getConfiguration(): ConfigurationImpl = mConfigurationImpl

    @JvmStatic
    fun getFile(): FileImpl = fileInterface as FileImpl

    @JvmStatic
    fun getCoroutineScope(): CoroutineScope {
        return appScope as CoroutineScope
    }

    @JvmStatic
    fun getGeneral(): GeneralInterfaceImpl {
        return generalInterface as GeneralInterfaceImpl
    }

    @JvmStatic
    fun getHttp(): HttpInterface = httpInterface as HttpInterface

    @JvmStatic
    fun getUser(): UserInterface = userInterface as UserInterface

    /**
     * The cast relies on userInterface being a UserInterfaceImpl, which its lazy initializer
     * provides.
     */
    @JvmStatic
    fun getNote(): NoteInterface = (getUser() as UserInterfaceImpl).getNoteInterface()

    @JvmStatic
    fun getRouter(): RouterInterceptor = routerInterceptor as RouterInterceptor

    @JvmStatic
    fun getSummarize(): SummarizeInterface = (getUser() as UserInterfaceImpl).getSummarizeInterface()

    @JvmStatic
    fun getCurrentUser(): UserInterface {
        return getUser()
    }

    /** The same services as properties, for Kotlin callers; the getters above serve Java. */
    val cacheInterface: CacheInterface
        @JvmName("cacheInterfaceProperty") get() = mCacheInterface

    var configuration: ConfigurationImpl
        @JvmName("configurationProperty") get() = mConfigurationImpl
        /**
         * The setter writes the lateinit field, so assigning configuration also initializes it for
         * getConfiguration.
         */
        @JvmName("configurationProperty") set(value) {
            mConfigurationImpl = value
        }

    val coroutineScope: CoroutineScope
        @JvmName("coroutineScopeProperty") get() = getCoroutineScope()

    val http: HttpInterface
        @JvmName("httpProperty") get() = getHttp()

    val user: UserInterface
        @JvmName("userProperty") get() = getUser()

    val general: GeneralInterfaceImpl
        @JvmName("generalProperty") get() = getGeneral()

    val router: RouterInterceptor
        @JvmName("routerProperty") get() = getRouter()

    val note: NoteInterface
        @JvmName("noteProperty") get() = getNote()

    val summarize: SummarizeInterface
        @JvmName("summarizeProperty") get() = getSummarize()

    val file: FileImpl
        @JvmName("fileProperty") get() = getFile()

    /** The chat back-end (the AI chat REST calls). */
    val business: ChatService
        get() = getHttp().chat().generalService

    /** The AI translation settings (model and language), kept in the cache. */
    fun translateConfig(): CacheInterface = mCacheInterface
}
