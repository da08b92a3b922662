package com.zenderex.atmosphere.protocol.ann

/**
 * 用户协议
 */
interface IAgreementActivity
