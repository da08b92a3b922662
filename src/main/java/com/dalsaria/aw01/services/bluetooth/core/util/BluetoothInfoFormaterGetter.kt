/*
 * Reads fields of a BluetoothDevice and turns the numeric ones into display text. Every getter
 * except getDeviceAddress first calls BtPermissionCheck.hasConnectPermission. When that check
 * fails, or the device is null, the getter returns a sentinel: -1 for numbers, the zero-address
 * placeholder for most text, and an empty string in getDeviceOriginName. Each parse method calls
 * its matching getter and maps the code through a when to translated text from TranslateExt. A
 * missing permission or a null device therefore reaches the parse methods as -1 and lands in their
 * fallback branch.
 */
package com.dalsaria.aw01.services.bluetooth.core.util

import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import com.dalsaria.aw01.R
import com.dalsaria.aw01.TranslateExt
import com.dalsaria.aw01.base.util.TextUtil

object BluetoothInfoFormaterGetter {

    /**
     * Placeholder returned for any text that cannot be read. It has the shape of a MAC address,
     * and parseClassic, parseDeviceType and parseMajorClassic also use it as their unknown-value
     * result.
     */
    private const val DEFAULT_UNKNOWN_NAME = "00:00:00:00:00:00"

    /**
     * Returns the bond state code, or -1 when the context is null, the connect permission is
     * missing or the device is null; parseBoundState turns this value into text.
     */
    @JvmStatic
    fun getBoundState(appContext: Context?, bluetoothDevice: BluetoothDevice?): Int {
        return if (!BtPermissionCheck.hasConnectPermission(appContext)) -1 else bluetoothDevice?.bondState ?: -1
    }

    /**
     * The only getter with no permission check: the address is read directly, and only a null
     * device yields the placeholder.
     */
    @JvmStatic
    fun getDeviceAddress(bluetoothDevice: BluetoothDevice?): String {
        return bluetoothDevice?.address ?: DEFAULT_UNKNOWN_NAME
    }

    /**
     * The alias is read only on SDK 30 and above. Older platforms always get the placeholder, even
     * with permission and a non-null device, and so does a null alias.
     */
    @JvmStatic
    fun getDeviceAlias(appContext: Context?, bluetoothDevice: BluetoothDevice?): String {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!BtPermissionCheck.hasConnectPermission(appContext)) return DEFAULT_UNKNOWN_NAME
            return bluetoothDevice?.alias ?: DEFAULT_UNKNOWN_NAME
        }
        return DEFAULT_UNKNOWN_NAME
    }

    /**
     * Full class code, major plus minor bits, from the device's BluetoothClass. It is -1 when
     * permission is missing or the device or its class is null, and parseClassic switches on this
     * value.
     */
    @JvmStatic
    fun getDeviceClassic(appContext: Context?, bluetoothDevice: BluetoothDevice?): Int {
        if (!BtPermissionCheck.hasConnectPermission(appContext)) return -1
        return bluetoothDevice?.bluetoothClass?.deviceClass ?: -1
    }

    /**
     * Major class code only, used by parseMajorClassic; it returns -1 in the same cases as
     * getDeviceClassic.
     */
    @JvmStatic
    fun getDeviceMajorClassic(appContext: Context?, bluetoothDevice: BluetoothDevice?): Int {
        if (!BtPermissionCheck.hasConnectPermission(appContext)) return -1
        return bluetoothDevice?.bluetoothClass?.majorDeviceClass ?: -1
    }

    /**
     * Falls back to the placeholder on a missing permission, a null device, or a name that
     * TextUtil.isEmpty treats as empty, so callers get non-empty text to show.
     */
    @JvmStatic
    fun getDeviceName(appContext: Context?, bluetoothDevice: BluetoothDevice?): String {
        if (!BtPermissionCheck.hasConnectPermission(appContext)) return DEFAULT_UNKNOWN_NAME
        if (bluetoothDevice == null || TextUtil.isEmpty(bluetoothDevice.name)) {
            return DEFAULT_UNKNOWN_NAME
        }
        return bluetoothDevice.name
    }

    /**
     * Same checks as getDeviceName, but every failure returns an empty string, which lets callers
     * tell a real name apart from the placeholder.
     */
    @JvmStatic
    fun getDeviceOriginName(appContext: Context?, bluetoothDevice: BluetoothDevice?): String {
        if (!BtPermissionCheck.hasConnectPermission(appContext)) return ""
        if (bluetoothDevice == null || TextUtil.isEmpty(bluetoothDevice.name)) {
            return ""
        }
        return bluetoothDevice.name
    }

    /**
     * Returns the platform's transport type code, or -1 when permission or the device is missing;
     * parseDeviceType turns it into text.
     */
    @JvmStatic
    fun getDeviceType(appContext: Context?, bluetoothDevice: BluetoothDevice?): Int {
        if (!BtPermissionCheck.hasConnectPermission(appContext)) return -1
        return bluetoothDevice?.type ?: -1
    }

    /**
     * Maps the bond state to translated text. A -1 from a missing permission or null device, and
     * any unlisted code, falls into else and shows the same text as BOND_NONE.
     */
    @JvmStatic
    fun parseBoundState(appContext: Context?, bluetoothDevice: BluetoothDevice?): String {
        when (getBoundState(appContext, bluetoothDevice)) {
            BluetoothDevice.BOND_NONE -> return TranslateExt.getTranslate(R.string.not_paired_12070a)
            BluetoothDevice.BOND_BONDING -> return TranslateExt.getTranslate(R.string.matchmaking_7a518a)
            BluetoothDevice.BOND_BONDED -> return TranslateExt.getTranslate(R.string.already_paired_15ae69)
            else -> return TranslateExt.getTranslate(R.string.not_paired_12070a)
        }
    }

    /**
     * Turns the full class code into a label. Codes 0, PHONE_ISDN and AUDIO_VIDEO_VCR give fixed
     * untranslated strings, and VIDEO_CAMERA and CAMCORDER share one resource. Anything unlisted,
     * including -1, yields the placeholder, which is then suffixed with the raw code.
     */
    @JvmStatic
    fun parseClassic(appContext: Context?, bluetoothDevice: BluetoothDevice?): String {
        val classic = getDeviceClassic(appContext, bluetoothDevice)
        val result = when (classic) {
            // A class code of 0 is labelled MISC directly, without translation.
            0 -> "MISC"
            BluetoothClass.Device.COMPUTER_DESKTOP -> TranslateExt.getTranslate(
                R.string.desktopdesktop_computer_68d69b
            )

            BluetoothClass.Device.COMPUTER_SERVER -> TranslateExt.getTranslate(
                R.string.service_computer_c9a890
            )

            BluetoothClass.Device.COMPUTER_LAPTOP -> TranslateExt.getTranslate(
                R.string.sm_desktop_1873ea
            )

            BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA -> TranslateExt.getTranslate(
                R.string.handheld_pcpda_4076e1
            )

            BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA -> TranslateExt.getTranslate(
                R.string.palm_pcpda_12d36a
            )

            BluetoothClass.Device.COMPUTER_WEARABLE -> TranslateExt.getTranslate(
                R.string.wearable_computer_0eba5f
            )

            BluetoothClass.Device.PHONE_CELLULAR -> TranslateExt.getTranslate(
                R.string.honeycombs_31bd92
            )

            BluetoothClass.Device.PHONE_CORDLESS -> TranslateExt.getTranslate(
                R.string.cordless_1084f2
            )

            BluetoothClass.Device.PHONE_SMART -> TranslateExt.getTranslate(
                R.string.phone_9f9d36
            )

            BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY -> TranslateExt.getTranslate(
                R.string.modem_or_gateway_54d157
            )

            BluetoothClass.Device.PHONE_ISDN -> "ISDN"
            BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET -> TranslateExt.getTranslate(
                R.string.wearable_headphones_f860b0
            )

            BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE -> TranslateExt.getTranslate(
                R.string.speaker_3b7c4d
            )

            BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE -> TranslateExt.getTranslate(
                R.string.microphonemicrophone_7d4b28
            )

            BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER -> TranslateExt.getTranslate(
                R.string.speakerphone_1c59fa
            )

            BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> TranslateExt.getTranslate(
                R.string.headphones_01b6f8
            )

            BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO -> TranslateExt.getTranslate(
                R.string.portable_stereo_79f12f
            )

            BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO -> TranslateExt.getTranslate(
                R.string.caraudio_22d52e
            )

            BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX -> TranslateExt.getTranslate(
                R.string.box_14b433
            )

            BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO -> TranslateExt.getTranslate(
                R.string.hifi_audio_97fb87
            )

            BluetoothClass.Device.AUDIO_VIDEO_VCR -> "VCR"
            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA -> TranslateExt.getTranslate(
                R.string.camera_6dada0
            )

            BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER -> TranslateExt.getTranslate(
                R.string.camera_6dada0
            )

            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR -> TranslateExt.getTranslate(
                R.string.video_monitor_4bbd21
            )

            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER -> TranslateExt.getTranslate(
                R.string.showspeakers_0e5e01
            )

            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING -> TranslateExt.getTranslate(
                R.string.video_conference_8afe17
            )

            BluetoothClass.Device.WEARABLE_WRIST_WATCH -> TranslateExt.getTranslate(
                R.string.wristwatch_b3bcfe
            )

            BluetoothClass.Device.WEARABLE_PAGER -> TranslateExt.getTranslate(
                R.string.pagers_b356b2
            )

            BluetoothClass.Device.WEARABLE_JACKET -> TranslateExt.getTranslate(
                R.string.wear_a_jacket_1ebe11
            )

            BluetoothClass.Device.WEARABLE_HELMET -> TranslateExt.getTranslate(
                R.string.translation_5f04af
            )

            BluetoothClass.Device.WEARABLE_GLASSES -> TranslateExt.getTranslate(
                R.string.wearable_glasses_50fd24
            )

            BluetoothClass.Device.HEALTH_BLOOD_PRESSURE -> TranslateExt.getTranslate(
                R.string.g_idboldblood_pressureg_ec8b41
            )

            else -> DEFAULT_UNKNOWN_NAME
        }
        // Unknown classes carry their raw class code
        if (result.contains(DEFAULT_UNKNOWN_NAME)) {
            // Worked example: without connect permission getDeviceClassic returns -1, the when
            // hits else, and the result is 00:00:00:00:00:00_-1. Because the test uses contains, a
            // translated label that included the placeholder text would be suffixed too.
            return "${result}_${classic}"
        }
        return result
    }

    /**
     * Maps the transport type to translated text. -1, and any type code not listed here, fall to
     * the placeholder.
     */
    @JvmStatic
    fun parseDeviceType(appContext: Context?, bluetoothDevice: BluetoothDevice?): String {
        return when (getDeviceType(appContext, bluetoothDevice)) {
            BluetoothDevice.DEVICE_TYPE_CLASSIC -> TranslateExt.getTranslate(R.string.classic_e7c375)
            BluetoothDevice.DEVICE_TYPE_DUAL -> TranslateExt.getTranslate(R.string.dual_mode_d18819)
            BluetoothDevice.DEVICE_TYPE_LE -> TranslateExt.getTranslate(R.string.low_power_consumption_85b4c8)
            else -> DEFAULT_UNKNOWN_NAME
        }
    }

    /**
     * Maps the major class code to translated text. The PHONE branch reuses the resource that
     * parseClassic shows for PHONE_SMART. A -1 or any unlisted major gives the bare placeholder,
     * without the code suffix that parseClassic adds.
     */
    @JvmStatic
    fun parseMajorClassic(appContext: Context?, bluetoothDevice: BluetoothDevice?): String {
        return when (getDeviceMajorClassic(appContext, bluetoothDevice)) {
            BluetoothClass.Device.Major.AUDIO_VIDEO -> TranslateExt.getTranslate(R.string.audio_and_video_6729af)
            BluetoothClass.Device.Major.IMAGING -> TranslateExt.getTranslate(R.string.imaging_c5a993)
            BluetoothClass.Device.Major.HEALTH -> TranslateExt.getTranslate(R.string.health_fbc026)
            BluetoothClass.Device.Major.COMPUTER -> TranslateExt.getTranslate(R.string.computer_8a2b56)
            BluetoothClass.Device.Major.PHONE -> TranslateExt.getTranslate(R.string.phone_9f9d36)
            BluetoothClass.Device.Major.NETWORKING -> TranslateExt.getTranslate(R.string.network_7ddbe1)
            BluetoothClass.Device.Major.PERIPHERAL -> TranslateExt.getTranslate(R.string.peripheral_3243de)
            BluetoothClass.Device.Major.TOY -> TranslateExt.getTranslate(R.string.toys_c11b5a)
            BluetoothClass.Device.Major.WEARABLE -> TranslateExt.getTranslate(R.string.pakai_6f9126)
            BluetoothClass.Device.Major.MISC -> TranslateExt.getTranslate(R.string.keypad_c35755)
            else -> DEFAULT_UNKNOWN_NAME
        }
    }

}
