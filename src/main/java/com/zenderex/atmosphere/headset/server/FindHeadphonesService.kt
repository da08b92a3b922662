/*
 * Wraps the find-earphone commands of UnifiedEarphoneCommandSupport. Writes report success as a
 * Boolean, while reads pass errors straight through.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneFindStatePackInfo
import java.util.concurrent.CancellationException

/**
 * @description: 查找耳机，经统一耳机指令链路读写
 */
class FindHeadphonesService {

    /**
     * Any ordinary exception becomes false, but CancellationException is rethrown so coroutine
     * cancellation is not swallowed.
     */
    suspend fun setFindEarphone(isFindLeft: Boolean, isFindRight: Boolean): Boolean {
        return try {
            UnifiedEarphoneCommandSupport.setFindEarphoneFromLink(Utils.getApp(), isFindLeft, isFindRight)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            false
        }
    }

    /**
     * For example, left=true and right=false reads the state and writes (false, isRightFinding),
     * so the right side keeps its current finding state.
     */
    suspend fun closeFindHeadphones(left: Boolean, right: Boolean): Boolean {
        return if (left && right) {
            setFindEarphone(false, false)
        } else {
            // 只关闭一侧时，另一侧保持当前查找状态
            val find = getFindEarphone()
            if (!left) {
                setFindEarphone(find.isLeftFinding, false)
            } else {
                setFindEarphone(false, find.isRightFinding)
            }
        }
    }

    /**
     * Unlike setFindEarphone, errors here are not caught, so closeFindHeadphones can throw while
     * reading.
     */
    suspend fun getFindEarphone(): EarphoneFindStatePackInfo {
        return UnifiedEarphoneCommandSupport.getFindEarphoneFromLink(Utils.getApp())
    }

}
