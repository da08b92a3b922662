/*
 * Converts integer codes to ILanguage values and picks the language that follows the cached one.
 */
@file:JvmName("LanguageExtKt")

package com.galtavo.transaient.ext

import com.galtavo.transaient.ServiceHub
import com.zenderex.atmosphere.protocol.ann.ILanguage

/**
 * Any code other than Auto, English or Chinese gives Auto, so Japanese is never returned.
 */
fun Int.toLanguage(): ILanguage {
    var language: ILanguage = ILanguage.Auto
    if (this == ILanguage.Auto.code) {
        language = ILanguage.Auto
    } else if (this == ILanguage.English.code) {
        language = ILanguage.English
    } else if (this == ILanguage.Chinese.code) {
        language = ILanguage.Chinese
    }
    return language
}

/**
 * The cycle runs Auto, English, Chinese, then back to Auto, and Japanese also goes to Auto.
 */
fun switchLanguage(): ILanguage = when (ServiceHub.getCacheInterface().getLanguage()) {
    ILanguage.Auto -> ILanguage.English
    ILanguage.English -> ILanguage.Chinese
    ILanguage.Chinese -> ILanguage.Auto
    ILanguage.Japanese -> ILanguage.Auto
}
