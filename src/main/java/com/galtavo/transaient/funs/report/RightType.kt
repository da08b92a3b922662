/*
 * Sealed state type whose one case carries a refresh message.
 */
package com.galtavo.transaient.funs.report

/**
 * 权益状态类型
 */
sealed class RightType{

    data class RefreshEquityStatus(
        val msg: String
    ) : RightType()

}
