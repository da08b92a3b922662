/*
 * Saves the spatial audio type held in the shared reference through the device manager and reports
 * whether the save succeeded.
 */
package app.home.headset

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.bean.SpatialAudioInfoVm
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope

/**
 * 调用设备管理器保存空间音频类型
 */
class SpatialAudioSaver(private val typeRef: IntRef) {

    suspend fun run(scope: CoroutineScope): Boolean {
        val wrapper = IDeviceManager.Companion.get()
        // SelectionItemInfo：setValue + setSelect(true)
        val info = SelectionItemInfo().also { item ->
            item.value = typeRef.element
            item.isSelect = true
        }
        // The result is cast to Boolean, so a non-Boolean result throws instead of returning.
        return wrapper.saveSpatialAudioType(SpatialAudioInfoVm(info)) as Boolean
    }

}
