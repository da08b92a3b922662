/*
 * Fills a statistics parameter for the face-to-face translation entry. It records the content
 * name, the Chinese names of the cached source and target languages, the phone recording method
 * and the description of the current language model.
 */
package app.phonetic

import app.reflect.CompatUtils
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationActivity
import com.zenderex.atmosphere.statistics.StatisticsParameter

/**
 * 配置统计参数配置器（面对面翻译入口）
 */
class StatisticsParameterConfigurer(private val activity: PhoneticTranslationActivity) : (Any) -> Unit {

    override fun invoke(param: Any) {
        (param as StatisticsParameter).apply {
            content_name = CompatUtils.getStringRes(R.string.face_to_face_translation)
            lang_cn = ServiceHub.getCacheInterface().getFromLanguageTranslation().langCn
            target_lang_cn = ServiceHub.getCacheInterface().getToLanguageTranslation().langCn
            receptionMethod = IRecordMethod.MobilePhone
            // The language model LiveData must already hold a value; a null value throws here.
            mode_set = CompatUtils.getStringRes(activity.mRequester.languageModelLive.value!!.des)
        }
    }
}
