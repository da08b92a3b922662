package com.zenderex.atmosphere.protocol.ann

/**
 * 设置系统装饰窗口
 */
interface ISetSystemWindow
