/*
 * Runs earphone EQ reads and writes as suspend calls through UnifiedEarphoneCommandSupport, using
 * the application context from Utils.getApp(). Reads fetch the EQ entities from the link, pass
 * each one to EarphoneEqAir1sLabelOverlay, then wrap it in EarphoneEQEntityInfoVm. Writes send the
 * entity's model value together with either gains or a name. Every method except getCabRomInfo
 * catches failures and returns null, false, a fallback pack or a failed Result. The name setters
 * and the EQ setters rethrow CancellationException, so coroutine cancellation still propagates.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneEqCustomRenamePackInfo
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm
import com.zenderex.atmosphere.headset.bean.EarphoneEqAir1sLabelOverlay
import app.error.AppException
import app.error.ErrorMsgException
import java.util.concurrent.CancellationException
import wuqi.tool.android.sdk.aw01.Aw01BluetoothDeviceLink

class SoundEffectService {

    /**
     * Has no try/catch, so any exception from the link reaches the caller, unlike
     * getEarphoneEQInfo.
     */
    suspend fun getCabRomInfo(): List<EarphoneEQEntityInfoVm> {
        val eqs = UnifiedEarphoneCommandSupport.getEqStateFromLink(Utils.getApp()).allEarphoneEQInfo
        // Each entity goes through the overlay before it is wrapped, so whatever the overlay
        // changes shows up in the view models.
        eqs.forEach { EarphoneEqAir1sLabelOverlay.applyToEntity(it) }
        return eqs.map { EarphoneEQEntityInfoVm(it) }
    }

    suspend fun getEarphoneEQInfo(): Result<List<EarphoneEQEntityInfoVm>> = try {
        val service = UnifiedEarphoneCommandSupport.getEqStateFromLink(Utils.getApp())
        val eqs = service.allEarphoneEQInfo
        eqs.forEach { EarphoneEqAir1sLabelOverlay.applyToEntity(it) }
        Result.success(eqs.map { EarphoneEQEntityInfoVm(it) })
    } catch (e: Exception) {
        // Failures become an ErrorMsgException with code "-1". The exception's message is used, or
        // a fixed text when it has none, and source records which call failed.
        val error: AppException = ErrorMsgException("-1", e.message ?: "getEarphoneEQInfo failed")
        error.source = "getEarphoneEQInfo"
        Result.failure(error)
    }

    suspend fun getEarphoneEqCustomInfo(): EarphoneEqCustomPackInfo? {
        // With no earphone connected this returns null without touching the link.
        Aw01BluetoothDeviceLink.earphone() ?: return null
        return try {
            UnifiedEarphoneCommandSupport.getEqCustomInfoFromLink(Utils.getApp())
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getEarphoneEqCustomName(eqInfo: EarphoneEQEntityInfoVm): EarphoneEqCustomRenamePackInfo? {
        return try {
            // With no earphone it returns the same GET_EQ pack, built from the model value, that
            // the catch path returns.
            Aw01BluetoothDeviceLink.earphone() ?: return EarphoneEqCustomRenamePackInfo.GET_EQ(eqInfo.model.value)
            UnifiedEarphoneCommandSupport.getEqCustomNameFromLink(Utils.getApp(), eqInfo.model.value)
        } catch (e: Exception) {
            EarphoneEqCustomRenamePackInfo.GET_EQ(eqInfo.model.value)
        }
    }

    suspend fun setEarphoneEqCustomName(eqInfo: EarphoneEQEntityInfoVm): Boolean {
        Aw01BluetoothDeviceLink.earphone() ?: return false
        return try {
            UnifiedEarphoneCommandSupport.setEqCustomNameFromLink(
                Utils.getApp(),
                EarphoneEqCustomRenamePackInfo.SET_EQ(
                    eqInfo.model.value,
                    (eqInfo.changeName ?: eqInfo.model.name).toString()
                )
            )
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    suspend fun deleteEarphoneEqCustomName(eqInfo: EarphoneEQEntityInfoVm): Boolean {
        Aw01BluetoothDeviceLink.earphone() ?: return false
        return try {
            UnifiedEarphoneCommandSupport.setEqCustomNameFromLink(
                Utils.getApp(),
                EarphoneEqCustomRenamePackInfo.SET_EQ(eqInfo.model.value, "")
            )
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    suspend fun setEarphoneEqGainInfo(eqInfo: EarphoneEQEntityInfoVm): Boolean {
        return try {
            // Always sends getGainList without checking isCustomizeEq or whether an earphone is
            // connected, unlike setEarphoneEqInfo.
            UnifiedEarphoneCommandSupport.setEqFromLink(Utils.getApp(), eqInfo.model.value, eqInfo.getGainList())
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    suspend fun setEarphoneEqInfo(eqInfo: EarphoneEQEntityInfoVm): Boolean {
        // A custom EQ sends the user's gains, and a preset sends its preset gain list.
        val gains = if (eqInfo.isCustomizeEq()) eqInfo.getGainList() else eqInfo.getPresetGainList()
        return try {
            UnifiedEarphoneCommandSupport.setEqFromLink(Utils.getApp(), eqInfo.model.value, gains)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }
}
