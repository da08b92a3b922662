package com.zenderex.atmosphere.statistics

/** The app's analytics events. */
interface IStatisticsV1 {
    fun activeMember()
    fun aiShortKeySettings(call: (StatisticsParameter) -> Unit)
    fun appIn()
    fun appOut()
    fun contentDetailPage(call: (StatisticsParameter) -> Unit)
    fun coreAiAbility(call: (StatisticsParameter) -> Unit)
    fun gotoPay(call: (StatisticsParameter) -> Unit)
    fun navTab(contentName: String, block: ((StatisticsParameter) -> Unit)? = null)
    fun payDetailPage()
    fun uploadWallpaper(call: (StatisticsParameter) -> Unit)
}
