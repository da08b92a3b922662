package wuqi.tool.android.sdk

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BasePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.FramePackInfo

/**
 * 录像相关耳机 notify 的解析结果。
 *
 * @property framePackInfo 原始帧包信息。
 * @property businessPackInfo 业务层解析后的包信息。
 * @property payload 具体业务包对象。
 */
data class RecordApiEarphoneNotifyParseResult(
    val framePackInfo: FramePackInfo,
    val businessPackInfo: BusinessPackInfo,
    val payload: BasePackInfo,
)
