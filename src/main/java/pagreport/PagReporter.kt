package pagreport

import manifest.ManifestInfo
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicReference

/** The PAG version report that chat.note.PagReportRunnable sends: its state and its body. */
object PagReporter {
    @JvmField
    val reportState = AtomicReference(ReportState.Unreported)

    /** The report's JSON body, one key per field of [info] (a missing value is left out). */
    @JvmStatic
    fun toJson(info: ManifestInfo): String = JSONObject()
        .put("packageName", info.packageName)
        .put("appName", info.appName)
        .put("sdkVersion", info.sdkVersion)
        .put("lastSdkVersion", info.lastSdkVersion)
        .put("osVersion", info.osVersion)
        .put("deviceModel", info.deviceModel)
        .put("gpuVersion", info.gpuVersion)
        .put("gpuVendor", info.gpuVendor)
        .toString()
}
