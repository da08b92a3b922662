package com.zenderex.atmosphere.statistics

import com.galtavo.entity.ann.IRecordMethod

/** What a caller tells about one analytics event; each event reads the fields it reports. */
class StatisticsParameter {
    var action: String? = null
    var content_name: String? = null
    var content_id: String? = null
    var content_uuid: String? = null
    var lang_cn: String? = null
    var target_lang_cn: String? = null
    var setting_json: String? = null
    var AI_Intelligent_Team: Boolean? = null
    var voice_auto_broadcast: Boolean? = null
    var multiple_spokespersons: Boolean? = null
    var reception_method: String? = null
    /** The record method the session listens through (phone or earbuds). */
    var receptionMethod: IRecordMethod? = null
    var speed_set: String? = null
    var fontsize_adjustment: String? = null
    var mode_set: String? = null
    var goods_group_id: String? = null
    var isSuccess: Boolean? = null
    var description: String? = null
}
