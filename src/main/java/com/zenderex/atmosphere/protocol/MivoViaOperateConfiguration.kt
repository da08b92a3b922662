/*
 * Holds two optional Callback1 handlers, both null until a caller assigns them.
 */
package com.zenderex.atmosphere.protocol

import callback.Callback1

class MivoViaOperateConfiguration {
    var onAsrStateCallback: Callback1? = null
    var onAsrNextCallback: Callback1? = null
}
