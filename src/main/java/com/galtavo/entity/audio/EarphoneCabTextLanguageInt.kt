/*
 * Holds integer codes for the earphone case text language: 1 for ZH and 0 for EN.
 */
package com.galtavo.entity.audio

object EarphoneCabTextLanguageInt {
    const val DEFAULT_CASE_ZH = 1
    private const val TAG = "EarphoneCaseCode"
    const val DEFAULT_CASE_EN = 0

}
