/*
 * Prefixes a line with four spaces, usable wherever a String-to-String function fits.
 */
package com.galtavo.transaient.ui.main_audio.view

/**
 * 添加文本缩进（前面加 4 个空格）
 */
object IndentLineMapper : (String) -> String {
    override fun invoke(text: String): String =
        "    ${text}"
}
