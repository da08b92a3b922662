/*
 * Passes the left and right volume in the shared ref to host.onRefresh and returns its result, or
 * null with no callback set; a null element throws.
 */
package app.home.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import kotlin.jvm.internal.Ref

class EarphoneVolumeJob(private val host: HeadsetStateCollector, private val earphoneVolume: Ref.ObjectRef<EarphoneDeviceInfoPackInfo?>) {

    suspend fun invoke(): Any? {
        return host.onRefresh?.invoke(earphoneVolume.element!!.leftVolume
            , earphoneVolume.element!!.rightVolume)
    }
}
