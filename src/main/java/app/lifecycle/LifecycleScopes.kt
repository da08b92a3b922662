package app.lifecycle

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.loadstate.StatefulView
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * The coroutine scope of a lifecycle owner (an activity, fragment or dialog), under the names its
 * callers use: work launched there ends when the owner is destroyed.
 */
object LifecycleScopes {
    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun lifecycleScopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** A page whose content could not be loaded shows the network error page. */
    @JvmStatic
    fun onLoadFailed(page: StatefulView) = page.showNetError()

    /** A load that the page reported as failed shows the network error page. */
    @JvmStatic
    fun onLoadError(page: StatefulView) = page.showNetError()

    /** True while the earphones or their case are connected. */
    @JvmStatic
    fun isConnected(deviceManager: IDeviceManager): Boolean =
        deviceManager.isEarphoneConnected() || deviceManager.isCabConnected()
}
