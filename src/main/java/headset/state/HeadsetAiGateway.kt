/*
 * Implements CabAiTranslateController over the headset services: the language getters return case
 * codes with defaults, opening AI requires the notify setting and a case connection, and a UI
 * translate end goes to the AI service or, with no case connected, to the fallback callback.
 */
package headset.state

import app.ble.notify.CoroutineErrorHandler
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.CabAiOpenValue
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.zenderex.atmosphere.headset.CabAiTranslateController
import com.zenderex.atmosphere.headset.HeadsetServices

class HeadsetAiGateway(private val fallback: (String) -> Unit) : CabAiTranslateController {
    private val generalService = HeadsetServices.general
    private val aiService = HeadsetServices.aiImpl

    /**
     * A missing origin language or a negative code gives 1; the target getter below defaults to 0
     * the same way.
     */
    override fun getCurrentAiOriginLang(): Int =
        (StarrySky.getOriginLanguage()?.earphoneCaseCode ?: -1).let { if (it < 0) 1 else it }

    override fun getCurrentAiTargetLang(): Int =
        (StarrySky.getTargetLanguage()?.earphoneCaseCode ?: -1).let { if (it < 0) 0 else it }

    override fun notifyCabAiOpen(value: CabAiOpenValue): Boolean {
        if (!ServiceHub.getCacheInterface().isCabAiNotifyOpen()) return false
        if (!generalService.hasCabConnect()) return false
        var isSend = false
        app.error.RequestHelper.launchWithContext(ServiceHub.getCoroutineScope(), CoroutineErrorHandler(4)) {
            isSend = aiService.openAi(value)
        }
        return isSend
    }

    override fun sendVoiceTranslateEndFromUI() {
        if (!generalService.hasCabConnect()) {
            fallback("sendVoiceTranslateFromUI"); return
        }
        aiService.onLatterEnd(2)
    }
}
