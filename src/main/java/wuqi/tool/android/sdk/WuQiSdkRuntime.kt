package wuqi.tool.android.sdk

import android.content.Context

/** The application context that [WuQiSdk.init] keeps for the device layer (SPPDevice, GattDevice). */
object WuQiSdkRuntime {
    @Volatile
    var context: Context? = null
}
