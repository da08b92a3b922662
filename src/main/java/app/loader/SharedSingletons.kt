/*
 * Supplies two shared zero-argument factories: one picks a logcat executable path, and the other
 * builds a new single-thread executor from BleTraceThreadFactory(1) on each call.
 */
package app.loader

import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceThreadFactory
import kotlin.jvm.internal.Lambda
import java.io.File
import java.util.concurrent.Executors

/** Kind 0 resolves the logcat binary path; any other kind creates a single-thread executor. */
class SharedSingletons(private val kind: Int) : Lambda<Any?>(0), kotlin.jvm.functions.Function0<Any?> {

  override operator fun invoke(): Any? = when (kind) {
    // Checks /system/bin before /system/xbin, and returns the bare name when neither file exists.
    0 -> listOf("/system/bin/logcat", "/system/xbin/logcat").firstOrNull { File(it).exists() } ?: "logcat"
    else -> Executors.newSingleThreadExecutor(BleTraceThreadFactory(1))
  }

  companion object {
    @JvmField
    val LOGCAT_LOOKUP = SharedSingletons(0)
    @JvmField
    val SINGLE_THREAD_EXECUTOR = SharedSingletons(1)
  }
}
