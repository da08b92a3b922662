/*
 * Carries earphone recording data as two nullable strings, one for the left side and one for the
 * right; both default to null, and toString prints both quoted.
 */
package com.dalsaria.aw01.services.bluetooth.core.entity

/**
 * 耳机录音数据
 */
class EarphoneRecordEntity : java.io.Serializable {
    /**
     * 左耳机录音数据
     */
    var leftRawOpusRecordData: String? = null

    /**
     * 右耳机录音数据
     */
    var rightRowOpusRecordData: String? = null

    override fun toString(): String {
        return "EarphoneRecordEntity{" +
                "leftRawOpusRecordData='" + leftRawOpusRecordData + '\'' +
                ", rightRowOpusRecordData='" + rightRowOpusRecordData + '\'' +
                '}'
    }
}
