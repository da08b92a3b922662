/*
 * Reads the release channel that Walle wrote into the package and counts app cold starts in
 * private shared preferences. Together these decide whether the baidu channel still shows the
 * bundled privacy page. recordAppColdStart must be called once per launch for the count to mean
 * anything.
 */
package com.galtavo.transaient.proider

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.meituan.android.walle.WalleChannelReader

/**
 * 读取美团 Walle 写入的渠道，并记录 App 冷启动次数，用于判断百度渠道是否使用本地隐私页。
 */
object ChannelPackReader {

    private const val PREF_NAME = "channel_pack_reader"
    private const val KEY_APP_COLD_START_COUNT = "app_cold_start_count"
    /** 百度渠道使用本地隐私页的最大冷启动次数。 */
    const val BAIDU_LOCAL_PRIVACY_MAX_LAUNCHES = 8
    const val BAIDU_PRIVACY_ASSET_URL = "file:///android_asset/legal/privacy_baidu.html"

    private fun prefs() = Utils.getApp().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    /** 冷启动次数加一。 */
    fun recordAppColdStart() {
        val prefs = prefs()
        // Reads the stored count, which defaults to 0, then writes count + 1 asynchronously with
        // apply; the first launch stores 1.
        prefs.edit().putInt(KEY_APP_COLD_START_COUNT, prefs.getInt(KEY_APP_COLD_START_COUNT, 0) + 1).apply()
    }

    fun getAppColdStartCount(): Int = prefs().getInt(KEY_APP_COLD_START_COUNT, 0)

    /** 渠道名为 baidu（忽略大小写）时，返回 true。 */
    fun isBaiduChannel(): Boolean {
        return readReleaseChannel().equals("baidu", ignoreCase = true)
    }

    /** 百度渠道且冷启动次数不超过 BAIDU_LOCAL_PRIVACY_MAX_LAUNCHES 时使用本地隐私页。 */
    fun shouldUseLocalBaiduPrivacy(): Boolean {
        // With the limit of 8, counts 0 through 8 use the local page and the 9th recorded launch
        // does not.
        return isBaiduChannel() && getAppColdStartCount() <= BAIDU_LOCAL_PRIVACY_MAX_LAUNCHES
    }

    /**
     * A null or empty Walle result, including a failed read, falls back to "dalsaria".
     */
    fun readReleaseChannel(): String = readWalleChannel().takeUnless { it.isNullOrEmpty() } ?: "dalsaria"

    /**
     * 读取 Walle 渠道。读取失败或包中未写入时返回 null。
     */
    private fun readWalleChannel(): String? {
        return runCatching {
            // A channel made only of whitespace trims to empty and also becomes null.
            WalleChannelReader.getChannel(Utils.getApp())?.trim()?.takeIf { it.isNotEmpty() }
        }.getOrNull()
    }
}
