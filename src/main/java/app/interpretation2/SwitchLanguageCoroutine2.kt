package app.interpretation2

import app.insets.dp2
import app.insets.showToast
import app.reflect.getStringRes
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.SwitchLanguageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the languages if needed and checks that the pair can be exchanged;
 * the current target then becomes the origin and [sourceLanguage] the target.
 */
internal suspend fun SwitchLanguageView.switchLanguage(
    sourceLanguage: LanguageBean,
    targetLanguage: LanguageBean
) {
    Log.e("SwitchLanguageView", "mAllData: 1")
    // The language list is fetched once and cached in languages; later calls reuse it without
    // fetching again.
    @Suppress("UNCHECKED_CAST")
    val allData: List<LanguageBean> = (languages ?: switchHelper.getTscyScene(
        SceneType.SimultaneousInterpretation.code
    ).also { languages = it }) as List<LanguageBean>
    if (allData.isEmpty()) {
        Log.e("SwitchLanguageView", "mAllData: 2")
        return
    }
    val swichSourceLang = allData.find { it.langCode == sourceLanguage.langCode }
    val swichSupportTargets = swichSourceLang?.targetLangs?.filter { it.langCode == targetLanguage.langCode }
    val swichTargetLang = allData.find { it.langCode == targetLanguage.langCode }
    // This rejects the swap when the source is missing from the list or its target list lacks the
    // target, or when the target is missing.
    if (swichSupportTargets.isNullOrEmpty() || swichTargetLang == null) {
        (getStringRes(R.string.exchange_not_supported_e3d76e) ).showToast()

        Log.e("SwitchLanguageView", "mAllData: 3")
        return
    }
    Log.e("SwitchLanguageView", "mAllData: 4")

    // The end event goes out before the request and StarrySky take the swapped pair; request!!
    // throws if request is null at that point.
    StarrySky.sendEndEvent()
    request!!.originLanguage = swichTargetLang
    StarrySky.setOriginLanguageBean(swichTargetLang)
    request!!.targetLanguage = sourceLanguage
    StarrySky.setTargetLanguageBean(sourceLanguage)
    // The selection and the arrow animation run on the main thread, and width is read there after
    // the new selection is applied.
    withContext(Dispatchers.Main) {
        onChoosedLanguage(
            supportSrcLanguageSelected = swichTargetLang,
            supportDestLanguageSelected = sourceLanguage
        )
        val width = measuredWidth
        (0.7f.dp2 + width / 2).arrowAnimation(
            0f,
            (width / 2 - 32f.dp2).toFloat(),
            higherMargin = true
        )
    }
}
