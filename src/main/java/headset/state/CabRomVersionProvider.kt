/*
 * Returns the charging case ROM version as an integer code. It fetches the case pack info from the
 * general service on the first call made while the case is connected. That info is then kept for
 * later calls and for getCachedCabRomInfo.
 */
package headset.state

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.zenderex.atmosphere.headset.CabRomProvider
import com.zenderex.atmosphere.headset.HeadsetServices
import com.zenderex.atmosphere.headset.server.GeneralService

class CabRomVersionProvider : CabRomProvider {

    private val generalService: GeneralService = HeadsetServices.general
    /**
     * Set only by getCabRom and never reset in this class, so once filled it is reused even after
     * the case disconnects.
     */
    private var cabPackInfo: CabDevicePackInfo? = null

    override suspend fun getCabRom(): Int {
        // Only query the case once while connected; afterwards the cached info is reused
        if (generalService.hasCabConnect() && cabPackInfo == null) {
            cabPackInfo = generalService.getCabInfo()
        }
        // With no info fetched yet, an empty ROM string goes to getCabVersionCode.
        val romVar = cabPackInfo?.romVer.orEmpty()
        return HeadsetDeviceInfo.getCabVersionCode(romVar)
    }

    override fun getCachedCabRomInfo(): CabDevicePackInfo? {
        return cabPackInfo
    }
}
