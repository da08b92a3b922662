/*
 * Builds a hardware fingerprint by joining the whitespace-stripped brand, model and serial from
 * Build, the CPU serial read from /proc/cpuinfo and one MAC address, then MD5-hashing the string
 * to lowercase hex. The MAC comes from a fallback chain: eth0, then wlan0, then WifiManager
 * connection info, then the efuse sysfs file, and the first non-empty value wins. The eth0, wlan0
 * and WifiManager lookups keep their results in object fields, so later calls reuse them for the
 * life of the process. HDMI detection is separate and walks the TV input list.
 */
package com.galtavo.transaient.utils

import android.annotation.SuppressLint
import android.content.Context
import android.media.tv.TvInputManager
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.EncryptUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.net.NetworkInterface

object SystemUtils {
    private const val TAG = "SystemUtils"

    /**
     * 获取已保存的设备ID，当前始终返回空字符串
     * @param defaultValue 未使用
     * @return
     */
    private fun getDeviceId(defaultValue: String = ""): String {
        return ""
    }

    /**
     * 保存设备ID，当前为空实现
     * @param id
     */
    private fun saveDeviceId(id: String) {
    }

    /**
     * 获取硬件唯一编码
     * @param context Context
     * @return
     */
    fun getDeviceId(context: Context): String {
        var id = getDeviceId()
        // A stored ID longer than five characters is returned as is, which skips every hardware
        // read below.
        if (!TextUtils.isEmpty(id) && id.length > 5) {
            return id
        }

        try {
            val brand = getDeviceBrand()
            val name = getDeviceName()
            val serialNo = getDeviceSerial()
            val cpuSerial = getCpuSerial()
            val mac = getMac(context)
            // The digest is lowercased, so the returned ID is always lowercase hex.
            id = EncryptUtils.encryptMD5ToString(brand + name + serialNo + cpuSerial + mac).lowercase()
        } catch (e: Exception) {
            // An exception from any read or from hashing gives an empty ID rather than a partial
            // one.
            Log.e(TAG, "getDeviceId error - ${e.message}")
            saveDeviceId("")
            return ""
        }

        saveDeviceId(id)
        return id
    }


    /**
     * 字节mac转String
     * @param mac mac的字节数组
     * @return
     */
    private fun convertToMac(mac: ByteArray?): String {
        try {
            if (mac == null || mac.isEmpty()) return ""
            val buf = StringBuilder()
            for (b in mac) {
                // Each byte becomes two lowercase hex digits plus a colon, with negative bytes
                // printed unsigned; bytes 0x0A and 0xFF give "0a:ff:" at this point.
                buf.append(String.format("%02x:", b))
            }
            if (buf.isNotEmpty()) {
                // Drops the trailing colon, so "0a:ff:" becomes "0a:ff".
                buf.deleteCharAt(buf.length - 1)
            }
            return buf.toString()
        } catch (e: Exception) {
            Log.e(TAG, "", e)
        }
        return ""
    }

    /**
     * 获取CPU序列号
     * @return
     */
    private fun getCpuSerial(): String {
        var str: String
        // This default is returned unchanged when the command fails or no line contains "Serial".
        var cpuAddress = "0000000000000000"
        var pp: Process? = null
        var input: LineNumberReader? = null

        try {
            pp = Runtime.getRuntime().exec("cat /proc/cpuinfo")
            val ir = InputStreamReader(pp.inputStream)
            input = LineNumberReader(ir)
            var i = 1
            // At most 99 lines are checked, and the loop stops early at end of stream.
            while (i < 100) {
                str = input.readLine() ?: break
                if (str.contains("Serial")) {
                    // Keeps the trimmed text after the first colon; "Serial\t: abc123" becomes
                    // "abc123".
                    cpuAddress = str.substring(str.indexOf(":") + 1, str.length).trim { it <= ' ' }
                    break
                }
                i++
            }
        } catch (ex: java.lang.Exception) {
            ex.message
        } finally {
            try {
                input?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // The process is destroyed whether or not reading succeeded.
            pp?.destroy()
        }
        return cpuAddress
    }

    /**
     * 获取设备品牌
     * @return
     */
    private fun getDeviceBrand(): String {
        // All whitespace is removed here and in the two methods below, so "Foo Bar" becomes
        // "FooBar" before it goes into the fingerprint.
        return Build.BRAND.replace("""\s+""".toRegex(), "")
    }

    /**
     * 获取设备型号
     * @return
     */
    private fun getDeviceName(): String {
        return Build.MODEL.replace("""\s+""".toRegex(), "")
    }

    /**
     * 获取设备serial
     * @return
     */
    private fun getDeviceSerial(): String {
        return Build.SERIAL.replace("""\s+""".toRegex(), "")
    }

    /**
     * 以太网Mac
     */
    private var ethMac: String = ""

    private fun getEthMac(): String {
        // The eth0 cache is used only once it is non-empty; a missing interface or a null address
        // leaves it empty, so the interface is queried again on the next call.
        if (!TextUtils.isEmpty(ethMac)) return ethMac
        try {
            // 以太网mac
            val ethNetInterface = NetworkInterface.getByName("eth0")
            if (ethNetInterface != null) {
                ethMac = convertToMac(ethNetInterface.hardwareAddress)
            }
        } catch (e: Throwable) {
            Log.e(TAG, "", e)
        }
        return ethMac
    }

    /**
     * 获取设备reliableMac
     * @param context Context
     * @return
     */
    @SuppressLint("HardwareIds")
    private fun getMac(context: Context): String {
        // The order sets the priority: wired interface, wireless interface, WifiManager, efuse
        // file. The method returns an empty string when all four are empty.
        val ethMac = getEthMac()
        if (!TextUtils.isEmpty(ethMac)) return ethMac
        val wlanMac = getWlanMac()
        if (!TextUtils.isEmpty(wlanMac)) return wlanMac
        var wifiMac = getWifiMac(context)
        if (!TextUtils.isEmpty(wifiMac)) return wifiMac
        wifiMac = getSingleMac()
        if (!TextUtils.isEmpty(wifiMac)) return wifiMac
        return ""
    }


    /**
     * Cache for getWlanMac, reused only once a wlan0 lookup has filled it.
     */
    private var wlanMac = ""

    private fun getWlanMac(): String {
        if (!TextUtils.isEmpty(wlanMac)) return wlanMac
        try {
            // 无线网卡mac
            val wlanNetInterface = NetworkInterface.getByName("wlan0")
            if (wlanNetInterface != null) {
                wlanMac = convertToMac(wlanNetInterface.hardwareAddress)

            }
        } catch (e: Throwable) {
            Log.e(TAG, "", e)
        }
        return wlanMac
    }

    private const val singleMac = ""

    /**
     * Cache for getWifiMac, set only when WifiManager reports a non-empty address.
     */
    private var wifiMac: String = ""

    @SuppressLint("WifiManagerLeak", "HardwareIds")
    private fun getWifiMac(context: Context): String {
        if (!TextUtils.isEmpty(wifiMac)) return wifiMac

        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE)
        if (wm != null) {
            val macAddress = (wm as WifiManager).connectionInfo.macAddress
            if (!TextUtils.isEmpty(macAddress)) {
                wifiMac = macAddress
            }
        }

        // An address equal to 02:00:00:00:00:00 is returned as empty, so getMac moves on to the
        // efuse file, yet that value stays in the wifiMac cache.
        return if (wifiMac == "02:00:00:00:00:00") "" else wifiMac
    }

    private fun getMacAddressByPath(macPath: String): String {
        var reader: BufferedReader? = null
        var macAddress: String? = ""
        try {
            // A missing file gives an empty string. Only the first line of the file is read.
            if (!File(macPath).exists()) return ""
            reader = BufferedReader(FileReader(macPath))
            macAddress = reader.readLine()
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // readLine gives null on an empty file, and that becomes an empty string.
        return macAddress ?: ""
    }

    /**
     * The efuse path is read on every call, with no cache field behind it.
     */
    private fun getSingleMac(): String {
        // 获取单个EFUSEmac
        return if (!TextUtils.isEmpty(singleMac)) {
            singleMac
        } else getMacAddressByPath("/sys/class/efuse/mac")
    }


    /**
     * Returns true as soon as one input of type 1007 reports INPUT_STATE_CONNECTED. Inputs with a
     * non-zero type and a parent ID are skipped. Any failure, including the service lookup or
     * cast, gives false.
     */
    @SuppressLint("WrongConstant")
    fun isHdmiConnect(context: Context): Boolean {
        try {
            val tvInputManager = context.getSystemService(Context.TV_INPUT_SERVICE) as TvInputManager
            for (input in tvInputManager.tvInputList) {
                if (input.type != 0 && !TextUtils.isEmpty(input.parentId)) {
                    //skip connect TV Splitter
                } else if (input.type == 1007) {
                    try {
                        // An IllegalArgumentException here skips only this input, and the loop
                        // goes on to the next one.
                        val state = tvInputManager.getInputState(input.id)
                        if (state == TvInputManager.INPUT_STATE_CONNECTED) {
                            return true
                        }
                    } catch (e: IllegalArgumentException) {
                        // 忽略无效的输入
                    }
                }
            }
        } catch (th: Throwable) {
            return false
        }
        return false
    }
}
