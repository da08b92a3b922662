/*
 * Fills a StarrySky configuration for phone-microphone recording, with the activity as listener.
 * The speech voice model is read once from the cache and shared by the configuration and the
 * requester. Bluetooth SCO is stopped and switched off so recording does not use an SCO link.
 */
package app.phonetic

import android.content.Context
import android.media.AudioManager
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.StarrySkyConfiguration
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity

/**
 * StarrySky 初始化器
 */
class StarrySkyInitializer(private val activity: PhoneticTranslationActivity) : (Any) -> Unit {

    override fun invoke(config: Any) {
        (config as StarrySkyConfiguration).apply {
            listener = activity
            recordMethod = IRecordMethod.MobilePhone
            val model = ServiceHub.getCacheInterface().getSpeechVoiceFunModel()
            mISpeechVoiceFunModel = model
            activity.mRequester.speechVoiceFunModel = model
            (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).apply {
                stopBluetoothSco()
                isBluetoothScoOn = false
            }
        }
    }
}
