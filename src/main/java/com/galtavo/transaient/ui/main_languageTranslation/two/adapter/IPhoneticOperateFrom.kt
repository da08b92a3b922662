/*
 * Runtime-retained annotation whose companion holds two string tags telling which translation mode
 * a phonetic operation came from.
 */
package com.galtavo.transaient.ui.main_languageTranslation.two.adapter

/**
 * 音标操作来源：翻译模式一、翻译模式二
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class IPhoneticOperateFrom {

    companion object {
        const val PHONETIC_OPERATE_FROM_ONE: String ="FROM_TRANSLATION_ONE";
        const val PHONETIC_OPERATE_FROM_TWO: String ="FROM_TRANSLATION_TWO";
    }
}
