/*
 * A single Function1 class picks its behaviour by index, and the companion holds one shared
 * instance for each case. Indexes 0, 1 and 3 set gravity 16 on LinearLayout params, and 2 also
 * adds weight and 16pt side margins. Index 4 reacts to an order sync event, and any other value
 * fills a StatisticsParameter from cached settings.
 */
package app.translation2

import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.event.OrderSynchronousEvent
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.statistics.StatisticsParameter
import app.recording2.ForegroundServiceLauncher
import app.tws.BleController
import app.reflect.CompatUtils

/**
 * 按 index 区分：0..3 设置 LinearLayout 布局参数，4 处理订单同步事件，其余填充同传统计参数。
 */
class AvPageLambda(private val index: Int) : Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        // p must be of the type its index expects; any other type throws ClassCastException from
        // the casts below.
        when (index) {
            0 -> (p as android.widget.LinearLayout.LayoutParams).apply { gravity = 16 }
            1 -> (p as android.widget.LinearLayout.LayoutParams).apply { gravity = 16 }
            2 -> (p as android.widget.LinearLayout.LayoutParams).apply {
                gravity = 16
                weight = 1.0f
                // pt2Px converts 16 pt to pixels under the current screen adaptation, so both
                // margins come out equal.
                leftMargin = AdaptScreenUtils.pt2Px(16f)
                rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            3 -> (p as android.widget.LinearLayout.LayoutParams).apply { gravity = 16 }
            4 -> {
                val e = p as OrderSynchronousEvent
                // The primary foreground service starts only when the event is ok and asks for a
                // refresh; otherwise nothing happens.
                if (e.isOk && e.doYouWantToRefresh) ForegroundServiceLauncher.startPrimary()
            }
            else -> (p as StatisticsParameter).apply {
                content_name = CompatUtils.getStringRes(R.string.entity_simultaneous_interpretation)
                lang_cn = ServiceHub.getCacheInterface().getFromLanguageSimultaneousInterpretation().langCn
                target_lang_cn = ServiceHub.getCacheInterface().getToLanguageSimultaneousInterpretation().langCn
                // Auto broadcast is reported true only when the setting is on and the TWS state
                // has a Bluetooth device.
                voice_auto_broadcast = ServiceHub.getCacheInterface().getAutomaticBroadcasting() && BleController.getTwsState().btDevice != null
                speed_set = CompatUtils.getStringRes(ServiceHub.getCacheInterface().getSpeedSetting().resInt)
                fontsize_adjustment = CompatUtils.getStringRes(ServiceHub.getCacheInterface().getVoiceTranslationFontSettings().resInt)
                receptionMethod = ServiceHub.getCacheInterface().getRecordMethod()
                multiple_spokespersons = ServiceHub.getCacheInterface().getVocalSeparation()
            }
        }
    }

    companion object {
        val centerGravityParams = AvPageLambda(0)
        val centerGravityParamsAlt = AvPageLambda(1)
        val weightedCenterParams = AvPageLambda(2)
        val centerGravityParamsDefault = AvPageLambda(3)
        val refreshOnSyncEvent = AvPageLambda(4)
        val statisticsFiller = AvPageLambda(5)
    }
}
