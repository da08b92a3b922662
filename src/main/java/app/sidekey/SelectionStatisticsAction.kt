/*
 * Fills a StatisticsParameter with the selected item's name as text and an action label:
 * long_press when type is 0, and click for every other type.
 */
package app.sidekey

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.SelectionItemInfo
import com.zenderex.atmosphere.statistics.StatisticsParameter

class SelectionStatisticsAction(
    private val info: SelectionItemInfo,
    private val type: Int,
) : Function1<StatisticsParameter, Unit> {
    override fun invoke(parameter: StatisticsParameter) {
        when (type) {
            0 -> {
                parameter.content_name = info.name.toString()
                parameter.action = "long_press"
            }

            else -> {
                parameter.content_name = info.name.toString()
                parameter.action = "click"
            }
        }
    }
}
