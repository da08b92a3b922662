package com.zenderex.atmosphere.protocol.ann

/**
 * 支持录音接口
 */
interface IRecordInterface
