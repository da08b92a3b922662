/*
 * Stores app and device settings in one key-value store reached through cacheAccessor. Most
 * getters read a single key with a default, and most setters write it back. Objects are saved as
 * Gson JSON strings, and enums are saved as their int or float codes. Record, http and voice-token
 * settings go to delegate implementations built on the same accessor. Bluetooth state is spread
 * over linked keys: the last classic MAC, a per-MAC BLE record, reverse earphone-to-MAC entries,
 * per-earphone capability and firmware keys, and per-device wallpaper keys. The clear and remove
 * methods tear these down together, and clearCache keeps only keys that start with the FORCE
 * prefix.
 */
package com.galtavo.transaient.proider.cache

import android.text.TextUtils
import androidx.appcompat.app.AppCompatDelegate
import com.galtavo.entity.ann.AudioPlaybackSpeed
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed
import com.galtavo.entity.ann.toAudioVideoTranslationBroadcastSource
import com.galtavo.entity.ann.toVoiceTranslationFontSettings
import com.galtavo.entity.ann.toVoiceTranslationPlaybackSpeed
import com.galtavo.entity.audio.AudioWsConfig
import com.galtavo.entity.audio.DialectBean
import com.galtavo.entity.audio.FieldBean
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.MultilingualModel
import com.galtavo.entity.audio.SupportLanguageBean
import com.galtavo.entity.chat.AiTeacherAgentSceneBean
import com.galtavo.entity.devices.ConnectDeviceInfoBean
import com.galtavo.entity.general.AgentModel
import com.galtavo.entity.general.AiBean
import com.galtavo.entity.general.GlobalBean
import com.galtavo.entity.general.RemoteDomainBean
import com.galtavo.entity.general.SpeechModel
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.offline.OfflinePackage
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub.cacheInterface
import com.galtavo.transaient.AiModelDefaults.currentLanguage
import com.galtavo.transaient.AtmosphereConstant.Currency.Companion.defaultAgentModel
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ServiceHub.user
import com.google.gson.reflect.TypeToken
import com.zenderex.atmosphere.protocol.ann.ILanguage
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import com.zenderex.mmkv.CacheAccessor
import app.player.createChineseLanguage
import app.player.createEnglishLanguage
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel
import app.reflect.getStringRes
import scenes.languageByCode
import scenes.withFallback
import java.io.File
import java.util.Locale
import java.util.UUID

/**
 * Implements four cache interfaces on one accessor. The BLE, wallpaper and language methods call
 * each other on this instance. getLastDeviceName is the exception: it reads the last MAC and BLE
 * record through the cacheInterface from ServiceHub.
 */
class CacheInterfaceImpl(val cacheAccessor: CacheAccessor) : CacheInterface, RecordCacheInterface, V110Cache, HttpCacheInterface {

    /**
     * Each delegate receives the same accessor, so its keys live in this store. clearCache removes
     * them unless they start with Force_, and the all-keys scans below also see them.
     */
    private val recordCache: RecordCacheInterface = RecordCacheInterfaceImpl(cacheAccessor)
    private val v110Cache: V110Cache = V110CacheImpl(cacheAccessor)
    private val httpCache: HttpCacheInterface = HttpCacheInterfaceImpl(cacheAccessor)
    /**
     * In-memory copy of the broadcast source. It is filled on the first read or on save and is not
     * reset anywhere in this class. A write to the same key made without this instance is not seen
     * until a new instance is created.
     */
    private var mCurrentAudioVideoTranslationBroadcastSource: AudioVideoTranslationBroadcastSource? = null
    /**
     * Held only in memory, not in the store. It starts empty and is lost whenever the object is
     * recreated, unlike the persisted values around it.
     */
    private var requestId = ""
    override fun saveFirstTipsShow(show: Boolean) {
        cacheAccessor.putBoolean("firstTipsShow", show)
    }
    /**
     * Defaults to true, so the tip counts as not yet shown until saveFirstTipsShow(false) is
     * stored.
     */
    override fun firstTipsShow(): Boolean {
        return cacheAccessor.getBoolean("firstTipsShow", true)
    }


    /**
     * Keeps one boolean per update id, under a key such as saveUpdateId_42 for id 42. The getter
     * reads it with the accessor's own default.
     */
    override fun saveUpdateId(mUpdateId: Int, isUpdateId: Boolean) {
        cacheAccessor.putBoolean("saveUpdateId_$mUpdateId", isUpdateId)
    }

    override fun getUpdateId(id: Int): Boolean {
        return cacheAccessor.getBoolean("saveUpdateId_$id")
    }

    /**
     * Uses the wallpaper of the last connected device. With no last MAC stored, it falls back to
     * the global legacy key, whose missing value reads as DEFAULT_WALLPAPER_ID.
     */
    override fun lastWallpaperId(): Int {
        val btMac = getLastBtMac()
        if (btMac.isEmpty()) {
            return legacyLastWallpaperId()
        }
        return lastWallpaperIdForDevice(btMac)
    }

    /**
     * Silently drops the write when no last MAC is stored, so a wallpaper chosen before any device
     * is known is not kept anywhere.
     */
    override fun saveLastWallpaperId(wallpaperId: Int) {
        val btMac = getLastBtMac()
        if (btMac.isEmpty()) {
            return
        }
        saveLastWallpaperIdForDevice(btMac, wallpaperId)
    }

    /**
     * Returns the legacy global path when no device is known. Otherwise it returns the per-device
     * path, which may first take over the legacy path through migration.
     */
    override fun getCustomWallpaperPath(): String? {
        val btMac = getLastBtMac()
        if (btMac.isEmpty()) {
            return legacyCustomWallpaperPath()
        }
        return getCustomWallpaperPathForDevice(btMac)
    }

    override fun setCustomWallpaperPath(path: String) {
        val btMac = getLastBtMac()
        if (btMac.isEmpty()) {
            return
        }
        setCustomWallpaperPathForDevice(btMac, path)
    }

    /**
     * Negative stored values, including the -1 absent sentinel, fall through to migration.
     * Example: for " aa:bb:cc:dd:ee:ff " the key is lastWallpaperId_AA:BB:CC:DD:EE:FF. If that key
     * holds 3, the result is 3. If it is absent, the MAC is the last connected one and the legacy
     * key holds 4, then 4 is copied to the per-device key and returned. A blank MAC gives
     * DEFAULT_WALLPAPER_ID without reading.
     */
    override fun lastWallpaperIdForDevice(btMac: String): Int {
        val key = normalizeBtMac(btMac)
        if (key.isEmpty()) {
            return DEFAULT_WALLPAPER_ID
        }
        val storedValue = cacheAccessor.getInt(lastWallpaperIdKey(key), LEGACY_WALLPAPER_ID_ABSENT)
        if (storedValue >= 0) {
            return storedValue
        }
        return migrateLegacyLastWallpaperIdToDevice(key)
    }

    /**
     * Writes under the normalized MAC, so the same device given in a different case or with spaces
     * shares one entry. A blank MAC is ignored.
     */
    override fun saveLastWallpaperIdForDevice(btMac: String, wallpaperId: Int) {
        val key = normalizeBtMac(btMac)
        if (key.isEmpty()) {
            return
        }
        cacheAccessor.putInt(lastWallpaperIdKey(key), wallpaperId)
    }

    /**
     * An empty stored path is treated as missing, and migration of the legacy path is then tried.
     * A null result means there is no custom wallpaper for this device.
     */
    override fun getCustomWallpaperPathForDevice(btMac: String): String? {
        val key = normalizeBtMac(btMac)
        if (key.isEmpty()) {
            return null
        }
        val storedPath = cacheAccessor.getString(customWallpaperPathKey(key), "")
        if (!TextUtils.isEmpty(storedPath)) {
            return storedPath
        }
        return migrateLegacyCustomWallpaperPathToDevice(key)
    }

    override fun setCustomWallpaperPathForDevice(btMac: String, path: String) {
        val key = normalizeBtMac(btMac)
        if (key.isEmpty()) {
            return
        }
        cacheAccessor.putString(customWallpaperPathKey(key), path)
    }

    /**
     * Deletes the file first, because its path is known only from the key removed right after.
     * Both per-device keys go even when no file existed.
     */
    override fun removeDeviceWallpaper(btMac: String) {
        val key = normalizeBtMac(btMac)
        if (key.isEmpty()) {
            return
        }
        deleteWallpaperFileIfExists(cacheAccessor.getString(customWallpaperPathKey(key), ""))
        cacheAccessor.remove(customWallpaperPathKey(key))
        cacheAccessor.remove(lastWallpaperIdKey(key))

        // The legacy global keys and the saved device info are cleared only when this MAC matches
        // the last connected MAC or the one in the saved device info. Any other device leaves them
        // untouched.
        if (!isWallpaperOwnerMac(key)) {
            return
        }
        deleteWallpaperFileIfExists(cacheAccessor.getString(LEGACY_CUSTOM_WALLPAPER_PATH, ""))
        cacheAccessor.remove(LEGACY_CUSTOM_WALLPAPER_PATH)
        cacheAccessor.remove(LEGACY_LAST_WALLPAPER_ID)
        // Drop the saved device info too when it belongs to this device
        getDeviceInfo()?.takeIf {
            TextUtils.equals(normalizeBtMac(it.btMac ?: ""), key)
        }?.let {
            cacheAccessor.remove("saveDeviceInfo")
        }
    }

    /**
     * Returns an empty string, never null, when no MAC was saved. The wallpaper paths and the
     * clear methods test for exactly that empty value.
     */
    override fun getLastBtMac(): String {
        return cacheAccessor.getString("saveLastBtMac", "") ?: ""
    }

    override fun saveLastBtMac(btMac: String) {
        // Empty input is ignored, so a saved MAC can only be dropped through
        // clearBtMacAndBleMappings, which removes the key directly.
        if (TextUtils.isEmpty(btMac)) return
        cacheAccessor.putString("saveLastBtMac", btMac)
    }

    /**
     * The key is saveBtMacByHeadsetMac_ plus the headset MAC. clearBtMacAndBleMappings removes
     * every such key, whichever device it belongs to.
     */
    override fun saveBtMacByHeadsetMac(headsetMac: String, mac: String) {
        cacheAccessor.putString("saveBtMacByHeadsetMac_$headsetMac", mac)
    }
    override fun getBtMac(headsetMac: String): String {
        return cacheAccessor.getString("saveBtMacByHeadsetMac_$headsetMac", "") ?: ""
    }

    override fun setLowLatencyOpen(isOpen: Boolean) {
        cacheAccessor.putBoolean("isLowLatencyOpen", isOpen)
    }

    /**
     * 低延迟状态
     */
    override fun isLowLatencyOpen(): Boolean {
        return cacheAccessor.getBoolean("isLowLatencyOpen", false)
    }

    /**
     * 空间音频状态
     */
    override fun isSpatialAudioOpen(): Int {
        return cacheAccessor.getInt("isSpatialAudioOpen", 0)
    }

    /**
     * 空间音频状态
     */
    override fun setSpatialAudioOpen(status: Int) {
        cacheAccessor.putInt("isSpatialAudioOpen", status)
    }

    /**
     * Always returns true once the write has been issued; the result does not reflect the store.
     */
    override fun setCabAiNotifyOpen(isOpen: Boolean): Boolean {
        cacheAccessor.putBoolean("cabAiNotifyOpen", isOpen)
        return true
    }

    override fun isCabAiNotifyOpen(): Boolean {
        return cacheAccessor.getBoolean("cabAiNotifyOpen", false)
    }

    override fun getEmailLoginDebugOverride(): Boolean {
        return cacheAccessor.getBoolean("emailLoginDebugOverride", false)
    }

    override fun saveEmailLoginDebugOverride(enabled: Boolean) {
        cacheAccessor.putBoolean("emailLoginDebugOverride", enabled)
    }

    /**
     * Defaults to true until saveFistLauncherDevicesManager(false) is stored.
     */
    override fun isFistLauncherDevicesManager(): Boolean {
        return cacheAccessor.getBoolean("saveFistLauncherDevicesManager", true)
    }

    override fun saveFistLauncherDevicesManager(isFirst: Boolean) {
        cacheAccessor.putBoolean("saveFistLauncherDevicesManager", isFirst)
    }

    /**
     * Removes the MAC's capability and firmware entries and the plain key equal to the MAC itself.
     * Through saveBleData, that plain key holds either a device's BLE record or an earphone's
     * reverse entry. An empty MAC is ignored.
     */
    override fun removeBleMacMapping(mac: String) {
        if (TextUtils.isEmpty(mac)) {
            return
        }
        removeEarphoneFirmwareVersion(mac)
        removeEarphoneCommandSppCapability(mac)
        cacheAccessor.remove(mac)
    }

    /**
     * Collects every BLE MAC tied to the device into an ordered set, so each is cleared once. The
     * sources are the stored record, the two arguments and the capability-key scan. Example:
     * record "E1_C1_Buds" with earphoneBleMac E1 yields {E1, C1} plus any scanned matches. An
     * empty btMac does nothing.
     */
    override fun removeDeviceBleCachesByBtMac(
        btMac: String,
        earphoneBleMac: String?,
        caseBleMac: String?
    ) {
        if (TextUtils.isEmpty(btMac)) {
            return
        }
        val macsToClear = linkedSetOf<String>()
        getBleData(btMac)?.let { pair ->
            if (!TextUtils.isEmpty(pair.first)) {
                macsToClear.add(pair.first)
            }
            if (!TextUtils.isEmpty(pair.second)) {
                macsToClear.add(pair.second)
            }
        }
        earphoneBleMac?.takeIf { !TextUtils.isEmpty(it) }?.let { macsToClear.add(it) }
        caseBleMac?.takeIf { !TextUtils.isEmpty(it) }?.let { macsToClear.add(it) }
        collectEarphoneBleMacsLinkedToBtMac(btMac).forEach { macsToClear.add(it) }

        // The device's own key is removed last, after it has been read. Removing it through
        // removeBleMacMapping also drops any capability or firmware entry stored under the device
        // MAC.
        macsToClear.forEach { removeBleMacMapping(it) }
        removeBleMacMapping(btMac)
    }


    /**
     * The record is stored under the bare MAC as earphone_case_name. The limit of 3 keeps
     * underscores inside the name. Example: "E1_C1_My_Buds" gives ("E1", "C1", "My_Buds"). A value
     * with fewer than two underscores, an empty value or an empty MAC gives null.
     */
    override fun getBleData(btMac: String): Triple<String, String, String>? {
        if (TextUtils.isEmpty(btMac)) return null
        val bleData = cacheAccessor.getString(btMac, "")
        if (bleData.isNullOrEmpty()) return null
        val split = bleData.split("_", limit = 3)
        if (split.size < 3) return null
        return Triple(split[0], split[1], split[2])
    }

    /**
     * Writes the forward record and the earphone-to-device reverse entry that
     * getBtMacForEarphoneBleMac reads, then marks the device as last connected. None of the parts
     * are checked for emptiness here, and a name containing underscores is still read back whole.
     */
    override fun saveBleData(btMac: String, earphoneBleMac: String, caseBleMac: String, name: String) {
        cacheAccessor.putString(btMac, "${earphoneBleMac}_${caseBleMac}_$name")
        cacheAccessor.putString(earphoneBleMac, btMac)
        saveLastBtMac(btMac)
    }

    override fun getBtMacForEarphoneBleMac(earphoneBleMac: String): String {
        if (TextUtils.isEmpty(earphoneBleMac)) {
            return ""
        }
        return cacheAccessor.getString(earphoneBleMac, "") ?: ""
    }

    /**
     * Stores the pair as flag_mask. An empty MAC, or a zero or negative mask, is not written, so
     * an older entry stays. Example: supported=true with mask 12 becomes "1_12".
     */
    override fun saveEarphoneCommandSppCapability(earphoneBleMac: String, supported: Boolean, commandMask: Long) {
        if (TextUtils.isEmpty(earphoneBleMac) || commandMask <= 0L) {
            return
        }
        cacheAccessor.putString(earphoneCommandSppCapabilityKey(earphoneBleMac), "${if (supported) 1 else 0}_$commandMask")
    }

    /**
     * Gives null when the value does not split into exactly two parts or its mask does not parse
     * as a long. A flag other than 1 reads as unsupported. Example: "1_12" gives (true, 12), "2_5"
     * gives (false, 5) and "0_x" gives null.
     */
    override fun getEarphoneCommandSppCapability(earphoneBleMac: String): Pair<Boolean, Long>? {
        if (TextUtils.isEmpty(earphoneBleMac)) {
            return null
        }
        val stored = cacheAccessor.getString(earphoneCommandSppCapabilityKey(earphoneBleMac), "")
        if (stored.isNullOrEmpty()) {
            return null
        }
        val values = stored.split("_")
        if (values.size != 2) {
            return null
        }
        val supported = values[0].toIntOrNull() == 1
        val commandMask = values[1].toLongOrNull() ?: return null
        return Pair(supported, commandMask)
    }

    /**
     * Zero or negative versions are not stored, so the getter's 0 default also stands for an
     * unknown version.
     */
    override fun saveEarphoneFirmwareVersion(earphoneBleMac: String, versionCode: Int) {
        if (TextUtils.isEmpty(earphoneBleMac) || versionCode <= 0) {
            return
        }
        cacheAccessor.putInt(earphoneFirmwareVersionKey(earphoneBleMac), versionCode)
    }

    override fun getEarphoneFirmwareVersion(earphoneBleMac: String): Int {
        if (TextUtils.isEmpty(earphoneBleMac)) {
            return 0
        }
        return cacheAccessor.getInt(earphoneFirmwareVersionKey(earphoneBleMac), 0)
    }

    override fun removeEarphoneFirmwareVersion(earphoneBleMac: String) {
        if (TextUtils.isEmpty(earphoneBleMac)) {
            return
        }
        cacheAccessor.remove(earphoneFirmwareVersionKey(earphoneBleMac))
    }

    override fun removeEarphoneCommandSppCapability(earphoneBleMac: String) {
        if (TextUtils.isEmpty(earphoneBleMac)) {
            return
        }
        cacheAccessor.remove(earphoneCommandSppCapabilityKey(earphoneBleMac))
    }

    /**
     * Clears using only the last saved MAC, with no extra BLE MACs passed in.
     */
    override fun clearBtMac() {
        clearBtMacAndBleMappings()
    }

    /**
     * BLE records are read before their keys are removed, and the device key sweep runs after the
     * targeted removals. A call with all arguments null still clears the last device, every
     * headset mapping and the cab MAC.
     */
    override fun clearBtMacAndBleMappings(
        earphoneBleMac: String?,
        caseBleMac: String?,
        otherBleMac: String?
    ) {
        // Device MACs to clear are the last connected one plus the earphoneBleMac argument when it
        // is given. The linked set keeps each MAC once and in insertion order.
        val btMacsToClear = linkedSetOf<String>()
        val currentBtMac = getLastBtMac()
        if (!TextUtils.isEmpty(currentBtMac)) {
            btMacsToClear.add(currentBtMac)
        }
        earphoneBleMac?.takeIf { !TextUtils.isEmpty(it) }?.let { btMacsToClear.add(it) }

        val bleMacsToClear = linkedSetOf<String>()
        for (btMac in btMacsToClear) {
            getBleData(btMac)?.let { pair ->
                if (!TextUtils.isEmpty(pair.first)) {
                    bleMacsToClear.add(pair.first)
                }
                if (!TextUtils.isEmpty(pair.second)) {
                    bleMacsToClear.add(pair.second)
                }
            }
            // Drops the device's forward record right after its two BLE MACs have been taken from
            // it.
            cacheAccessor.remove(btMac)
        }
        // The case and other BLE MACs are added only to the BLE set, never to the device set, so
        // no wallpaper or record lookup is made for them.
        caseBleMac?.takeIf { !TextUtils.isEmpty(it) }?.let { bleMacsToClear.add(it) }
        otherBleMac?.takeIf { !TextUtils.isEmpty(it) }?.let { bleMacsToClear.add(it) }
        // Adds earphones found through capability keys whose reverse entry equals one of these
        // device MACs.
        btMacsToClear.forEach { btMac ->
            collectEarphoneBleMacsLinkedToBtMac(btMac).forEach { bleMacsToClear.add(it) }
        }
        bleMacsToClear.forEach { removeBleMacMapping(it) }
        // Wallpaper cleanup runs while saveLastBtMac still exists, because removeDeviceWallpaper's
        // owner test and its migration checks read that key.
        btMacsToClear.forEach { removeDeviceWallpaper(it) }
        // Final sweep over all keys. Every headset mapping goes. Any key containing a colon whose
        // string value equals the last MAC is also removed, which catches reverse entries the
        // steps above did not reach. The colon rule is skipped when no last MAC was stored.
        val keys = cacheAccessor.allKeys()
        for (key in keys) {
            when {
                key.contains("saveBtMacByHeadsetMac_") -> {
                    cacheAccessor.remove(key)
                }
                key.contains(":") && currentBtMac.isNotEmpty() && TextUtils.equals(cacheAccessor.getString(key, ""), currentBtMac) -> {
                    cacheAccessor.remove(key)
                }
            }
        }
        // Removed after every step that still reads it. The global cab MAC is cleared in the same
        // call.
        cacheAccessor.remove("saveLastBtMac")
        cacheAccessor.remove("SaveCabMac")
    }

    override fun saveLastShowUpdateTime(time: Long) {
        cacheAccessor.putLong("lastShowUpdateTime", time)
    }

    override fun getLastShowUpdateTime(): Long {
        return cacheAccessor.getLong("lastShowUpdateTime", 0L)
    }

    override fun saveSoundEffect(effect: String) {
        cacheAccessor.putString("soundEffect", effect)
    }

    override fun soundEffect(): String {
        // The default comes from a string resource, so an unset value follows the app's current
        // locale.
        return cacheAccessor.getString("soundEffect", getStringRes(R.string.default_sound_effect_simple))
    }

    override fun saveLastDeviceName(name: String) {
        cacheAccessor.putString("lastDeviceName", name)
    }

    /**
     * Prefers the name part of the last MAC's BLE record, then the separately saved name, then the
     * unknown-device string.
     */
    override fun getLastDeviceName(): String {
        val lastBtMac = cacheInterface.getLastBtMac()
        val bleData = cacheInterface.getBleData(lastBtMac)
        bleData?.third?.let { return it }
        return cacheAccessor.getString("lastDeviceName", getStringRes(R.string.content_unknown_device))
    }

    override fun saveServiceMode(status: Int) {
        cacheAccessor.putInt("Force_saveServiceMode", status)
    }

    /**
     * The default is 1 in debug builds and 0 otherwise. The key carries the Force_ prefix, so
     * clearCache keeps it.
     */
    override fun getServiceMode(): Int {
        val defaultMode = if (ProviderApplicationInfo.isDebug) 1 else 0
        return cacheAccessor.getInt("Force_saveServiceMode", defaultMode)
    }

    /**
     * Trims and then upper-cases with the default locale, giving one key per device whatever the
     * input's case or surrounding spaces.
     */
    private fun normalizeBtMac(btMac: String): String {
        return btMac.trim().uppercase(Locale.getDefault())
    }

    /**
     * True when the normalized MAC matches either the normalized last connected MAC or the
     * normalized MAC in the saved device info.
     */
    private fun isWallpaperOwnerMac(normalizedBtMac: String): Boolean {
        if (TextUtils.equals(normalizeBtMac(getLastBtMac()), normalizedBtMac)) {
            return true
        }
        return TextUtils.equals(normalizeBtMac(getDeviceInfo()?.btMac ?: ""), normalizedBtMac)
    }

    /**
     * Moves the legacy global id to the per-device key only for the last connected device. It
     * removes the legacy key so the move happens at most once. Any other device, or a missing
     * legacy value, gets DEFAULT_WALLPAPER_ID and nothing is written.
     */
    private fun migrateLegacyLastWallpaperIdToDevice(normalizedBtMac: String): Int {
        if (!TextUtils.equals(normalizeBtMac(getLastBtMac()), normalizedBtMac)) {
            return DEFAULT_WALLPAPER_ID
        }
        val legacyValue = cacheAccessor.getInt(LEGACY_LAST_WALLPAPER_ID, LEGACY_WALLPAPER_ID_ABSENT)
        if (legacyValue == LEGACY_WALLPAPER_ID_ABSENT) {
            return DEFAULT_WALLPAPER_ID
        }
        cacheAccessor.putInt(lastWallpaperIdKey(normalizedBtMac), legacyValue)
        cacheAccessor.remove(LEGACY_LAST_WALLPAPER_ID)
        return legacyValue
    }

    /**
     * Works like the id migration. Only the last connected device takes the legacy path, the
     * legacy key is then removed, and every other case returns null without writing.
     */
    private fun migrateLegacyCustomWallpaperPathToDevice(normalizedBtMac: String): String? {
        if (!TextUtils.equals(normalizeBtMac(getLastBtMac()), normalizedBtMac)) {
            return null
        }
        val legacyPath = legacyCustomWallpaperPath()
        if (TextUtils.isEmpty(legacyPath)) {
            return null
        }
        cacheAccessor.putString(customWallpaperPathKey(normalizedBtMac), legacyPath)
        cacheAccessor.remove(LEGACY_CUSTOM_WALLPAPER_PATH)
        return legacyPath
    }

    private fun legacyCustomWallpaperPath(): String? {
        return cacheAccessor.getString(LEGACY_CUSTOM_WALLPAPER_PATH, "")
    }

    private fun legacyLastWallpaperId(): Int {
        return cacheAccessor.getInt(LEGACY_LAST_WALLPAPER_ID, DEFAULT_WALLPAPER_ID)
    }

    /**
     * Builds the per-device key, for example lastWallpaperId_AA:BB:CC:DD:EE:FF. Callers pass an
     * already normalized MAC.
     */
    private fun lastWallpaperIdKey(normalizedBtMac: String): String {
        return "lastWallpaperId_$normalizedBtMac"
    }

    private fun customWallpaperPathKey(normalizedBtMac: String): String {
        return "customWallpaperPath_$normalizedBtMac"
    }

    private fun earphoneCommandSppCapabilityKey(earphoneBleMac: String): String {
        return "earphone_command_spp_cap_$earphoneBleMac"
    }

    private fun earphoneFirmwareVersionKey(earphoneBleMac: String): String {
        return "earphone_firmware_ver_$earphoneBleMac"
    }

    /**
     * Domain keys include the service mode, for example Force_remoteDomain_1 in mode 1. Each mode
     * therefore keeps its own URLs, and clearCache keeps them all.
     */
    private fun remoteDomainKey(mode: Int): String = "${KEY_REMOTE_DOMAIN}_$mode"

    private fun remoteChatDomainKey(mode: Int): String = "${KEY_REMOTE_CHAT_DOMAIN}_$mode"

    /**
     * Scans every key in the store, so the cost grows with the whole cache. An earphone is found
     * only if it has a capability key and its reverse entry equals btMac exactly, without
     * normalization.
     */
    private fun collectEarphoneBleMacsLinkedToBtMac(btMac: String): Set<String> {
        if (TextUtils.isEmpty(btMac)) {
            return emptySet()
        }
        val result = linkedSetOf<String>()
        val prefix = "earphone_command_spp_cap_"
        for (key in cacheAccessor.allKeys()) {
            if (!key.startsWith(prefix)) {
                continue
            }
            val earphoneBleMac = key.removePrefix(prefix)
            val linkedBtMac = getBtMacForEarphoneBleMac(earphoneBleMac)
            if (TextUtils.equals(linkedBtMac, btMac)) {
                result.add(earphoneBleMac)
            }
        }
        return result
    }

    /**
     * Deletion failures and exceptions are swallowed, and the caller removes the keys either way.
     */
    private fun deleteWallpaperFileIfExists(path: String?) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        try {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            }
        } catch (_: Exception) {
        }
    }


    override fun saveDeviceInfo(data: ConnectDeviceInfoBean) {
        cacheAccessor.putString("saveDeviceInfo", GsonHelper.gson.toJson(data))
    }

    /**
     * An empty value and unparseable JSON both give null.
     */
    override fun getDeviceInfo(): ConnectDeviceInfoBean? {
        val string = cacheAccessor.getString("saveDeviceInfo", "")
        val info = if (TextUtils.isEmpty(string)) {
            null
        } else {
            try {
                GsonHelper.gson.fromJson(string, ConnectDeviceInfoBean::class.java)
            } catch (e: Exception) {
                null
            }
        }
        return info
    }

    /**
     * Keyed by the current user id and the scene code, so each user has separate tip state per
     * scene. Returns an empty string when nothing was saved.
     */
    override fun isShowTrialTips(mSceneTypeCode: String): String {
        val userId = user.userId
        return cacheAccessor.getString("saveShowTrialTips_${userId}_$mSceneTypeCode", "") ?: ""
    }

    override fun saveShowTrialTips(mSceneTypeCode: String, data: String) {
        val userId = user.userId
        cacheAccessor.putString("saveShowTrialTips_${userId}_$mSceneTypeCode", data)
    }

    /**
     * Sets only true. Within this class the flag goes back to false only through clearCache.
     */
    override fun saveShowSummarizeDialog(id: String) {
        cacheAccessor.putBoolean("isShowSummarizeDialog_$id", true)
    }

    override fun isShowSummarizeDialog(id: String): Boolean {
        return cacheAccessor.getBoolean("isShowSummarizeDialog_$id", false)
    }

    override fun saveLastRequestNotification(time: Long) {
        cacheAccessor.putLong("saveLastRequestNotification", time)
    }

    override fun getLastRequestNotification(): Long {
        return cacheAccessor.getLong("saveLastRequestNotification", 0L)
    }

    override fun saveAiTeacherScene(data: List<AiTeacherAgentSceneBean>) {
        return httpCache.saveAiTeacherScene(data)
    }

    override fun getAiTeacherScene(): List<AiTeacherAgentSceneBean> {
        return httpCache.getAiTeacherScene()
    }

    /**
     * Reads the service mode first, so the URLs are stored for whichever mode is in force at the
     * time of the call.
     */
    override fun saveRemoteDomain(apiUrl: String, chatUrl: String) {
        val mode = getServiceMode()
        cacheAccessor.putString(remoteDomainKey(mode), apiUrl)
        cacheAccessor.putString(remoteChatDomainKey(mode), chatUrl)
    }

    /**
     * Returns null when there is no API domain for the current mode. An empty chat domain becomes
     * null in the bean instead of an empty string.
     */
    override fun getRemoteDomain(): RemoteDomainBean? {
        val mode = getServiceMode()
        val apiDomain: String = cacheAccessor.getString(remoteDomainKey(mode), "")
        if (apiDomain.isEmpty()) return null
        val chatDomain: String? = cacheAccessor.getString(remoteChatDomainKey(mode), "").let {
            it.ifEmpty { null }
        }
        return RemoteDomainBean(apiDomain, chatDomain)
    }

    override fun saveRemoteLogViewerEnabled(enabled: Boolean) {
        cacheAccessor.putBoolean("remoteLogViewerEnabled", enabled)
    }

    override fun getRemoteLogViewerEnabled(): Boolean {
        // The default follows the debug flag, so debug builds show the viewer until it is turned
        // off.
        return cacheAccessor.getBoolean("remoteLogViewerEnabled", ProviderApplicationInfo.isDebug)
    }

    override fun saveHeadsetTtsDownlinkDetailedLogEnabled(enabled: Boolean) {
        cacheAccessor.putBoolean("headsetTtsDownlinkDetailedLogEnabled", enabled)
    }

    override fun getHeadsetTtsDownlinkDetailedLogEnabled(): Boolean {
        return cacheAccessor.getBoolean("headsetTtsDownlinkDetailedLogEnabled", ProviderApplicationInfo.isDebug)
    }

    override fun saveNoteListFilter(filter: String) {
        cacheAccessor.putString("noteListFilter", filter)
    }

    override fun getNoteListFilter(): String {
        return cacheAccessor.getString("noteListFilter", "")
    }

    /**
     * A null note is ignored, and the stored sample is kept.
     */
    override fun saveSampleNote(info: NoteInfo?) {
        if (info == null) return
        cacheAccessor.putString("saveSampleNote_1", GsonHelper.gson.toJson(info))
    }

    /**
     * Reads with a null default, so null comes back when the key is missing or its JSON is
     * corrupt.
     */
    override fun getSampleNote(): NoteInfo? {
        val string = cacheAccessor.getString("saveSampleNote_1", null)
        return if (string == null) null else try {
            GsonHelper.gson.fromJson(string, NoteInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    override fun saveSampleNoteIsDeleted(isDelete: Boolean) {
        cacheAccessor.putBoolean("saveSampleNoteIsDeleted", isDelete)
    }

    override fun getSampleNoteIsDeleted(): Boolean {
        return cacheAccessor.getBoolean("saveSampleNoteIsDeleted", false)
    }

    override fun saveNoteMindMap(value: NoteInfo, absolutePath: String) {
        // Keeps one file path per note id. A note without a stored path reads back as an empty
        // string.
        cacheAccessor.putString("clearNoteMindMap_${value.noteId}", absolutePath)
    }

    override fun getNoteMindMap(value: NoteInfo): String? {
        return cacheAccessor.getString("clearNoteMindMap_${value.noteId}", "")
    }

    override fun clearNoteMindMap(value: NoteInfo) {
        cacheAccessor.remove("clearNoteMindMap_${value.noteId}")
    }

    override fun saveRequestId(data: String) {
        this.requestId = data
    }

    override fun getRequestId(): String {
        return requestId
    }

    /**
     * Updates the in-memory copy and the stored int together, so later reads through this instance
     * agree with the store.
     */
    override fun saveAudioVideoTranslationBroadcastSource(source: AudioVideoTranslationBroadcastSource) {
        this.mCurrentAudioVideoTranslationBroadcastSource = source
        cacheAccessor.putInt(KEY_AUDIO_VIDEO_TRANSLATION_BROADCAST_SOURCE, source.type)
    }

    /**
     * Returns the in-memory copy when it is set. Otherwise it reads the stored type, with
     * Translation as the default, converts it and keeps the result for later calls.
     */
    override fun getAudioVideoTranslationBroadcastSource(): AudioVideoTranslationBroadcastSource {
        return mCurrentAudioVideoTranslationBroadcastSource ?: run {
            val res = cacheAccessor.getInt(KEY_AUDIO_VIDEO_TRANSLATION_BROADCAST_SOURCE, AudioVideoTranslationBroadcastSource.Translation.type)
            res.toAudioVideoTranslationBroadcastSource().also {
                this.mCurrentAudioVideoTranslationBroadcastSource = it
            }
        }
    }

    override fun saveFromAudioSummary(data: LanguageBean) {
        saveData(
            KEY_FROM_AUDIO_SUMMARY,
            data
        )
    }

    /**
     * The !! relies on the Chinese default being non-null. The stored or default bean is then
     * passed to withFallback together with languageByCode for the PhoneticTranslation scene code.
     */
    override fun getFromAudioSummary(): LanguageBean {
        val bean = languageBean(
            KEY_FROM_AUDIO_SUMMARY,
            createChineseLanguage()
        )!!
        return withFallback(languageByCode(SceneType.PhoneticTranslation.code), bean)
    }

    /**
     * Also writes the shared transcription language, so getTranscriptionLanguage returns this
     * choice until another caller writes that key.
     */
    override fun saveAudioTranscription(data: LanguageBean) {
        saveData(KEY_AUDIO_TRANSCRIPTION, data)
        saveTranscriptionLanguage(data)
    }

    /**
     * Without a stored value, the default is currentLanguage through languageBean's default
     * parameter. The !! requires that value to be non-null.
     */
    override fun getSetAudioTranscription(): LanguageBean {
        val bean = languageBean(
            KEY_AUDIO_TRANSCRIPTION
        )!!
        return withFallback(languageByCode(SceneType.OfflineTranscription.code), bean)
    }

    override fun saveSelectLanguageTranslation(select: Boolean) {
        cacheAccessor.putBoolean("isSelectLanguageTranslation", select)
    }

    /**
     * Defaults to TranslationAndOriginal when nothing is stored, unlike the single cached source
     * above, which defaults to Translation.
     */
    override fun getWelnoVelRemoteBroadcastSource(): AudioVideoTranslationBroadcastSource {
        val code = cacheAccessor.getInt(KEY_REMOTE_BROADCAST_SOURCE, AudioVideoTranslationBroadcastSource.TranslationAndOriginal.type)
        return code.toAudioVideoTranslationBroadcastSource()
    }

    override fun saveWelnoVelRemoteBroadcastSource(source: AudioVideoTranslationBroadcastSource) {
        cacheAccessor.putInt(KEY_REMOTE_BROADCAST_SOURCE, source.type)
    }

    override fun getWelnoVelLocalBroadcastSource(): AudioVideoTranslationBroadcastSource {
        val code = cacheAccessor.getInt(KEY_LOCAL_BROADCAST_SOURCE, AudioVideoTranslationBroadcastSource.TranslationAndOriginal.type)
        return code.toAudioVideoTranslationBroadcastSource()
    }

    override fun saveWelnoVelLocalBroadcastSource(source: AudioVideoTranslationBroadcastSource) {
        cacheAccessor.putInt(KEY_LOCAL_BROADCAST_SOURCE, source.type)
    }

    override fun getVoiceTranslationFontSettings(): VoiceTranslationFontSettings {
        val code = cacheAccessor.getInt(KEY_VOICE_TRANSLATION_FONT_SETTINGS)
        return code.toVoiceTranslationFontSettings()
    }

    override fun saveVoiceTranslationFontSettings(fontSettings: VoiceTranslationFontSettings) {
        cacheAccessor.putInt(KEY_VOICE_TRANSLATION_FONT_SETTINGS, fontSettings.size)
    }

    /**
     * Compares the stored float exactly with each speed's size. Any value that matches none of
     * them, including the default path if sizes change, reads as Normal.
     */
    override fun getCurrentPlaybackSpeed(): AudioPlaybackSpeed {
        val float = cacheAccessor.getFloat(KEY_PLAYBACK_SPEED, AudioPlaybackSpeed.Normal.size)
        return when (float) {
            AudioPlaybackSpeed.Slow_05x.size -> AudioPlaybackSpeed.Slow_05x
            AudioPlaybackSpeed.Slow_75x.size -> AudioPlaybackSpeed.Slow_75x
            AudioPlaybackSpeed.Normal.size -> AudioPlaybackSpeed.Normal
            AudioPlaybackSpeed.Accelerate_125x.size -> AudioPlaybackSpeed.Accelerate_125x
            AudioPlaybackSpeed.Accelerate_150x.size -> AudioPlaybackSpeed.Accelerate_150x
            AudioPlaybackSpeed.Accelerate_200x.size -> AudioPlaybackSpeed.Accelerate_200x
            else -> AudioPlaybackSpeed.Normal
        }
    }

    override fun saveCurrentPlaybackSpeed(speed: AudioPlaybackSpeed) {
        cacheAccessor.putFloat(KEY_PLAYBACK_SPEED, speed.size)
    }

    /**
     * Maps the stored int back to a font setting. Any unlisted size reads as Normal.
     */
    override fun getCurrentFontSize(): FontSettings {
        val int = cacheAccessor.getInt(KEY_FONT_SIZE, FontSettings.Normal.size)
        return when (int) {
            FontSettings.Smaller.size -> FontSettings.Smaller
            FontSettings.Normal.size -> FontSettings.Normal
            FontSettings.Larger.size -> FontSettings.Larger
            FontSettings.Max.size -> FontSettings.Max
            else -> FontSettings.Normal
        }
    }

    override fun saveCurrentFontSize(fontSettings: FontSettings) {
        cacheAccessor.putInt(KEY_FONT_SIZE, fontSettings.size)
    }

    override fun saveUUID(id: String) {
        cacheAccessor.putString("uuid", id)
    }

    /**
     * Creates a random UUID on the first call and stores it, so later calls return the same value.
     * The uuid key has no Force_ prefix, so clearCache drops it and a new one is made on the next
     * call.
     */
    override fun getUUID(): String {
        var uuid = cacheAccessor.getString("uuid", "")
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString()
            saveUUID(uuid)
        }
        return uuid
    }

    override fun getPermissionState(permission: String): Boolean {
        return cacheAccessor.getBoolean("saveBlePermissionState", false)
    }

    override fun savePermissionState(permission: String, state: Boolean) {
        cacheAccessor.putBoolean("saveBlePermissionState", state)
    }

    override fun saveRequestWsConfig(data: AudioWsConfig) {
        return httpCache.saveRequestWsConfig(data)
    }

    override fun getRequestWsConfig(): AudioWsConfig? {
        return httpCache.getRequestWsConfig()
    }

    override fun saveRequestLanguageScene(scene: String, data: List<LanguageBean>) {
        return httpCache.saveRequestLanguageScene(scene, data)
    }

    override fun getRequestLanguageScene(scene: String): List<LanguageBean>? {
        return httpCache.getRequestLanguageScene(scene)
    }

    override fun saveRequestSupperLanguageScene(scene: String, data: List<SupportLanguageBean>) {
        return httpCache.saveRequestSupperLanguageScene(scene, data)
    }

    override fun getRequestSupperLanguageScene(scene: String): List<SupportLanguageBean>? {
        return httpCache.getRequestSupperLanguageScene(scene)
    }

    override fun saveVoiceToken(token: String) {
        return v110Cache.saveVoiceToken(token)
    }

    override fun getVoiceToken(): String {
        return v110Cache.getVoiceToken()
    }

    /**
     * Defaults to the first language of the built-in GlobalBean from defalutLanguageBean, not of
     * any stored global.
     */
    override fun getFromAiChat(): LanguageBean {
        val global = defalutLanguageBean().ai.language!!
        return languageBean(
            KEY_FROM_AI_CHAT,
            global[0]
        )!!
    }

    override fun saveFromAiChat(data: LanguageBean) {
        saveData(
            KEY_FROM_AI_CHAT,
            data
        )
    }

    override fun getFromAiChatInit(): Boolean {
        return cacheAccessor.getBoolean(KEY_FROM_AI_CHAT_INIT, false)
    }

    override fun saveFromAiChatInit(isInit: Boolean) {
        cacheAccessor.putBoolean(KEY_FROM_AI_CHAT_INIT, isInit)
    }

    /**
     * Keeps only 2. Any other stored value, and the missing default 1, reads as 1.
     */
    override fun getAiChatPrimaryAgentType(): Int {
        val type = cacheAccessor.getInt(KEY_AI_CHAT_PRIMARY_AGENT_TYPE, 1)
        return if (type == 2) {
            2
        } else {
            1
        }
    }

    /**
     * Clamps before saving: 2 stays 2, and any other value, such as 0 or 5, is stored as 1.
     */
    override fun saveAiChatPrimaryAgentType(agentType: Int) {
        cacheAccessor.putInt(
            KEY_AI_CHAT_PRIMARY_AGENT_TYPE,
            if (agentType == 2) {
                2
            } else {
                1
            }
        )
    }

    /**
     * A blank identifier gives 1 without reading the store. Otherwise the per-account key is used,
     * and only a stored 2 reads as 2.
     */
    override fun getAiChatPrimaryAgentType(accountIdentifier: String): Int {
        if (accountIdentifier.isBlank()) return 1
        val type = cacheAccessor.getInt(aiChatPrimaryAgentTypeKey(accountIdentifier), 1)
        return if (type == 2) {
            2
        } else {
            1
        }
    }

    /**
     * A blank identifier is ignored. Other values are clamped to 1 or 2, as in the account-free
     * setter.
     */
    override fun saveAiChatPrimaryAgentType(accountIdentifier: String, agentType: Int) {
        if (accountIdentifier.isBlank()) return
        cacheAccessor.putInt(
            aiChatPrimaryAgentTypeKey(accountIdentifier),
            if (agentType == 2) {
                2
            } else {
                1
            }
        )
    }

    /**
     * Empty or unparseable JSON falls back to the first model of the built-in defaults. The stack
     * trace is printed only when isOutLog is set.
     */
    override fun getFromAiChatModel(): AgentModel {
        val string = cacheAccessor.getString(KEY_FROM_AI_CHAT_MODEL, "")
        return if (TextUtils.isEmpty(string)) {
            defalutLanguageBean().ai.model!![0]
        } else try {
            GsonHelper.gson.fromJson(string, AgentModel::class.java)
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog) {
                e.printStackTrace()
            }
            defalutLanguageBean().ai.model!![0]
        }
    }

    override fun saveFromAiChatModel(data: AgentModel) {
        cacheAccessor.putString(KEY_FROM_AI_CHAT_MODEL, GsonHelper.gson.toJson(data))
    }

    override fun getFromAiChatModelInit(): Boolean {
        return cacheAccessor.getBoolean(KEY_FROM_AI_CHAT_MODEL_INIT, false)
    }

    override fun saveFromAiChatModelInit(isInit: Boolean) {
        cacheAccessor.putBoolean(KEY_FROM_AI_CHAT_MODEL_INIT, isInit)
    }

    override fun getFromAiTranslate(): LanguageBean {
        val global = defalutLanguageBean().ai.language!!
        return languageBean(
            KEY_FROM_AI_TRANSLATE,
            global[0]
        )!!
    }

    override fun saveFromAiTranslate(data: LanguageBean) {
        saveData(
            KEY_FROM_AI_TRANSLATE,
            data
        )
    }

    override fun getFromAiTranslateInit(): Boolean {
        return cacheAccessor.getBoolean(KEY_FROM_AI_TRANSLATE_INIT, false)
    }

    override fun saveFromAiTranslateInit(isInit: Boolean) {
        cacheAccessor.putBoolean(KEY_FROM_AI_TRANSLATE_INIT, isInit)
    }

    /**
     * Mirrors the chat model getter but falls back to the first built-in translate model.
     */
    override fun getFromAiTranslateModel(): AgentModel {
        val string = cacheAccessor.getString(KEY_FROM_AI_TRANSLATE_MODEL, "")
        return if (TextUtils.isEmpty(string)) {
            defalutLanguageBean().ai.translateModel!![0]
        } else try {
            GsonHelper.gson.fromJson(string, AgentModel::class.java)
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog) {
                e.printStackTrace()
            }
            defalutLanguageBean().ai.translateModel!![0]
        }
    }

    override fun saveFromAiTranslateModel(data: AgentModel) {
        cacheAccessor.putString(KEY_FROM_AI_TRANSLATE_MODEL, GsonHelper.gson.toJson(data))
    }

    override fun getFromAiTranslateModelInit(): Boolean {
        return cacheAccessor.getBoolean(KEY_FROM_AI_TRANSLATE_MODEL_INIT, false)
    }

    override fun saveFromAiTranslateModelInit(isInit: Boolean) {
        cacheAccessor.putBoolean(KEY_FROM_AI_TRANSLATE_MODEL_INIT, isInit)
    }

    /**
     * Builds a new GlobalBean on every call, with two languages, the default agent model, one
     * translate model and a localized greeting. It is marked isDefault so callers can tell it
     * apart from a bean stored by saveGlobal.
     */
    override fun defalutLanguageBean(): GlobalBean {
        val helloWord: String = getStringRes(R.string.how_can_i_help_you_today_1acfc5)
        val languages: ArrayList<LanguageBean> = arrayListOf(
            LanguageBean("\u4e2d\u6587", "\u4e2d\u6587", 0),
            LanguageBean("\u82f1\u6587", "\u82f1\u6587", 0)
        )
        val translateModels: ArrayList<AgentModel> = arrayListOf(
            AgentModel(
                "deepseek-v3", "deepseek-v3"
            ).apply { icon="" },
        )
        val models: ArrayList<AgentModel> = arrayListOf(defaultAgentModel)
        val aiLanguage: AiBean =
            AiBean(languages, models, translateModels, helloWord)
        val globalBean = GlobalBean(ai = aiLanguage)
        globalBean.isDefault = true
        return globalBean
    }

    override fun saveGlobal(data: GlobalBean) {
        saveData(KEY_GLOBAL, data)
    }

    /**
     * A stored value returns from inside the try block. Empty or corrupt JSON gives the built-in
     * default.
     */
    override fun getGlobal(): GlobalBean {
        val global = cacheAccessor.getString(KEY_GLOBAL, "")
        return try {
            if (!TextUtils.isEmpty(global)) {
                return GsonHelper.gson.fromJson(global, GlobalBean::class.java)
            }
            defalutLanguageBean()
        } catch (e: Exception) {
            if (ProviderApplicationInfo.isOutLog) {
                e.printStackTrace()
            }
            defalutLanguageBean()
        }
    }

    override fun clearGlobal() {
        cacheAccessor.remove(KEY_GLOBAL)
    }

    /**
     * The id "-1" together with a localized label marks the universal field.
     */
    override fun getDefaultSetAudioField(): FieldBean {
        return FieldBean("-1", getStringRes(R.string.universal_aa05fd), "", "")
    }

    /**
     * The null default means a missing, empty or corrupt entry falls through to the default field.
     * saveAudioField(null) stores an empty string, so it also reads back as the default.
     */
    override fun getSetAudioField(): FieldBean {
        return languageBean2(
            KEY_AUDIO_FIELD,
            null,
            FieldBean::class.java
        ) ?: getDefaultSetAudioField()
    }

    override fun saveAudioField(bean: FieldBean?) {
        saveData(KEY_AUDIO_FIELD, bean)
    }

    /**
     * Returns null when nothing valid is stored; there is no default dialect.
     */
    override fun getSetAudioDialect(): DialectBean? {
        return languageBean2(
            KEY_AUDIO_DIALECT,
            null,
            DialectBean::class.java
        )
    }

    override fun saveAudioDialect(data: DialectBean) {
        saveData(KEY_AUDIO_DIALECT, data)
    }

    override fun saveDeviceId(field: String) {
        cacheAccessor.putString(KEY_DEVICE_ID, field)
    }

    override fun getDeviceId(): String {
        return cacheAccessor.getString(KEY_DEVICE_ID, "")
    }

    override fun getUpdateEveryDay(): Long {
        return cacheAccessor.getLong(KEY_UPDATE_EVERYDAY, 0L)
    }

    override fun saveUpdateEveryDay(value: Long) {
        cacheAccessor.putLong(KEY_UPDATE_EVERYDAY, value)
    }

    override fun getUpdateWeek(): Long {
        return cacheAccessor.getLong(KEY_UPDATE_WEEK, 0L)
    }

    override fun saveUpdateWeek(value: Long) {
        cacheAccessor.putLong(KEY_UPDATE_WEEK, value)
    }

    override fun isDeviceActivationPending(): Boolean {
        return cacheAccessor.getBoolean(KEY_DEVICE_ACTIVATION_PENDING, false)
    }

    override fun saveDeviceActivationPending(pending: Boolean) {
        cacheAccessor.putBoolean(KEY_DEVICE_ACTIVATION_PENDING, pending)
    }

    override fun saveVideoCall(data: String) {
        cacheAccessor.putString(KEY_VIDEO_CALL, data)
    }

    override fun getVideoCall(): String {
        return cacheAccessor.getString(KEY_VIDEO_CALL, "")
    }

    override fun saveSelectDefaultVoice(isSelect: Boolean) {
        cacheAccessor.putBoolean(KEY_SELECT_DEFAULT_VOICE, isSelect)
    }

    override fun isSelectDefaultVoice(): Boolean {
        return cacheAccessor.getBoolean(KEY_SELECT_DEFAULT_VOICE, false)
    }

    override fun isSelectLanguageTranslation(): Boolean {
        return cacheAccessor.getBoolean("isSelectLanguageTranslation", false)
    }

    override fun saveFromLanguageTranslation(data: LanguageBean) {
        saveData(
            KEY_FROM_LANGUAGE_TRANSLATION,
            data
        )
    }

    override fun getFromLanguageTranslation(): LanguageBean {
        val bean = languageBean(
            KEY_FROM_LANGUAGE_TRANSLATION,
            createEnglishLanguage()
        )!!
        return withFallback(languageByCode(SceneType.PhoneticTranslation.code), bean)
    }

    override fun saveToLanguageTranslation(data: LanguageBean) {
        saveData(
            KEY_TO_LANGUAGE_TRANSLATION,
            data
        )
    }

    override fun getToLanguageTranslation(): LanguageBean {
        val bean = languageBean(
            KEY_TO_LANGUAGE_TRANSLATION,
            createChineseLanguage()
        )!!
        return withFallback(languageByCode(SceneType.PhoneticTranslation.code), bean)
    }

    override fun putUserId(valueOf: String) {
        cacheAccessor.putString(KEY_USER_ID, valueOf)
    }

    /**
     * Reads "-1" when no user id was stored. The key has no Force_ prefix, so clearCache resets it
     * to that value.
     */
    override fun getUserId(): String {
        return cacheAccessor.getString(KEY_USER_ID, "-1")
    }

    override fun saveAgentStatus(status: Boolean) {
        cacheAccessor.putBoolean(KEY_AGENT_STATUS, status)
    }

    override fun getAgentStatus(): Boolean {
        return cacheAccessor.getBoolean(KEY_AGENT_STATUS, false)
    }

    override fun saveEmotionStatus(status: Boolean) {
        cacheAccessor.putBoolean(KEY_EMOTION_STATUS, status)
    }

    override fun getEmotionStatus(): Boolean {
        return cacheAccessor.getBoolean(KEY_EMOTION_STATUS, true)
    }

    /**
     * Null is stored as an empty string, which every reader here treats as missing and answers
     * with its default.
     */
    private fun <T> saveData(key: String, data: T) {
        if (data == null) {
            cacheAccessor.putString(key, "")
        } else {
            cacheAccessor.putString(key, GsonHelper.gson.toJson(data))
        }
    }

    /**
     * Generic reader shared by the language, field and dialect getters. An empty value and a parse
     * failure both return defaultValue, so callers cannot tell a missing entry from a corrupt one.
     */
    private fun <T : Any> languageBean2(key: String, defaultValue: T?, classOfT: Class<T>): T? {
        val json = cacheAccessor.getString(key, "")
        if (TextUtils.isEmpty(json)) return defaultValue
        return try {
            GsonHelper.gson.fromJson(json, classOfT)
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * Defaults to currentLanguage when the caller passes no default. Passing null explicitly makes
     * a missing entry return null.
     */
    private fun languageBean(key: String, default: LanguageBean? = currentLanguage): LanguageBean? {
        return languageBean2(key, default, LanguageBean::class.java)
    }

    override fun isBleTraceEnabled(): Boolean {
        return cacheAccessor.getBoolean(KEY_BLE_TRACE_ENABLED, false)
    }

    override fun saveBleTraceEnabled(enabled: Boolean) {
        cacheAccessor.putBoolean(KEY_BLE_TRACE_ENABLED, enabled)
    }

    /**
     * Any code other than the two listed reads as MobilePhone.
     */
    override fun getRecordMethod(): IRecordMethod {
        return cacheAccessor.getInt(KEY_RECORD_METHOD, 0).let {
            when (it) {
                IRecordMethod.MobilePhone.code -> IRecordMethod.MobilePhone
                IRecordMethod.Earphone.code -> IRecordMethod.Earphone
                else -> IRecordMethod.MobilePhone
            }
        }
    }

    override fun saveRecordMethod(data: IRecordMethod) {
        cacheAccessor.putInt(KEY_RECORD_METHOD, data.code)
    }

    override fun saveCabModel(model: String) {
        cacheAccessor.putString("cabModel", model)
    }

    override fun getCabModel(): String {
        return cacheAccessor.getString("cabModel", "")
    }

    override fun saveLanguage(code: ILanguage) {
        cacheAccessor.putInt(LANGUAGE_KEY, code.code)
    }

    /**
     * A missing key (-1) and any unlisted code both read as Auto.
     */
    override fun getLanguage(): ILanguage = cacheAccessor.getInt(LANGUAGE_KEY, LANGUAGE_KEY_ABSENT)
        .let {
            when (it) {
                LANGUAGE_KEY_ABSENT -> ILanguage.Auto
                ILanguage.Auto.code -> ILanguage.Auto
                ILanguage.English.code -> ILanguage.English
                ILanguage.Chinese.code -> ILanguage.Chinese
                ILanguage.Japanese.code -> ILanguage.Japanese
                else -> ILanguage.Auto
            }
        }

    /**
     * with brings the Language conversion functions into scope, turning the model into a string
     * here and back again in the getter.
     */
    override fun saveMultilingualModel(data: MultilingualModel) {
        cacheAccessor.putString(
            KEY_MULTILINGUAL_MODEL,
            with(MultilingualModel.Language) { data.toMultilingualModel() }
        )
    }

    override fun getMultilingualModel(): MultilingualModel {
        val value = cacheAccessor.getString(KEY_MULTILINGUAL_MODEL, "")
        // A null string becomes empty before conversion, so the conversion always receives a
        // value.
        return with(MultilingualModel.Language) { (value ?: "").toMultilingualModel() }
    }

    override fun savePhoneticTranslationShowTranslation(isShow: Boolean) {
        cacheAccessor.putBoolean(KEY_PHONETIC_TRANSLATION_SHOW_TRANSLATION, isShow)
    }

    /**
     * The caller's show value is returned when nothing has been stored.
     */
    override fun getPhoneticTranslationShowTranslation(show: Boolean): Boolean {
        return cacheAccessor.getBoolean(KEY_PHONETIC_TRANSLATION_SHOW_TRANSLATION, show)
    }

    override fun saveLanguageTranslationModel(data: PhoneticTranslationModel) {
        cacheAccessor.putInt(KEY_PHONETIC_TRANSLATION_MODEL, data.type)
    }

    /**
     * Defaults to PhoneToEarphones, and any unlisted code also reads as PhoneToEarphones.
     */
    override fun getLanguageTranslationModel(): PhoneticTranslationModel {
        val code = cacheAccessor.getInt(
            KEY_PHONETIC_TRANSLATION_MODEL,
            PhoneticTranslationModel.PhoneToEarphones.type
        )
        return when (code) {
            PhoneticTranslationModel.MobilePhone.type -> {
                PhoneticTranslationModel.MobilePhone
            }

            PhoneticTranslationModel.PhoneToEarphones.type -> {
                PhoneticTranslationModel.PhoneToEarphones
            }

            PhoneticTranslationModel.LeftAndRightEarphones.type -> {
                PhoneticTranslationModel.LeftAndRightEarphones
            }

            else -> PhoneticTranslationModel.PhoneToEarphones
        }
    }

    override fun saveNoiseReductionSwitchLyzx(isNoise: Boolean) {
        cacheAccessor.putBoolean(KEY_NOISE_REDUCTION_SWITCH_LYZX, isNoise)
    }

    override fun getNoiseReductionSwitchLyzx(): Boolean {
        return cacheAccessor.getBoolean(KEY_NOISE_REDUCTION_SWITCH_LYZX, false)
    }

    override fun saveNoiseReductionSwitchTscy(isNoise: Boolean) {
        cacheAccessor.putBoolean(KEY_NOISE_REDUCTION_SWITCH_TSCY, isNoise)
    }

    override fun getNoiseReductionSwitchTscy(): Boolean {
        return cacheAccessor.getBoolean(KEY_NOISE_REDUCTION_SWITCH_TSCY, false)
    }

    override fun saveNoiseReductionSwitchYyfy(isNoise: Boolean) {
        cacheAccessor.putBoolean(KEY_NOISE_REDUCTION_SWITCH_YYFY, isNoise)
    }

    override fun getNoiseReductionSwitchYyfy(): Boolean {
        return cacheAccessor.getBoolean(KEY_NOISE_REDUCTION_SWITCH_YYFY, false)
    }

    override fun getNoiseReductionSwitchLyzxAuc(): Boolean {
        return cacheAccessor.getBoolean(KEY_NOISE_REDUCTION_SWITCH_LYZX_AUC, false)
    }

    override fun saveNoiseReductionSwitchLyzxAuc(isNoise: Boolean) {
        cacheAccessor.putBoolean(KEY_NOISE_REDUCTION_SWITCH_LYZX_AUC, isNoise)
    }

    override fun getAutomaticBroadcasting(): Boolean {
        return cacheAccessor.getBoolean(KEY_AUTOMATIC_BROADCASTING, true)
    }

    override fun saveAutomaticBroadcasting(isBroadcast: Boolean) {
        cacheAccessor.putBoolean(KEY_AUTOMATIC_BROADCASTING, isBroadcast)
    }

    override fun getAiAutoPlay(): Boolean {
        return cacheAccessor.getBoolean(KEY_AI_AUTO_PLAY, false)
    }

    override fun saveAiAutoPlay(autoPlay: Boolean) {
        cacheAccessor.putBoolean(KEY_AI_AUTO_PLAY, autoPlay)
    }

    override fun getLanguageTranslationAutoBroadcast(): Boolean {
        return cacheAccessor.getBoolean(KEY_AUTO_BROADCAST, true)
    }

    override fun saveLanguageTranslationAutoBroadcast(mAuto: Boolean) {
        cacheAccessor.putBoolean(KEY_AUTO_BROADCAST, mAuto)
    }

    override fun getAiSceneAutoPlay(): Boolean {
        return cacheAccessor.getBoolean(KEY_AI_AUTO_PLAY_SCENE, true)
    }

    override fun saveAiSceneAutoPlay(autoPlay: Boolean) {
        cacheAccessor.putBoolean(KEY_AI_AUTO_PLAY_SCENE, autoPlay)
    }

    /**
     * Removes every key that does not start with Force_, including device mappings, language
     * choices, the UUID and agreement state. The service mode, the Force_ device id and the
     * per-mode remote domains stay.
     */
    override fun clearCache() {
        val allKeys = cacheAccessor.allKeys()
        for (key in allKeys) {
            if (!key.startsWith(FORCE)) {
                cacheAccessor.remove(key)
            }
        }
    }

    /**
     * Uses an empty-string default. Gson returns null for empty input, which becomes an empty
     * list, while a parse failure gives null. A null result therefore means corrupt data, not a
     * missing list.
     */
    override fun getOfflineListData(): List<OfflinePackage>? {
        var res = cacheAccessor.getString("offlineListData", "")
        if (res == null) res = ""
        return try {
            GsonHelper.gson.fromJson<List<OfflinePackage>?>(res, object : TypeToken<List<OfflinePackage>?>() {}.type)
                ?: listOf()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun saveOfflineListData(data: List<OfflinePackage>) {
        cacheAccessor.putString("offlineListData", GsonHelper.gson.toJson(data))
    }

    // toLanguage 翻译（to 侧）
    override fun getToLanguageAudioVideoTranslation(): LanguageBean {
        // Defaults to English on this side, then passes through withFallback with languageByCode
        // for the AudioVideoTranslation scene code.
        val bean = languageBean(
            KEY_TO_LANGUAGE_AUDIO_VIDEO_TRANSLATION,
            createEnglishLanguage()
        )!!
        return withFallback(languageByCode(SceneType.AudioVideoTranslation.code), bean)
    }

    override fun saveToLanguageAudioVideoTranslation(data: LanguageBean) {
        saveData(
            KEY_TO_LANGUAGE_AUDIO_VIDEO_TRANSLATION,
            data
        )
    }

    // fromLanguage 翻译（from 侧）
    override fun getFromLanguageAudioVideoTranslation(): LanguageBean {
        // Defaults to Chinese on the from side, so an unset pair reads as Chinese to English.
        val bean = languageBean(
            KEY_FROM_LANGUAGE_AUDIO_VIDEO_TRANSLATION,
            createChineseLanguage()
        )!!
        return withFallback(languageByCode(SceneType.AudioVideoTranslation.code), bean)
    }

    override fun saveFromLanguageAudioVideoTranslation(data: LanguageBean) {
        saveData(
            KEY_FROM_LANGUAGE_AUDIO_VIDEO_TRANSLATION,
            data
        )
    }

    /**
     * Simultaneous interpretation defaults to Chinese on the to side and English on the from side,
     * the reverse of the audio-video pair.
     */
    override fun getToLanguageSimultaneousInterpretation(): LanguageBean {
        val bean = languageBean(
            KEY_TO_LANGUAGE_SIMULTANEOUS_INTERPRETATION,
            createChineseLanguage()
        )!!
        return withFallback(languageByCode(SceneType.SimultaneousInterpretation.code), bean)
    }

    override fun saveToLanguageSimultaneousInterpretation(data: LanguageBean) {
        saveData(
            KEY_TO_LANGUAGE_SIMULTANEOUS_INTERPRETATION,
            data
        )
    }

    override fun getFromLanguageSimultaneousInterpretation(): LanguageBean {
        val bean = languageBean(
            KEY_FROM_LANGUAGE_SIMULTANEOUS_INTERPRETATION,
            createEnglishLanguage()
        )!!
        return withFallback(languageByCode(SceneType.SimultaneousInterpretation.code), bean)
    }

    override fun saveFromLanguageSimultaneousInterpretation(data: LanguageBean) {
        saveData(
            KEY_FROM_LANGUAGE_SIMULTANEOUS_INTERPRETATION,
            data
        )
    }

    override fun saveToLanguageWelnoVel(data: LanguageBean) {
        saveData(
            KEY_TO_LANGUAGE_CALL_TRANSLATION,
            data
        )
    }

    /**
     * Defaults to English on the to side, and the keys are the call translation constants. The
     * from getter below defaults to Chinese.
     */
    override fun getToLanguageWelnoVel(): LanguageBean {
        val bean = languageBean(
            KEY_TO_LANGUAGE_CALL_TRANSLATION,
            createEnglishLanguage()
        )!!
        return withFallback(languageByCode(SceneType.WelnoVel.code), bean)
    }

    override fun saveFromLanguageWelnoVel(data: LanguageBean) {
        saveData(
            KEY_FROM_LANGUAGE_CALL_TRANSLATION,
            data
        )
    }

    override fun getFromLanguageWelnoVel(): LanguageBean {
        val bean = languageBean(
            KEY_FROM_LANGUAGE_CALL_TRANSLATION,
            createChineseLanguage()
        )!!
        return withFallback(languageByCode(SceneType.WelnoVel.code), bean)
    }

    /**
     * Also writes the shared transcription language, like saveAudioTranscription, so whichever of
     * the two is called last sets it.
     */
    override fun saveFromLanguageOfflineTranslation(data: LanguageBean) {
        saveData(
            KEY_FROM_LANGUAGE_OFFLINE_TRANSLATION,
            data
        )
        saveTranscriptionLanguage(data)
    }

    override fun getFromLanguageOfflineTranslation(): LanguageBean {
        val bean = languageBean(
            KEY_FROM_LANGUAGE_OFFLINE_TRANSLATION,
            createChineseLanguage()
        )!!
        return withFallback(languageByCode(SceneType.OfflineTranscription.code), bean)
    }

    override fun saveVADSwitch(isOpen: Boolean) {
        recordCache.saveVADSwitch(isOpen)
    }

    override fun getVADSwitch(): Boolean {
        return recordCache.getVADSwitch()
    }

    /**
     * Reads the shared key written by both transcription setters and defaults to currentLanguage.
     * The !! requires that value to be non-null.
     */
    override fun getTranscriptionLanguage(): LanguageBean {
        val bean = languageBean(
            KEY_TRANSCRIPTION_LANGUAGE
        )!!
        return withFallback(languageByCode(SceneType.OfflineTranscription.code), bean)
    }

    override fun saveTranscriptionLanguage(data: LanguageBean) {
        saveData(
            KEY_TRANSCRIPTION_LANGUAGE,
            data
        )
    }

    /**
     * Only MODE_NIGHT_YES counts as dark; follow-system and every other mode read as light. With
     * nothing stored, getThemeMode returns MODE_NIGHT_YES, so a fresh install reads as dark.
     */
    override fun isDarkMode(): Boolean {
        return when (getThemeMode()) {
            AppCompatDelegate.MODE_NIGHT_YES -> {
                true
            }
            AppCompatDelegate.MODE_NIGHT_NO -> {
                false
            }
            else -> false
        }
    }

    override fun saveThemeMode(mode: Int) {
        cacheAccessor.putInt(KEY_THEME_MODE, mode)
    }

    override fun getThemeMode(): Int {
        return cacheAccessor.getInt(KEY_THEME_MODE, AppCompatDelegate.MODE_NIGHT_YES)
    }

    override fun saveofflineSelectModel(model: OfflinePackage) {
        cacheAccessor.putString("offlineSelectModel", GsonHelper.gson.toJson(model))
    }
    /**
     * Gson returns null for the empty default, so a missing entry and a corrupt one both yield
     * null.
     */
    override fun getofflineSelectModel(): OfflinePackage? {
        val res = cacheAccessor.getString("offlineSelectModel", "")
        return try {
            GsonHelper.gson.fromJson(res, OfflinePackage::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun saveGlobalCabBleMac(mac: String) {
        cacheAccessor.putString("SaveCabMac", mac)
    }

    override fun getGlobalCabBleMac(): String {
        return cacheAccessor.getString("SaveCabMac", "")
    }

    override fun saveSpeechModel(model: SpeechModel) {
        cacheAccessor.putString("getSpeechModel", GsonHelper.gson.toJson(model))
    }

    /**
     * Read and parse share one try block. The empty default yields null, and a parse failure
     * yields null after printing the trace.
     */
    override fun getSpeechModel(): SpeechModel? {
        return try {
            val res = cacheAccessor.getString("getSpeechModel", "")
            GsonHelper.gson.fromJson(res, SpeechModel::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Stores the flag and the version before ProviderApplicationInfo is told, so anything that
     * reads them during that call sees the new values.
     */
    override fun saveAgreeToTheAgreement(mAgree: Boolean, mAgreeVersion: Int) {
        cacheAccessor.putBoolean(KEY_AGREE_TO_THE_AGREEMENT, mAgree)
        cacheAccessor.putInt(KEY_AGREE_TO_THE_AGREEMENT_VERSION, mAgreeVersion)
        ProviderApplicationInfo.markAgreementAccepted(mAgree)
    }

    override fun doYouAgreeToTheAgreement(): Boolean {
        return cacheAccessor.getBoolean(KEY_AGREE_TO_THE_AGREEMENT, false)
    }

    override fun doYouAgreeToTheAgreementVersion(): Int {
        // Reads 0 when no version was stored, as after clearCache.
        return cacheAccessor.getInt(KEY_AGREE_TO_THE_AGREEMENT_VERSION, 0)
    }

    override fun saveVocalSeparation(status: Boolean) {
        cacheAccessor.putBoolean(KEY_VOCAL_SEPARATION, status)
    }

    override fun getVocalSeparation(): Boolean {
        return cacheAccessor.getBoolean(KEY_VOCAL_SEPARATION, false)
    }

    override fun saveSpeedSetting(speed: VoiceTranslationPlaybackSpeed) {
        cacheAccessor.putFloat(KEY_SPEED_SETTING, speed.size)
    }

    /**
     * The stored float, or Normal's size when missing, is turned back into a speed by
     * toVoiceTranslationPlaybackSpeed.
     */
    override fun getSpeedSetting(): VoiceTranslationPlaybackSpeed {
        val size = cacheAccessor.getFloat(KEY_SPEED_SETTING, VoiceTranslationPlaybackSpeed.Normal.size)
        return size.toVoiceTranslationPlaybackSpeed()
    }

    override fun saveOnlineCallRecordingMicEnabled(isOpen: Boolean) {
        recordCache.saveOnlineCallRecordingMicEnabled(isOpen)
    }

    override fun getOnlineCallRecordingMicEnabled(): Boolean {
        return recordCache.getOnlineCallRecordingMicEnabled()
    }

    override fun obtainNoiseReductionMethods(): Int {
        return recordCache.obtainNoiseReductionMethods()
    }

    override fun saveNoiseReductionMethods(methods: Int) {
        recordCache.saveNoiseReductionMethods(methods)
    }

    override fun saveSilentCheck(status: Boolean) {
        recordCache.saveSilentCheck(status)
    }

    override fun getSilentCheck(): Boolean {
        return recordCache.getSilentCheck()
    }

    override fun saveSpeechVoiceFunModel(model: SpeechVoiceFunModel) {
        cacheAccessor.putInt(KEY_SPEECH_VOICE_FUN_MODEL, model.code)
    }

    /**
     * Defaults to Online, and any code other than Offline and Online also reads as Online.
     */
    override fun getSpeechVoiceFunModel(): SpeechVoiceFunModel {
        val code = cacheAccessor.getInt(KEY_SPEECH_VOICE_FUN_MODEL, ISpeechVoiceFunModel.Online.code)
        return when (code) {
            ISpeechVoiceFunModel.Offline.code -> ISpeechVoiceFunModel.Offline
            ISpeechVoiceFunModel.Online.code -> ISpeechVoiceFunModel.Online
            else -> ISpeechVoiceFunModel.Online
        }
    }

    override fun saveMivoViaCaptions(status: Boolean) {
        cacheAccessor.putBoolean(KEY_AI_VIDEO_CAPTIONS, status)
    }

    override fun getMivoViaCaptions(): Boolean {
        // Captions default to on, and mute below also defaults to on.
        return cacheAccessor.getBoolean(KEY_AI_VIDEO_CAPTIONS, true)
    }

    override fun saveMivoViaMute(status: Boolean) {
        cacheAccessor.putBoolean(KEY_AI_VIDEO_MUTE, status)
    }

    override fun getMivoViaMute(): Boolean {
        return cacheAccessor.getBoolean(KEY_AI_VIDEO_MUTE, true)
    }

    override fun saveMivoViaRequestId(data: String) {
        cacheAccessor.putString(KEY_AI_VIDEO_REQUEST_ID, data)
    }

    override fun getMivoViaRequestId(): String {
        return cacheAccessor.getString(KEY_AI_VIDEO_REQUEST_ID, "")
    }

    // Per-account key: trimmed, lower-cased, unsafe characters replaced by '_'
    private fun aiChatActivityPrimaryAgentTypeKey(accountIdentifier: String): String {
        val normalized = accountIdentifier.trim().lowercase(Locale.ROOT)
        return "aiChatActivityPrimaryAgentType:" + Regex("[^a-z0-9@._-]").replace(normalized, "_")
    }

    /**
     * Applies the same normalization under a different prefix, so the two agent-type settings of
     * one account are kept separately.
     */
    private fun aiChatPrimaryAgentTypeKey(accountIdentifier: String): String {
        val normalized = accountIdentifier.trim().lowercase(Locale.ROOT)
        return "aiChatPrimaryAgentType:" + Regex("[^a-z0-9@._-]").replace(normalized, "_")
    }

    /**
     * A blank identifier gives 1 without reading. A stored value other than 2 reads as 1.
     */
    override fun getAiChatActivityPrimaryAgentType(accountIdentifier: String): Int {
        if (accountIdentifier.isBlank()) return 1
        val type = cacheAccessor.getInt(aiChatActivityPrimaryAgentTypeKey(accountIdentifier), 1)
        return if (type == 2) {
            2
        } else {
            1
        }
    }

    /**
     * A blank identifier is ignored. Other values are clamped so that only 2 is kept and
     * everything else becomes 1.
     */
    override fun saveAiChatActivityPrimaryAgentType(accountIdentifier: String, agentType: Int) {
        if (accountIdentifier.isBlank()) return
        cacheAccessor.putInt(
            aiChatActivityPrimaryAgentTypeKey(accountIdentifier),
            if (agentType == 2) {
                2
            } else {
                1
            }
        )
    }

    override fun getAiChatActivityPrimaryAgentLastAccountIdentifier(): String {
        // Returns an empty string when no account was recorded.
        return cacheAccessor.getString(KEY_AI_CHAT_ACTIVITY_PRIMARY_AGENT_LAST_ACCOUNT_IDENTIFIER, "")
    }

    override fun saveAiChatActivityPrimaryAgentLastAccountIdentifier(accountIdentifier: String) {
        cacheAccessor.putString(KEY_AI_CHAT_ACTIVITY_PRIMARY_AGENT_LAST_ACCOUNT_IDENTIFIER, accountIdentifier)
    }

    override fun saveVoiceLangCodeTimbres(voiceLangCode: String, data: LanguageBean) {
        // The key is the prefix followed directly by the code, for example
        // saveVoiceLangCodeTimbres_en for "en".
        cacheAccessor.putString("$KEY_VOICE_LANG_CODE_TIMBRES$voiceLangCode", GsonHelper.gson.toJson(data))
    }

    override fun getVoiceLangCodeTimbres(voiceLangCode: String?): LanguageBean? {
        // A null or empty code gives null. A missing or corrupt entry also gives null, because the
        // default passed is null.
        if (TextUtils.isEmpty(voiceLangCode)) {
            return null
        }
        return languageBean("$KEY_VOICE_LANG_CODE_TIMBRES$voiceLangCode", null)
    }

    override fun whetherToDisplayFlashingGuidance(): Boolean {
        // Defaults to true, so the guidance counts as due until false is saved.
        return cacheAccessor.getBoolean("whetherToDisplayFlashingGuidance", true)
    }

    override fun saveWhetherToDisplayFlashingGuidance(whetherToDisplayFlashingGuidance: Boolean) {
        cacheAccessor.putBoolean("whetherToDisplayFlashingGuidance", whetherToDisplayFlashingGuidance)
    }

    companion object {
        const val LANGUAGE_KEY = "language"
        /**
         * Sentinel default used when reading the language key; getLanguage maps it to Auto.
         */
        const val LANGUAGE_KEY_ABSENT = -1
        /**
         * Prefix marking the keys that clearCache keeps. The constants built from it and the
         * literal Force_ keys share it.
         */
        private const val FORCE = "Force_"
        private const val DEFAULT_WALLPAPER_ID = 1
        /**
         * Sentinel for a missing wallpaper id. lastWallpaperIdForDevice treats any negative value
         * as missing.
         */
        private const val LEGACY_WALLPAPER_ID_ABSENT = -1
        /**
         * Global keys read only when no last MAC exists or while migrating to a per-device key.
         * They are removed once migrated or when their owner device is removed.
         */
        private const val LEGACY_CUSTOM_WALLPAPER_PATH = "customWallpaperPath"
        private const val LEGACY_LAST_WALLPAPER_ID = "lastWallpaperId"
        private const val KEY_REMOTE_DOMAIN = "${FORCE}remoteDomain"
        private const val KEY_REMOTE_CHAT_DOMAIN = "${FORCE}remoteChatDomain"
        private const val KEY_BLE_TRACE_ENABLED = "saveBleTraceEnabled"
        private const val KEY_GLOBAL = "saveGlobal"
        private const val KEY_AI_AUTO_PLAY = "saveAiAutoPlay"
        private const val KEY_EMOTION_STATUS = "saveEmotionStatus"
        private const val KEY_AGENT_STATUS = "saveAgentStatus"
        private const val KEY_AUTOMATIC_BROADCASTING = "saveSimultaneousInterpretationAutomaticBroadcasting"
        private const val KEY_NOISE_REDUCTION_SWITCH_LYZX = "saveNoiseReductionSwitchLyzx"
        private const val KEY_AI_CHAT_PRIMARY_AGENT_TYPE = "saveAiChatPrimaryAgentType"
        private const val KEY_AI_CHAT_ACTIVITY_PRIMARY_AGENT_LAST_ACCOUNT_IDENTIFIER = "aiChatActivityPrimaryAgentLastAccountIdentifier"
        private const val KEY_NOISE_REDUCTION_SWITCH_TSCY = "saveNoiseReductionSwitchTscy"
        private const val KEY_NOISE_REDUCTION_SWITCH_YYFY = "saveNoiseReductionSwitchYyfy"
        private const val KEY_NOISE_REDUCTION_SWITCH_LYZX_AUC = "saveNoiseReductionSwitchLyzxAuc"
        private const val KEY_AUTO_BROADCAST = "saveLanguageTranslationAutoBroadcast"
        private const val KEY_VOICE_TRANSLATION_FONT_SETTINGS = "saveVoiceTranslationFontSettings"
        private const val KEY_PLAYBACK_SPEED = "saveCurrentPlaybackSpeed"
        private const val KEY_FONT_SIZE = "saveCurrentFontSize"
        private const val KEY_MULTILINGUAL_MODEL = "getMultilingualModel"
        private const val KEY_AGREE_TO_THE_AGREEMENT = "doYouAgreeToTheAgreement"
        private const val KEY_AGREE_TO_THE_AGREEMENT_VERSION = "doYouAgreeToTheAgreement_version"
        /**
         * The literal Force_ prefix keeps the device id through clearCache.
         */
        private const val KEY_DEVICE_ID = "Force_saveDeviceId"
        private const val KEY_USER_ID = "putUserId"
        private const val KEY_UPDATE_EVERYDAY = "saveUpdateEveryDay"
        private const val KEY_UPDATE_WEEK = "saveUpdateWeek"
        private const val KEY_DEVICE_ACTIVATION_PENDING = "DeviceActivationPending"
        private const val KEY_VIDEO_CALL = "VideoCall"
        private const val KEY_THEME_MODE = "ThemeMode"
        private const val KEY_SELECT_DEFAULT_VOICE = "saveSelectDefaultVoice"
        private const val KEY_FROM_AI_CHAT = "saveFromAiChat"
        private const val KEY_FROM_AI_CHAT_INIT = "saveFromAiChatInit"
        private const val KEY_FROM_AI_CHAT_MODEL = "saveFromAiTranslateModel1"
        private const val KEY_FROM_AI_CHAT_MODEL_INIT = "saveFromAiChatModelInit"
        private const val KEY_FROM_AI_TRANSLATE = "saveFromAiTranslate"
        private const val KEY_FROM_AI_TRANSLATE_INIT = "saveFromAiTranslateInit"
        private const val KEY_FROM_AI_TRANSLATE_MODEL = "saveFromAiTranslateModel"
        private const val KEY_FROM_AI_TRANSLATE_MODEL_INIT = "saveFromAiTranslateModelInit"
        private const val KEY_TO_LANGUAGE_TRANSLATION = "saveToLanguageTranslation"
        private const val KEY_FROM_LANGUAGE_TRANSLATION = "saveFromLanguageTranslation"
        private const val KEY_AUDIO_FIELD = "getSetAudioField"
        private const val KEY_AUDIO_DIALECT = "getSetAudioDialect"
        private const val KEY_AUDIO_TRANSCRIPTION = "saveAudioTranscription"
        private const val KEY_AUDIO_VIDEO_TRANSLATION_BROADCAST_SOURCE = "saveAudioVideoTranslationBroadcastSource"
        private const val KEY_REMOTE_BROADCAST_SOURCE_INT = "saveWelnoVelRemoteBroadcastSource"
        private const val KEY_REMOTE_BROADCAST_SOURCE_MIGRATED = "saveWelnoVelRemoteSourceMigrated_v1"
        private const val LEGACY_REMOTE_TRANSLATED_BOOLEAN = "saveRemoteWelnoVelOutputIsTranslated"
        private const val KEY_REMOTE_BROADCAST_SOURCE = "getWelnoVelRemoteBroadcastSource"
        private const val KEY_LOCAL_BROADCAST_SOURCE = "saveWelnoVelLocalBroadcastSource"
        private const val KEY_FROM_AUDIO_SUMMARY = "saveFromAudioSummary"
        private const val KEY_FROM_LANGUAGE_AUDIO_VIDEO_TRANSLATION = "saveFromLanguageAudioVideoTranslation"
        private const val KEY_TO_LANGUAGE_AUDIO_VIDEO_TRANSLATION = "saveToLanguageAudioVideoTranslation"
        private const val KEY_TO_LANGUAGE_SIMULTANEOUS_INTERPRETATION = "saveToLanguageSimultaneousInterpretation"
        private const val KEY_FROM_LANGUAGE_SIMULTANEOUS_INTERPRETATION = "saveFromLanguageSimultaneousInterpretation"
        private const val KEY_TO_LANGUAGE_CALL_TRANSLATION = "saveToLanguageWelnoVel"
        private const val KEY_FROM_LANGUAGE_CALL_TRANSLATION = "saveFromLanguageWelnoVel"
        private const val KEY_FROM_LANGUAGE_OFFLINE_TRANSLATION = "saveFromLanguageOfflineTranslation"
        private const val KEY_TRANSCRIPTION_LANGUAGE = "saveTranscriptionLanguage"
        private const val KEY_RECORD_METHOD = "getRecordMethod"
        private const val KEY_PHONETIC_TRANSLATION_SHOW_TRANSLATION = "savePhoneticTranslationShowTranslation"
        private const val KEY_PHONETIC_TRANSLATION_MODEL = "saveLanguageTranslationModel"
        private const val KEY_VOCAL_SEPARATION = "getVocalSeparation"
        private const val KEY_SPEED_SETTING = "saveSpeedSetting"
        private const val KEY_AI_VIDEO_CAPTIONS = "saveMivoViaCaptions"
        private const val KEY_AI_VIDEO_MUTE = "getMivoViaMute"
        private const val KEY_SPEECH_VOICE_FUN_MODEL = "speechVoiceFunModel"
        private const val KEY_AI_VIDEO_REQUEST_ID = "MivoViaRequestId"
        private const val KEY_AI_AUTO_PLAY_SCENE = "getAiSceneAutoPlay"
        private const val KEY_VOICE_LANG_CODE_TIMBRES = "saveVoiceLangCodeTimbres_"
    }
}
