/*
 * Pairs the outcome of a Bluetooth instruction with the command identifier it belongs to; both
 * fields start null until callers fill them, and toString prints both.
 */
package com.dalsaria.aw01.services.bluetooth.core.entity

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.id.IBaseID
import java.io.Serializable

/**
 * 执行指令通用结果
 */
class BluetoothInstructionResult<OBJ : BasePackInfo?> : Serializable {
    var operateResult: BluetoothOperateResult<OBJ>? = null
    var cmd: IBaseID? = null

    override fun toString(): String {
        return "BluetoothInstructionResult{" +
                "operateResult=" + operateResult +
                ", cmd=" + cmd +
                '}'
    }
}
