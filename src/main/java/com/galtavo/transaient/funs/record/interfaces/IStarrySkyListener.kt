package com.galtavo.transaient.funs.record.interfaces

import com.galtavo.transaient.funs.record.StarrySkyState

/**
 * 服务星空发生变化回调
 */
fun interface IStarrySkyListener {
    /**
     * 分发状态变化
     * @param state 星空状态对象
     */
    fun distributeStarryState(state: StarrySkyState)
}
