/*
 * Writes a received business packet to the demo activity's log. The input is cast to
 * BusinessPackInfo, formatted with the activity's formatRxPacket and passed to appendLog.
 */
package app.earphone.download

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.BusinessPackInfo
import com.galtavo.transaient.ui.test.spp.EarphoneRecordDownloadDemoActivity

internal class BusinessInfoConsumer(
    private val activity: EarphoneRecordDownloadDemoActivity,
    private val index: Int
) : Function1<Any, Unit> {

    override fun invoke(businessInfo: Any) {
        // Index 0 and every other index run the same cast, format and append steps, so index never
        // changes the result. Input that is not a BusinessPackInfo throws ClassCastException at
        // the cast.
        when (index) {
            0 -> {
                activity.appendLog(
                    EarphoneRecordDownloadDemoActivity.formatRxPacket(
                        activity,
                        businessInfo as BusinessPackInfo
                    )
                )
            }
            else -> {
                activity.appendLog(
                    EarphoneRecordDownloadDemoActivity.formatRxPacket(
                        activity,
                        businessInfo as BusinessPackInfo
                    )
                )
            }
        }
    }
}
