/*
 * Holds one language's identifiers, display names, hint texts, ordering and pinyin fields; it has
 * no behaviour, and only the five constructor values are required.
 */
package com.galtavo.entity.offline

class OfflineLanguage(
    var id: String,
    var langCn: String,
    var langCode: String,
    var fromTo: Int,
    var voiceLangCode: String
) {

    var emoji: String? = null
    var shortTip: String? = null
    var pressTip: String? = null
    var tip: String? = null

    var langLocal: String? = null  //本地化语言名称

    var commonUsage: Int = 0

    var sort: Int = 0

    var earphoneCaseCode: Int = -1

    var pinyin: String? = null

    var pinyinIndex: String? = null
}
