/*
 * Holds process-wide device, app and user values for the rest of the app. Most properties start at
 * a sentinel ("-1", "" or -1) and fill themselves on first read. The values come from Build,
 * system properties read by reflection, /proc/cpuinfo, network interfaces, ServiceHub's cache or
 * the Walle channel, and are then kept in memory. deviceId tries memory, then the cache, then the
 * statistics id, and saves the statistics id to the cache. bindDeviceIdFromUmeng and
 * setCurrentToken write both memory and cache. The agreement state is remembered only so that
 * changes to it can be logged.
 */
package com.galtavo.transaient.proider

import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.zenderex.atmosphere.protocol.ConstantInterface
import com.zenderex.atmosphere.protocol.IStatistics
import com.zenderex.atmosphere.protocol.ann.ILanguage
import com.zenderex.therouter.TheRouter
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.LineNumberReader
import java.lang.reflect.Method
import java.net.NetworkInterface
import java.util.Locale

object ProviderApplicationInfo : ConstantInterface {
    private const val TAG_DEVICE_ID = "DeviceId"


    var isDebug: Boolean = false
    /**
     * The setter copies the value into TheRouter.isDebug, so changing the log flag also switches
     * the router's debug mode.
     */
    var isOutLog: Boolean = true
        set(value) {
            field = value
            TheRouter.isDebug = value

        }

    /** The same flags for callers that ask them as functions. */
    @JvmName("debugEnabled")
    fun isDebug(): Boolean = isDebug

    /**
     * JvmName is needed here and on isDebug(): each property getter already compiles to a JVM
     * method with the same name, so without renaming the functions the declarations would clash.
     */
    @JvmName("outLogEnabled")
    fun isOutLog(): Boolean = isOutLog

    override var channel: String = ""
        get() {
            // getxxChannel returns a fixed value, so channel never reflects the Walle channel;
            // only release does.
            if (field == "") {
                field = getxxChannel()
            }
            return field
        }
        private set
    override var release: String = ""
        get() {
            if (field == "") {
                // readReleaseChannel never returns an empty string, so this lookup runs at most
                // once per process.
                field = getxxRelease()
            }
            return field
        }
        private set

    var brand: String = "-1"
        get() {
            if (field == "-1") {
                field = Build.BRAND
            }
            return field
        }
        private set
    var rommodel: String = "-1"
        get() {
            if (field == "-1") {
                // Spaces are removed, so a model such as "Pixel 7 Pro" becomes "Pixel7Pro".
                field = Build.MODEL.replace(" ", "")
            }
            return field
        }
        private set
    var boxFactory: String = "-1"
        get() {
            if (field == "-1") {
                field = Build.MANUFACTURER
            }
            return field
        }
        private set
    var osversion: String = "-1"
        get() {
            if (field == "-1") {
                field = Build.VERSION.RELEASE
            }
            return field
        }
        private set
    var osCode: String = "-1"
        get() {
            if (field == "-1") {
                field = Build.VERSION.SDK_INT.toString()
            }
            return field
        }
        private set
    var rommodelnumber: String = "-1"
        get() {
            if (field == "-1") {
                // An unreadable property gives "", which is not the "-1" sentinel, so the lookup
                // is not retried. The same holds for romvername and sn.
                field = systemProperty("ro.product.model_number")
            }
            return field
        }
        private set

    var romvercode: String = "-1"
        get() {
            if (field == "-1") {
                // 通过反射调用 SystemProperties.getInt 读取 ROM 版本号
                val paramTypes =
                    arrayOf<Class<*>>(String::class.java, Int::class.javaPrimitiveType!!)
                var getIntMethod: Method? = null
                var value = 0
                try {
                    getIntMethod = Class.forName("android.os.SystemProperties")
                        .getMethod("getInt", *paramTypes)
                } catch (e: Exception) {
                }
                if (getIntMethod != null) {
                    try {
                        // The null receiver makes this a static call, and 0 is the default used
                        // when the property is unset.
                        val result = getIntMethod.invoke(
                            null,
                            *arrayOf<Any?>("ro.product.rom.romvercode", 0)
                        )
                        if (result != null) {
                            value = (result as Int)
                        }
                    } catch (e: Exception) {
                    }
                }
                // If the class, method or call fails, value stays 0 and romvercode becomes "0" for
                // the rest of the process.
                field = value.toString()
            }
            return field
        }
        private set

    var romvername: String = "-1"
        get() {
            if (field == "-1") {
                field = systemProperty("ro.product.rom.romvername")
            }
            return field
        }
        private set


    var sn: String = "-1"
        get() {
            if (field == "-1") {
                field = systemProperty("ro.serialno")
            }
            return field
        }
        private set

    var cpuserial: String = "-1"
        get() {
            if (field == "-1") {
                // 在 /proc/cpuinfo 的前 99 行中查找 Serial 行
                var str = "0000000000000000"
                var reader: LineNumberReader? = null

                try {
                    reader = LineNumberReader(FileReader(File("/proc/cpuinfo")))
                    for (i in 1..99) {
                        val line = reader.readLine() ?: break
                        if (line.indexOf("Serial") > -1) {
                            // Everything after the first colon is kept and trimmed, so "Serial :
                            // 1234" gives "1234".
                            str = line.substring(line.indexOf(":") + 1, line.length).trim { it <= ' ' }
                            break
                        }
                    }
                } catch (e: IOException) {
                } finally {
                    try {
                        reader?.close()
                    } catch (e: IOException) {
                    }
                }

                field = str
            }
            return field
        }
        private set

    override var mac: String = "-1"
        get() {
            if (field == "-1") {
                Utils.getApp()
                var mMac = ""
                try {
                    val eth0: NetworkInterface? = NetworkInterface.getByName("eth0")
                    // If eth0 is missing and eth1 is also missing or has no hardware address, the
                    // exception is caught below and mac becomes "".
                    val es: NetworkInterface =
                        if (eth0 == null) {
                            Log.d(
                                "getEthernetMacAddr",
                                "getEthernetMacAddr use eth1"
                            )
                            NetworkInterface.getByName("eth1")
                        } else {
                            Log.d(
                                "getEthernetMacAddr",
                                "getEthernetMacAddr use eth0"
                            )
                            eth0
                        }
                    val by: ByteArray = es.hardwareAddress
                    val sb = StringBuilder()
                    for (b in by) {
                        // Each byte becomes two uppercase hex digits plus a colon; the last colon
                        // is dropped below, giving for example 00:1A:2B:3C:4D:5E.
                        sb.append(String.format("%02X:", b))
                    }
                    if (sb.isNotEmpty()) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                    mMac = sb.toString()
                } catch (e1: Exception) {
                    mMac = ""
                    e1.printStackTrace()
                }
                // An empty result differs from "-1", so a failed lookup is kept and not retried.
                field = mMac
            }
            return field
        }
        private set
    var vcode: String = "-1"
        get() {
            if (field == "-1") {
                // 1000 is used when app info is unavailable.
                field = (AppUtils.getAppInfo()?.versionCode ?: 1000).toString()
            }
            return field
        }
    var vname: String = "-1"
        get() {
            if (field == "-1") {
                field = AppUtils.getAppInfo()?.versionName ?: ""
            }
            return field
        }

    override var deviceId: String = "-1"
        get() {
            // Blank and "-1" both count as invalid, so resolution runs again on every read until a
            // valid id is found.
            if (!isValidDeviceId(field)) {
                Log.i(TAG_DEVICE_ID, "deviceId 生成开始: 内存无效(field=$field)，开始解析")

                val cached = ServiceHub.cacheInterface.getDeviceId()
                if (isValidDeviceId(cached)) {
                    field = cached
                    Log.i(TAG_DEVICE_ID, "deviceId 来源=本地缓存, value=$field")
                } else {
                    Log.i(TAG_DEVICE_ID, "deviceId 缓存无效，尝试友盟 UMID")
                    val statistics = IStatistics.get()
                    val umidValue = statistics.statisticsId
                    if (isValidDeviceId(umidValue)) {
                        field = umidValue
                        ServiceHub.cacheInterface.saveDeviceId(field)
                        Log.i(TAG_DEVICE_ID, "deviceId 来源=友盟UMID, 已落盘, value=$field")
                    } else {
                        Log.w(TAG_DEVICE_ID, "deviceId 友盟UMID仍为空，保持 -1（不做其它ID兜底）")
                        // Resetting to "-1" keeps the next read retrying the cache and the
                        // statistics id.
                        field = "-1"
                    }
                }
            }
            return field
        }
        private set

    var UUID: String = ""
        get() {
            // While the cache returns empty, every read goes back to the cache.
            if (TextUtils.isEmpty(field)) {
                field = ServiceHub.cacheInterface.getUUID()
            }
            return field
        }
    var token: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                // A cached voice token wins; otherwise the current user's token is used and is not
                // saved back.
                val cached = ServiceHub.cacheInterface.getVoiceToken()
                field = if (TextUtils.isEmpty(cached)) {
                    ServiceHub.user.currentUser.token
                } else {
                    cached
                }
            }
            return field
        }
    var theme: Int = -1
        get() {
            if (field == -1) {
                // Dark mode maps to 1 and anything else to 0. Later changes in the cache are not
                // seen unless theme is assigned again.
                field = if (ServiceHub.cacheInterface.isDarkMode()) 1 else 0
            }
            return field
        }
    var language: Int = -1
        get() {
            if (field == -1) {
                // Read only once, so a language change in the cache needs an assignment to
                // language before currentLanguage reflects it.
                field = ServiceHub.cacheInterface.getLanguage().code
            }
            return field
        }


    private fun getxxChannel() = "dalsaria"

    private fun getxxRelease(): String = ChannelPackReader.readReleaseChannel()

    private fun isValidDeviceId(id: String?): Boolean = !id.isNullOrBlank() && !TextUtils.equals(id, "-1")

    // 协议状态缓存：记录上次观测状态，用于识别切换并打印日志
    private var agreementState: Boolean? = null

    val androidModel
        get() = Build.MODEL

    val androidVersion: String
        get() = Build.VERSION.RELEASE

    /**
     * This only updates the in-memory state and does not write to the cache. The next
     * doYouAgreeToTheAgreement read compares the cache against it and logs if they differ.
     */
    fun markAgreementAccepted(accepted: Boolean = true) {
        agreementState = accepted
        Log.i(TAG_DEVICE_ID, "markAgreementAccepted=$accepted")
    }

    fun bindDeviceIdFromUmeng(umid: String) {
        // Blank ids and "-1" are ignored, so a valid cached id is never overwritten by them.
        if (!isValidDeviceId(umid)) {
            Log.w(TAG_DEVICE_ID, "bindDeviceIdFromUmeng 忽略无效 umid")
            return
        }
        deviceId = umid
        ServiceHub.cacheInterface.saveDeviceId(umid)
        Log.i(TAG_DEVICE_ID, "bindDeviceIdFromUmeng 完成 value=$umid")
    }

    fun setCurrentToken(token: String) {
        // Saving to the cache lets a later read fill token from the cache after the in-memory
        // value is cleared.
        this.token = token
        ServiceHub.cacheInterface.saveVoiceToken(token)
    }

    val currentLanguage: String
        get() {
            val currentLanguage = language
            return when {
                // In Auto mode the answer follows the device's first configured locale.
                currentLanguage == ILanguage.Auto.code -> {
                    // A match on either Chinese locale gives Chinese, Japanese gives Japanese,
                    // and anything else gives English. Only the language is compared, so country
                    // and script do not affect the match.
                    val locale: Locale = Utils.getApp().resources.configuration.locales[0]
                    if (locale.language != Locale.SIMPLIFIED_CHINESE.language) {
                        if (locale.language != Locale.TRADITIONAL_CHINESE.language) {
                            if (locale.language == Locale.JAPANESE.language) {
                                ILanguage.Japanese.description
                            } else {
                                ILanguage.English.description
                            }
                        } else {
                            ILanguage.Chinese.description
                        }
                    } else {
                        ILanguage.Chinese.description
                    }
                }
                currentLanguage == ILanguage.English.code -> {
                    ILanguage.English.description
                }
                currentLanguage == ILanguage.Chinese.code -> {
                    ILanguage.Chinese.description
                }
                currentLanguage == ILanguage.Japanese.code -> {
                    ILanguage.Japanese.description
                }
                else -> {
                    ILanguage.Chinese.description
                }
            }
        }

    val doYouAgreeToTheAgreement: Boolean
        get() {
            val agreedOrNot = ServiceHub.cacheInterface.doYouAgreeToTheAgreement()
            // agreementState starts as null, so the first read always logs a change.
            if (agreementState != agreedOrNot) {
                Log.i(TAG_DEVICE_ID, "协议同意状态变更: $agreementState -> $agreedOrNot")
                agreementState = agreedOrNot
            }
            return agreedOrNot
        }


    /** A system property's value, "" where it is unset or cannot be read. */
    private fun systemProperty(key: String): String = try {
        // The reflected get(String) is called statically and its result is cast to String; any
        // failure, including the cast, yields "".
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
            .invoke(null, key) as String
    } catch (e: Exception) {
        ""
    }
}
