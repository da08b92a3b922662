/*
 * Produces a service, scope or value on demand according to a fixed ordinal, and the companion
 * exposes one preset factory per ordinal. Each invocation builds a fresh object, so two calls on
 * APP_SCOPE yield two independent scopes with separate SupervisorJobs.
 */
package com.galtavo.transaient

import android.os.Build
import com.galtavo.transaient.proider.event.GlobalEvent
import com.galtavo.transaient.proider.file.FileImpl
import com.galtavo.transaient.proider.dao.GeneralInterfaceImpl
import com.galtavo.transaient.proider.net.HttpInterfaceImpl
import com.galtavo.transaient.proider.router.RouterInterceptorImpl
import com.galtavo.transaient.proider.user.UserInterfaceImpl
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.TimeZone

class ServiceFactory(
    @JvmField val ordinal: Int
) : () -> Any {

    override operator fun invoke(): Any {
        return when (ordinal) {
            // Ordinals 0, 2 and 4 all go through createScope, which picks the coroutine name by
            // the same ordinal.
            0 -> createScope()
            // This entry performs no action
            1 -> Unit
            2 -> createScope()
            3 -> {
                    // From API 29 the current offset is used, which includes daylight saving;
                    // older devices use rawOffset, which excludes it. Integer division truncates,
                    // so UTC+5:30 gives 5 hours.
                    val hours = if (Build.VERSION.SDK_INT >= 29) {
                        val zoneId = ZoneId.systemDefault()
                        val dateTime = ZonedDateTime.now(zoneId)
                        dateTime.offset.totalSeconds / 3600
                    } else {
                        TimeZone.getDefault().rawOffset / (1000 * 60 * 60)
                    }
                    // The result is an Int, for example 20 for UTC+8 and 7 for UTC-5.
                    val offset = hours + 12
                    offset
            }
            4 -> createScope()
            5 -> GlobalEvent.postLogEvent()
            6 -> FileImpl()
            7 -> GeneralInterfaceImpl()
            8 -> HttpInterfaceImpl()
            9 -> RouterInterceptorImpl()
            else -> UserInterfaceImpl()
        }
    }

    /**
     * Every scope runs on Dispatchers.IO under a SupervisorJob, so one failing child does not
     * cancel its siblings. Ordinal 4 and any other value get the name transaient.
     */
    fun createScope(): CoroutineScope {
        return when (ordinal) {
            0 -> CoroutineScope(
                SupervisorJob() + Dispatchers.IO + CoroutineName("AiElneZoOperateImpl")
            )
            2 -> CoroutineScope(
                SupervisorJob() + Dispatchers.IO + CoroutineName("MivoViaOperateImpl")
            )
            else -> CoroutineScope(
                SupervisorJob() + Dispatchers.IO + CoroutineName("transaient")
            )
        }
    }

    /**
     * USER_INFO is ordinal 7, which builds GeneralInterfaceImpl. USER, ordinal 10, falls to the
     * else branch and builds UserInterfaceImpl.
     */
    companion object {
        @JvmField val FLASH_RECORD_SCOPE = ServiceFactory(0)
        @JvmField val GLOBAL_EVENT = ServiceFactory(1)
        @JvmField val VIDEO_OPERATE_SCOPE = ServiceFactory(2)
        @JvmField val ZONE_OFFSET = ServiceFactory(3)
        @JvmField val APP_SCOPE = ServiceFactory(4)
        @JvmField val LOG_EVENT = ServiceFactory(5)
        @JvmField val FILE_TOOL = ServiceFactory(6)
        @JvmField val USER_INFO = ServiceFactory(7)
        @JvmField val HTTP_CLIENT = ServiceFactory(8)
        @JvmField val ROUTER = ServiceFactory(9)
        @JvmField val USER = ServiceFactory(10)
    }
}
