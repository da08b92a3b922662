package com.galtavo.transaient

import com.galtavo.transaient.proider.cache.CacheInterface
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.proider.dao.GeneralInterfaceImpl
import com.galtavo.transaient.proider.file.FileImpl
import com.galtavo.transaient.proider.net.HttpInterface
import com.galtavo.transaient.proider.net.WebInterfaceImpl
import com.galtavo.transaient.proider.note.NoteInterface
import com.galtavo.transaient.proider.note.SummarizeInterface
import com.galtavo.transaient.proider.router.RouterInterceptor
import com.galtavo.transaient.proider.user.UserInterface
import com.galtavo.transaient.proider.user.UserInterfaceImpl
import com.zenderex.mmkv.CacheAccessorImpl
import kotlinx.coroutines.CoroutineScope

/**
 * Process-wide service holder. The lateinit fields must be assigned before their getters run, or
 * reading them throws UninitializedPropertyAccessException.
 */
object ServiceHub {
    lateinit var mCacheInterface: CacheInterfaceImpl

    lateinit var mConfigurationImpl: ConfigurationImpl

    /**
     * Built by the factory on first read. Later reads return that same instance.
     */
    val fileInterface by lazy(ExPageConstants.fileFactory)

    val appScope by lazy(ExPageConstants.scopeFactory)

    val generalInterface by lazy(ExPageConstants.generalFactory)

    /**
     * Created eagerly the first time ServiceHub is touched, unlike the lazy members.
     */
    val webInterface: WebInterfaceImpl = WebInterfaceImpl()

    lateinit var cacheAccessor: CacheAccessorImpl

    val httpInterface by lazy(ExPageConstants.httpFactory)

    val userInterface by lazy(ExPageConstants.userFactory)

    val routerInterceptor by lazy(ExPageConstants.routerFactory)

    fun getCacheInterface(): CacheInterface = mCacheInterface

    fun getConfiguration(): ConfigurationImpl = mConfigurationImpl

    /**
     * Unchecked cast. It throws ClassCastException if the factory produced another type, and the
     * same holds for the getters below.
     */
    fun getFile(): FileImpl = fileInterface as FileImpl

    fun getCoroutineScope(): CoroutineScope {
        return appScope as CoroutineScope
    }

    fun getGeneral(): GeneralInterfaceImpl {
        return generalInterface as GeneralInterfaceImpl
    }

    fun getHttp(): HttpInterface = httpInterface as HttpInterface

    fun getUser(): UserInterface = userInterface as UserInterface

    /**
     * Note and summarize services come from the user service, so they also fail if getUser() is
     * not a UserInterfaceImpl.
     */
    fun getNote(): NoteInterface = (getUser() as UserInterfaceImpl).noteInterface

    fun getRouter(): RouterInterceptor = routerInterceptor as RouterInterceptor

    fun getSummarize(): SummarizeInterface = (getUser() as UserInterfaceImpl).summarizeInterface

    fun getCurrentUser(): UserInterface {
        return getUser()
    }
}
