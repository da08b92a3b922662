package com.zenderex.atmosphere.protocol.ann

/**
 * 系统全屏操作接口
 */
interface IWindowsOperateActivity
