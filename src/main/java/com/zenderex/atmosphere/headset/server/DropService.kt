/*
 * Reads and sets the earphone drop-detection switch by asking UnifiedEarphoneCommandSupport, using
 * the application context from Utils.
 */
package com.zenderex.atmosphere.headset.server

import com.blankj.utilcode.util.Utils

/**
 * 丢失检测服务实现
 *
 * 通过 [UnifiedEarphoneCommandSupport] 获取/设置丢失防丢特性。
 */
class DropService : IDropService {

    override suspend fun isDropOpen(): Boolean {
        // Each call goes to the link, and nothing is cached here.
        return UnifiedEarphoneCommandSupport.getDropStateFromLink(Utils.getApp()).isOpen()
    }

    override suspend fun setDropOpen(isOpen: Boolean): Boolean {
        UnifiedEarphoneCommandSupport.setDropStateFromLink(Utils.getApp(), isOpen)
        return true
    }
}
