/*
 * Wraps the side-key reads and writes of UnifiedEarphoneCommandSupport so callers get null or
 * false instead of exceptions. Each suspend method passes the application context from
 * Utils.getApp() to one link call. Getters return the pack that call yields, or null on failure;
 * setters turn the acknowledgement value into a Boolean through isSideKeySetAckSuccess. No state
 * is kept between calls.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabLongPressedRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabSingeleClickRightPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.galtavo.transaient.ext.Log

class SideKeyboardService {

    companion object {
        /**
         * Log tag used by every failure message in this class.
         */
        private const val TAG = "BleImpl"
    }

    suspend fun getSideKeyFromCabState(): CabStatePackInfo? {
        return try {
            UnifiedEarphoneCommandSupport.getCabStateFromLink(Utils.getApp())
        } catch (e: Exception) {
            Log.d(TAG, "getSideKeyFromCabState: $e")
            null
        }
    }

    suspend fun getSideKeyLongPressFromCab(): CabLongPressedRightPackInfo? {
        return try {
            UnifiedEarphoneCommandSupport.getCabCustomLongPressedRightFromLink(Utils.getApp())
        } catch (e: Exception) {
            Log.d(TAG, "getSideKeyLongPressFromCab: $e")
            null
        }
    }

    suspend fun getSideKeySingleClickFromCab(): CabSingeleClickRightPackInfo? {
        return try {
            UnifiedEarphoneCommandSupport.getCabCustomDoubleClickRightFromLink(Utils.getApp())
        } catch (e: Exception) {
            Log.d(TAG, "getSideKeySingleClickFromCab: $e")
            null
        }
    }

    /**
     * Only an acknowledgement of exactly 0 counts as success; 1 or -1, for example, give false.
     */
    private fun isSideKeySetAckSuccess(responseValue: Int): Boolean {
        // 应答值为 0 表示设置成功
        return responseValue == 0
    }

    /**
     * 设置侧键键位
     * @param code 按键code
     */
    suspend fun setSideKeyLongPress(code: Int): Boolean {
        return try {
            val result = UnifiedEarphoneCommandSupport.setCabCustomLongPressedRightFromLink(
                Utils.getApp(),
                code
            )
            // result.value is the device acknowledgement, so false means either a non-zero ack or
            // an exception caught below.
            isSideKeySetAckSuccess(result.value)
        } catch (e: Exception) {
            Log.d(TAG, "setSideKeyLongPress failed code=$code: $e")
            false
        }
    }

    /**
     * 设置侧键双击键位
     * @param code 按键code
     */
    suspend fun setSideKeySingleClick(code: Int): Boolean {
        return try {
            // Writes through the double-click right link call, with the same zero-ack rule as
            // setSideKeyLongPress.
            val result = UnifiedEarphoneCommandSupport.setCabCustomDoubleClickRightFromLink(
                Utils.getApp(),
                code
            )
            isSideKeySetAckSuccess(result.value)
        } catch (e: Exception) {
            Log.d(TAG, "setSideKeySingleClick failed code=$code: $e")
            false
        }
    }



}
