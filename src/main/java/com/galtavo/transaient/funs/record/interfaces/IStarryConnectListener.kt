package com.galtavo.transaient.funs.record.interfaces

/**
 * 服务星空配置后抛出的回调，接收流程结束的回调
 * 作为 initStarrySky / initRecord 的参数传入
 */
fun interface IStarryConnectListener {
    /** 连接结果：[code] 为结果码，[message] 为附带信息。 */
    fun onStarryConnect(code: Int, message: String)
}
