package com.zenderex.atmosphere.protocol.ann

/**
 * code is the numeric id: Auto 0, English 1, Chinese 2, Japanese 3.
 */
sealed class ILanguage(val code: Int, val name: String, val description: String) {
    object Auto : ILanguage(0, "自动", "auto")
    object English : ILanguage(1, "英文", "en")
    object Chinese : ILanguage(2, "中文", "zh")
    object Japanese : ILanguage(3, "日文", "ja")
}
