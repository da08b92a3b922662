/*
 * Builds fresh Chinese and English language entries. Their names and tips are read from string
 * resources on each call, so they follow the app's current language.
 */
package app.player

import app.reflect.getStringRes
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.string.R

// 语言处理相关 (moved here from BluetoothUiHelper's companion, which hands on to these)

/**
 * 创建中文语言配置
 */
fun createChineseLanguage(): LanguageBean {
    return LanguageBean(
        getStringRes(R.string.tuiroomkit_room_language_chs),
        "zh",
        0,
        tip = getStringRes(R.string.default_lang_tip_speak_zh)
    ).apply {
        // The Chinese entry uses earphone case code 1, and the English entry uses 0.
        earphoneCaseCode = 1
    }
}

/**
 * 创建英文语言配置
 */
fun createEnglishLanguage(): LanguageBean {
    return LanguageBean(
        getStringRes(R.string.tuiroomkit_room_language_en),
        "en",
        0,
        tip = getStringRes(R.string.default_lang_tip_speak_en)
    ).apply {
        earphoneCaseCode = 0
    }
}
