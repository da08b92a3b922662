/*
 * Reports which item was assigned to a side-key action through
 * StatisticsManager.aiShortKeySettings, setting the item name and a long_press or click label;
 * other actions report nothing.
 */
package app.sidekey

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCustomKeyEventActionValue
import com.zenderex.atmosphere.statistics.StatisticsManager

class ShortKeyStatisticsCoroutine(
    private val actionValue: EarphoneCustomKeyEventActionValue,
    private val info: SelectionItemInfo,
) {
    // Only the key actions with ordinals 5 (long press) and 7 (click) are reported
    suspend fun run() = when (actionValue.ordinal) {
        // Matching by ordinal ties this to the declaration order of
        // EarphoneCustomKeyEventActionValue; reordering its constants changes what is reported.
        5 -> {
            StatisticsManager.aiShortKeySettings {
                it.content_name = info.name.toString()
                it.action = "long_press"
            }
        }

        7 -> {
            StatisticsManager.aiShortKeySettings {
                it.content_name = info.name.toString()
                it.action = "click"
            }
        }

        else -> {

        }
    }
}
