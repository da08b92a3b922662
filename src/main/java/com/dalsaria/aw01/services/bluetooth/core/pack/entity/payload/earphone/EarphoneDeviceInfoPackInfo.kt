/*
 * Holds the earphone status fields read from a device-info packet and turns their raw integer
 * codes into booleans and enum values for callers. Each field defaults to 0 or null, so a newly
 * built instance reads as every flag off until the fields are set. The is... checks compare a
 * field either with the literal 1 or with a code from the matching value enum, and currentEq and
 * currentSpatialAudio map the stored codes through findSelectionItem. GET_CMD builds the query
 * form of this packet, flagged with isEmptyData.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneCervicalValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneChannelAdapterValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneDropValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneEQValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneFindStateValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneLowLatenacyValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneSpatialAudioValue

import kotlin.jvm.JvmStatic

open class EarphoneDeviceInfoPackInfo : BasePayloadPackInfo() {

    /**
     * 经典蓝牙连接状态
     */
    var classicBtState = 0

    var cervical = 0

    /**
     * 是否连接了 TWS，1:已连接
     */
    var connectTWS = 0

    /**
     * 充电盒电量
     */
    var cabVolume = 0

    /**
     * 充电盒MAC地址
     */
    var cabMac: String? = null

    var controlMedia = 0

    var drop = 0


    var eq = 0

    /**
     * 固件版本
     */
    var firmwareVer = 0

    /**
     * Shares its code space with rightFind: isLeftFinding and isLeftNotFound test it against the
     * FINDING and UN_FIND codes of EarphoneFindStateValue, and a value that matches neither makes
     * both return false.
     */
    var leftFind = 0

    /**
     * 左耳在仓 1:在仓
     */
    var leftInBox = 0

    /**
     * 左耳电量
     */
    var leftVolume = 0

    /**
     * LHDC 编码，1:开启
     */
    var lhdcCodec = 0

    /**
     * 低延迟
     */
    var lowLatency = 0

    var rightFind = 0

    /**
     * 右耳在仓 1:在仓
     */
    var rightInBox = 0

    /**
     * 右耳电量
     */
    var rightVolume = 0


    /**
     * 空间音频
     */
    var spatialAudio = 0

    /**
     * 通道
     */
    var channelAdapter = 0

    /**
     * Recomputed on every read from the current eq code, so it follows later writes to eq without
     * any caching.
     */
    val currentEq: EarphoneEQValue?
        get() = EarphoneEQValue.findSelectionItem(eq)

    val currentSpatialAudio: EarphoneSpatialAudioValue?
        get() = EarphoneSpatialAudioValue.findSelectionItem(spatialAudio)


    fun isLeftInBox(): Boolean {
        return leftInBox == 1
    }

    fun isRightInBox(): Boolean {
        return rightInBox == 1
    }


    fun isLeftFinding(): Boolean {
        return leftFind == EarphoneFindStateValue.FINDING.code
    }

    fun isRightFinding(): Boolean {
        return rightFind == EarphoneFindStateValue.FINDING.code
    }

    fun isLeftNotFound(): Boolean {
        return leftFind == EarphoneFindStateValue.UN_FIND.code
    }

    fun isRightNotFound(): Boolean {
        return rightFind == EarphoneFindStateValue.UN_FIND.code
    }

    fun isLowLatencyOpen(): Boolean {
        return lowLatency == EarphoneLowLatenacyValue.OPEN.code
    }

    fun isLhdcCodec(): Boolean {
        return lhdcCodec == 1
    }

    fun isConnectTWS(): Boolean {
        return connectTWS == 1
    }

    fun isDropOpen(): Boolean {
        return drop == EarphoneDropValue.OPEN.code
    }

    fun isChannelAdapterOpen(): Boolean {
        return channelAdapter == EarphoneChannelAdapterValue.OPEN.code
    }

    /**
     * Uses >= rather than ==, so any cervical code at or above OPEN's code reports true, not only
     * an exact match.
     */
    fun isCervicalOpen(): Boolean {
        return cervical >= EarphoneCervicalValue.OPEN.code
    }

    /**
     * Lists every field, with cabMac wrapped in single quotes; the '\''.toString() and
     * '}'.toString() calls only append those characters.
     */
    override fun toString(): String {
        return "EarphoneDeviceInfoPackInfo{" +
            "connectTWS=" + connectTWS +
            ", leftVolume=" + leftVolume +
            ", rightVolume=" + rightVolume +
            ", leftInBox=" + leftInBox +
            ", rightInBox=" + rightInBox +
            ", cabVolume=" + cabVolume +
            ", firmwareVer=" + firmwareVer +
            ", eq=" + eq +
            ", lowLatency=" + lowLatency +
            ", leftFind=" + leftFind +
            ", rightFind=" + rightFind +
            ", spatialAudio=" + spatialAudio +
            ", drop=" + drop +
            ", channelAdapter=" + channelAdapter +
            ", cervical=" + cervical +
            ", cabMac='" + cabMac + '\''.toString() +
            ", controlMedia=" + controlMedia +
            ", classicBtState=" + classicBtState +
            ", lhdcCodec=" + lhdcCodec + '}'.toString()
    }

    companion object {

        /**
         * Returns a fresh instance on each call with isEmptyData set to true and every field left
         * at its default of 0 or null; the declared nullable return never yields null here.
         */
        @JvmStatic
        fun GET_CMD(): EarphoneDeviceInfoPackInfo? {
            val earphoneDeviceInfoPackInfo = EarphoneDeviceInfoPackInfo()
            earphoneDeviceInfoPackInfo.isEmptyData = true
            return earphoneDeviceInfoPackInfo
        }
    }


}
