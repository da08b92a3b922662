package app.wallpaper

import com.zenderex.atmosphere.statistics.StatisticsParameter

/**
 * 上传壁纸数据上报
 */
val UploadWallpaperStatsLambda: StatisticsParameter.() -> Unit = {
}
