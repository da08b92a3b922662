/*
 * Describes an agent-state packet: a numeric state code and, for the TALK state only, the
 * recognised text with its byte length. CMD copies the enum's code into state and marks the packet
 * as non-empty. result holds the reply, 0 for success and 1 for failure.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.IntellightAgentStateValue

/**

* @desc：专注保护-智能体具体内容设置
*/
open class CabIntellightAgentStatePackInfo : BasePayloadPackInfo() {
    /*0x0：用户说话
    0x1：智能体说话
    0x2：用户思考
    0x3：TTS停止播放
    0x4：智能体思考
    0x5：用户结束说话
    0x6：智能体唤醒
    0x7：唤醒失败
    0x8：智能体结束说话*/
    var state = 0

    /*state为0时，长度不为0。其余则为0*/
    var len = -1

    /*眼镜收到state=0时识别到的字符串，其余则为空字符*/
    var content: String? = null

    /*0x0：成功；0x1：失败*/
    var result = 0

    override fun toString(): String {
        return "CabIntellightAgentStatePackInfo{" +
                "state=" + state +
                ", len=" + len +
                ", content='" + content + '\'' +
                ", result=" + result +
                '}'
    }

    companion object {
        @JvmStatic
        fun CMD(state: IntellightAgentStateValue, contentStr: String): CabIntellightAgentStatePackInfo? {
            val packInfo = CabIntellightAgentStatePackInfo()
            packInfo.state = state.code
            // For any state other than TALK, len stays -1 and content stays null, even when
            // contentStr is not empty.
            if (state === IntellightAgentStateValue.TALK) {
                // The length is counted in UTF-8 bytes, not characters: "你好" gives len 6 while
                // contentStr.length is 2.
                val bytes = contentStr.toByteArray(Charsets.UTF_8)
                packInfo.len = bytes.size
                packInfo.content = contentStr
            }
            packInfo.isEmptyData = false
            return packInfo
        }
    }
}
