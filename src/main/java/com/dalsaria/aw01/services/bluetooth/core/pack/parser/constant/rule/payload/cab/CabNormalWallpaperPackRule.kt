package com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.rule.payload.cab

import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.IRule

/**
 * 常规壁纸功能控制
 */
enum class CabNormalWallpaperPackRule(
    override var index: Int = 0,
    override var size: Int = 0,
    var desc: String = "",
    override var isEnd: Boolean = false
) : IRule {

    //常规壁纸设置
    N0(0, 1, TranslateExt.getTranslate(R.string.general_wallpaper_settings_862520), false);

}
