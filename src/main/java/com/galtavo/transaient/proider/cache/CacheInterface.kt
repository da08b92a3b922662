/*
 * Declares the contract for one store of app state. It covers language pairs for each feature,
 * Bluetooth and BLE address mappings, data per earphone, AI agent choices, wallpapers, theme, and
 * assorted switches and timestamps. Most values come as a save/get pair, so a writer and its
 * reader belong together. Getters with non-null return types oblige an implementation to produce a
 * value even before anything is saved, while nullable getters let callers see absence. Many
 * entries are keyed by a string such as an address, account identifier or permission name, so
 * reads go through the same key used on save.
 */
package com.galtavo.transaient.proider.cache


import com.galtavo.entity.ann.AudioPlaybackSpeed
import com.galtavo.entity.ann.AudioVideoTranslationBroadcastSource
import com.galtavo.entity.ann.FontSettings
import com.galtavo.entity.ann.IRecordMethod
import com.galtavo.entity.ann.PhoneticTranslationModel
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.ann.VoiceTranslationPlaybackSpeed
import com.galtavo.entity.audio.DialectBean
import com.galtavo.entity.audio.FieldBean
import com.galtavo.entity.audio.LanguageBean
import com.galtavo.entity.audio.MultilingualModel
import com.galtavo.entity.devices.ConnectDeviceInfoBean
import com.galtavo.entity.general.AgentModel
import com.galtavo.entity.general.GlobalBean
import com.galtavo.entity.general.RemoteDomainBean
import com.galtavo.entity.general.SpeechModel
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.offline.OfflinePackage

import com.zenderex.atmosphere.protocol.ann.ILanguage
import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel

/**
 * An implementation must also supply every member of RecordCacheInterface, HttpCacheInterface and
 * V110Cache, so one object answers all of them.
 */
interface CacheInterface : RecordCacheInterface,HttpCacheInterface,V110Cache {
    /**
     * Nullable, unlike most getters here, so callers must handle having no ConnectDeviceInfoBean,
     * while saveDeviceInfo only takes a non-null value.
     */
    fun getDeviceInfo(): ConnectDeviceInfoBean?
    fun getLanguage(): ILanguage
    /**
     * Its writer is saveFromLanguageTranslation further down; the saver directly below writes the
     * "to" side instead.
     */
    fun getFromLanguageTranslation(): LanguageBean
    fun saveToLanguageTranslation(toLanguage: LanguageBean)
    fun getToLanguageTranslation(): LanguageBean
    fun saveFromLanguageWelnoVel(fromLanguage: LanguageBean)
    fun getFromLanguageWelnoVel(): LanguageBean
    fun saveToLanguageWelnoVel(toLanguage: LanguageBean)
    fun getToLanguageWelnoVel(): LanguageBean
    fun saveFromLanguageOfflineTranslation(fromLanguage: LanguageBean)
    fun getFromLanguageOfflineTranslation(): LanguageBean
    fun saveLanguage(language: ILanguage)
    fun saveDeviceInfo(info: ConnectDeviceInfoBean)

    /**
     * Non-null even after clearGlobal, so an implementation must return some GlobalBean when none
     * is held.
     */
    fun getGlobal(): GlobalBean
    fun saveGlobal(global: GlobalBean)
    fun clearGlobal()

    fun saveUUID(uuid: String)
    fun getUUID(): String

    fun getUserId(): String
    fun getDeviceId(): String
    fun getCabModel(): String
    fun saveDeviceId(uuid: String)
    fun saveCabModel(uuid: String)
    /**
     * Accepts null, while getSetAudioField returns a non-null FieldBean, so an implementation must
     * still produce a value when read after null was saved.
     */
    fun saveAudioField(dialect: FieldBean?)
    fun saveAudioDialect(dialect: DialectBean)

    fun saveSpeechModel(entity: SpeechModel)
    /**
     * Each account identifier has its own agent type; the overloads without an identifier read and
     * write a value that takes no key.
     */
    fun getAiChatPrimaryAgentType(accountIdentifier: String): Int
    fun getAiChatPrimaryAgentType(): Int
    fun saveAiChatPrimaryAgentType(accountIdentifier: String, agentType: Int)
    fun saveAiChatPrimaryAgentType(agentType: Int)
    /**
     * Same account-keyed shape as getAiChatPrimaryAgentType but a separate entry, with the last
     * account identifier held on its own by the pair below.
     */
    fun getAiChatActivityPrimaryAgentType(accountIdentifier: String): Int
    fun saveAiChatActivityPrimaryAgentType(accountIdentifier: String, agentType: Int)
    fun getAiChatActivityPrimaryAgentLastAccountIdentifier(): String
    fun saveAiChatActivityPrimaryAgentLastAccountIdentifier(accountIdentifier: String)
    /**
     * Nullable, so callers must handle having no SpeechModel.
     */
    fun getSpeechModel(): SpeechModel?
    fun saveSpeedSetting(entity: VoiceTranslationPlaybackSpeed)
    fun getSpeedSetting(): VoiceTranslationPlaybackSpeed
    fun saveCurrentFontSize(entity: FontSettings)
    fun getTranscriptionLanguage(): LanguageBean
    fun saveTranscriptionLanguage(entity: LanguageBean)
    fun getEmotionStatus(): Boolean
    fun saveEmotionStatus(f: Boolean)
    fun getSpeechVoiceFunModel(): SpeechVoiceFunModel
    fun saveSpeechVoiceFunModel(entity: SpeechVoiceFunModel)
    fun isCabAiNotifyOpen(): Boolean
    /**
     * Unlike the other setters it returns a Boolean, and what that result means is left to the
     * implementation.
     */
    fun setCabAiNotifyOpen(isOpen: Boolean): Boolean
    fun getCurrentFontSize(): FontSettings
    fun getRequestId(): String
    fun saveRequestId(uuid: String)
    fun saveAutomaticBroadcasting(f: Boolean)
    fun getAutomaticBroadcasting(): Boolean
    fun saveAudioVideoTranslationBroadcastSource(entity: AudioVideoTranslationBroadcastSource)
    fun getAudioVideoTranslationBroadcastSource(): AudioVideoTranslationBroadcastSource
    fun saveWelnoVelLocalBroadcastSource(entity: AudioVideoTranslationBroadcastSource)
    fun getWelnoVelLocalBroadcastSource(): AudioVideoTranslationBroadcastSource
    fun saveWelnoVelRemoteBroadcastSource(entity: AudioVideoTranslationBroadcastSource)
    fun getWelnoVelRemoteBroadcastSource(): AudioVideoTranslationBroadcastSource

    fun saveFromAiTranslate(fromAiTranslate: LanguageBean)
    /**
     * Each Init flag is its own Boolean, apart from the LanguageBean or AgentModel beside it, so
     * saving a language does not set a flag through this contract.
     */
    fun getFromAiTranslateInit(): Boolean
    fun saveFromAiTranslateInit(aiTranslateInit: Boolean)
    fun getFromAiTranslateModelInit(): Boolean
    fun saveFromAiTranslateModelInit(aiTranslateModelInit: Boolean)
    fun saveFromAiTranslateModel(model: AgentModel)
    fun getFromAiTranslate(): LanguageBean
    fun getFromAiTranslateModel(): AgentModel
    fun saveFromAiChat(fromAiChat: LanguageBean)
    fun getFromAiChatInit(): Boolean
    fun saveFromAiChatInit(aiChatInit: Boolean)
    fun getFromAiChatModelInit(): Boolean
    fun saveFromAiChatModelInit(aiChatModelInit: Boolean)
    fun saveFromAiChatModel(model: AgentModel)
    fun getFromAiChat(): LanguageBean
    fun getFromAiChatModel(): AgentModel
    /**
     * The state is an Int both ways, so isSpatialAudioOpen yields a number rather than a Boolean.
     */
    fun setSpatialAudioOpen(enabled: Int)
    fun isSpatialAudioOpen(): Int
    fun saveVocalSeparation(f: Boolean)
    fun getVocalSeparation(): Boolean
    fun removeBleMacMapping(bleMacAdress: String)

    fun getVoiceTranslationFontSettings(): VoiceTranslationFontSettings
    fun saveVoiceTranslationFontSettings(entity: VoiceTranslationFontSettings)

    fun getCurrentPlaybackSpeed(): AudioPlaybackSpeed
    fun saveCurrentPlaybackSpeed(entity: AudioPlaybackSpeed)
    fun soundEffect(): String
    fun saveSoundEffect(voice: String)
    fun getNoiseReductionSwitchTscy(): Boolean
    fun saveNoiseReductionSwitchTscy(voice: Boolean)
    fun getNoiseReductionSwitchYyfy(): Boolean
    fun saveNoiseReductionSwitchYyfy(voice: Boolean)
    fun getNoiseReductionSwitchLyzx(): Boolean
    fun saveNoiseReductionSwitchLyzx(voice: Boolean)
    fun getNoiseReductionSwitchLyzxAuc(): Boolean
    fun saveNoiseReductionSwitchLyzxAuc(voice: Boolean)

    /**
     * Finish state is held for each update id, and reading an id that was never saved must still
     * return a Boolean.
     */
    fun saveUpdateId(id: Int, isFinish: Boolean)
    fun getUpdateId(id: Int): Boolean

    fun getLastBtMac(): String
    fun saveLastBtMac(btMac: String)
    /**
     * Nullable while getLastBtMac is not, so a missing device name reaches callers as null.
     */
    fun getLastDeviceName(): String?
    fun saveLastDeviceName(deviceName: String)

    /**
     * OfflineListTypeToken in this package describes the same List<OfflinePackage> type for Gson.
     * The getter is nullable, so an absent list can be told apart from an empty one.
     */
    fun saveOfflineListData(voice: List<OfflinePackage>)
    fun getOfflineListData(): List<OfflinePackage>?

    fun saveofflineSelectModel(voice: OfflinePackage)
    fun getofflineSelectModel(): OfflinePackage?

    fun firstTipsShow(): Boolean
    fun saveFirstTipsShow(close: Boolean)

    fun getDefaultSetAudioField(): FieldBean

    fun getMultilingualModel(): MultilingualModel

    fun saveVoiceLangCodeTimbres(voiceCode: String, language: LanguageBean)
    /**
     * Accepts a null code, and its result is nullable, so callers must handle a missing
     * LanguageBean.
     */
    fun getVoiceLangCodeTimbres(voiceLangCode: String?): LanguageBean?
    fun defalutLanguageBean(): GlobalBean
    fun getSetAudioTranscription(): LanguageBean
    fun saveAudioTranscription(list: LanguageBean)
    /**
     * The only nullable audio setting getter here; getSetAudioField and getSetAudioTranscription
     * return non-null values.
     */
    fun getSetAudioDialect(): DialectBean?
    fun getSetAudioField(): FieldBean
    fun saveMultilingualModel(entity: MultilingualModel)
    fun getFromLanguageAudioVideoTranslation(): LanguageBean
    fun saveFromLanguageAudioVideoTranslation(fromLanguage: LanguageBean)
    fun getToLanguageAudioVideoTranslation(): LanguageBean
    fun saveToLanguageAudioVideoTranslation(toLanguage: LanguageBean)
    fun getFromLanguageSimultaneousInterpretation(): LanguageBean
    fun saveFromLanguageSimultaneousInterpretation(fromLanguage: LanguageBean)
    fun getToLanguageSimultaneousInterpretation(): LanguageBean
    fun saveToLanguageSimultaneousInterpretation(toLanguage: LanguageBean)
    fun saveSelectLanguageTranslation(f: Boolean)
    fun isSelectLanguageTranslation(): Boolean

    fun saveFromLanguageTranslation(f: LanguageBean)
    fun isFistLauncherDevicesManager(): Boolean
    fun saveFistLauncherDevicesManager(f: Boolean)

    fun clearBtMac()
    /**
     * All three addresses default to null, so callers pass only the ones they have.
     */
    fun clearBtMacAndBleMappings(btMac: String? = null, leMac: String? = null, sppMac: String? = null)
    fun isSelectDefaultVoice(): Boolean
    fun saveSelectDefaultVoice(f: Boolean)
    fun getBtMac(headsetMac: String): String
    fun getBtMacForEarphoneBleMac(earphoneBleMac: String): String
    /**
     * The key comes first and the BT address second; getBtMac reads it back by the same key.
     */
    fun saveBtMacByHeadsetMac(bleMac: String, btMac: String)

    fun saveBleData(mac: String, lmacAddress: String, ble_uuid: String, ble_uuid_num: String)
    /**
     * Four strings go in on save, but three come back for a btMac, and the result is nullable.
     */
    fun getBleData(btMac: String): Triple<String, String, String>?
    fun saveEarphoneFirmwareVersion(earphoneBleMac: String, version: Int)
    /**
     * Returns an Int even for an address with no saved version, so the implementation chooses that
     * value.
     */
    fun getEarphoneFirmwareVersion(earphoneBleMac: String): Int
    fun removeEarphoneFirmwareVersion(earphoneBleMac: String)
    fun saveEarphoneCommandSppCapability(earphoneBleMac: String, isSupport13509: Boolean, updatedAt: Long)
    /**
     * Returns the flag together with the Long given as updatedAt, so callers can judge how old the
     * entry is. The result is nullable for a missing entry.
     */
    fun getEarphoneCommandSppCapability(earphoneBleMac: String): Pair<Boolean, Long>?
    fun removeEarphoneCommandSppCapability(earphoneBleMac: String)

    /**
     * leMac and sppMac default to null, so the BT address alone is enough for a call.
     */
    fun removeDeviceBleCachesByBtMac(btMac: String, leMac: String? = null, sppMac: String? = null)
    fun clearCache()
    /**
     * Wallpaper path and id each have a global form and a form for each device keyed by BT
     * address, and the two are read through separate getters.
     */
    fun setCustomWallpaperPath(filePath: String)
    fun setCustomWallpaperPathForDevice(deviceBtMac: String, filePath: String)
    fun getCustomWallpaperPath(): String?
    fun getCustomWallpaperPathForDevice(btMac: String): String?
    fun removeDeviceWallpaper(deviceBtMac: String)
    fun lastWallpaperId(): Int
    fun lastWallpaperIdForDevice(btMac: String): Int
    fun saveLastWallpaperId(id: Int)
    fun saveLastWallpaperIdForDevice(deviceBtMac: String, id: Int)
    /**
     * No saver in this interface takes a Boolean for dark mode; saveThemeMode stores an Int, and
     * how that maps to this result is up to the implementation.
     */
    fun isDarkMode(): Boolean
    fun saveThemeMode(mode: Int)
    fun getThemeMode(): Int
    /**
     * Writes the value that getUserId returns.
     */
    fun putUserId(customerId: String)
    fun saveWhetherToDisplayFlashingGuidance(isFlashingEnabled: Boolean)
    fun whetherToDisplayFlashingGuidance(): Boolean
    fun saveGlobalCabBleMac(globalCabBleMac: String)
    fun getGlobalCabBleMac(): String
    fun getNoteListFilter(): String
    fun saveNoteListFilter(noteListFilter: String)
    fun isLowLatencyOpen(): Boolean
    fun setLowLatencyOpen(newValue: Boolean)
    fun getAgentStatus(): Boolean
    fun getAiAutoPlay(): Boolean
    fun saveAiAutoPlay(aiAutoPlay: Boolean)
    fun saveAgentStatus(status: Boolean)

    /**
     * 是否显示总结提示弹窗
     */
    fun isShowSummarizeDialog(id: String): Boolean

    /**
     * Takes only an id and no Boolean, so the dialog state is recorded for each id and checked
     * through isShowSummarizeDialog with the same id.
     */
    fun saveShowSummarizeDialog(summarizeId: String)
    fun saveFromAudioSummary(fromAudioSummary: LanguageBean)
    fun getFromAudioSummary(): LanguageBean
    /**
     * Two strings go in, but getRemoteDomain returns one nullable RemoteDomainBean, so the
     * implementation builds the stored form.
     */
    fun saveRemoteDomain(domain: String, remoteDomain: String)
    fun getRemoteDomain(): RemoteDomainBean?
    fun isShowTrialTips(mSceneTypeCode: String): String
    //保存试用提示
    fun saveShowTrialTips(typeCode: String, value: String)

    /**
     * Accepts null, matching the nullable getter below; deletion has its own flag in
     * saveSampleNoteIsDeleted.
     */
    fun saveSampleNote(note : NoteInfo?)
    fun getSampleNote(): NoteInfo?
    fun getAiSceneAutoPlay(): Boolean
    fun saveAiSceneAutoPlay(status: Boolean)
    /**
     * Keyed by the NoteInfo itself, and clearNoteMindMap takes the same note to drop its entry.
     */
    fun getNoteMindMap(value: NoteInfo): String?
    fun saveNoteMindMap(noteInfo: NoteInfo, mindMap: String)
    fun clearNoteMindMap(noteInfo: NoteInfo)

    fun saveMivoViaMute(voice: Boolean)
    fun getMivoViaMute(): Boolean
    fun saveMivoViaCaptions(voice: Boolean)
    fun getMivoViaCaptions(): Boolean
    fun getMivoViaRequestId(): String
    fun saveMivoViaRequestId(voice: String)
    fun getVideoCall(): String
    fun saveVideoCall(voice: String)

    fun saveSampleNoteIsDeleted(voice: Boolean)
    fun getSampleNoteIsDeleted(): Boolean

    fun doYouAgreeToTheAgreement():Boolean
    fun doYouAgreeToTheAgreementVersion():Int
    /**
     * Writes the agreement flag and its version in one call, so through this contract the two
     * getters above are set together.
     */
    fun saveAgreeToTheAgreement(yn:Boolean,version:Int)

    fun getLastShowUpdateTime(): Long
    fun saveLastShowUpdateTime(voice: Long)

    fun getLastRequestNotification(): Long
    fun saveLastRequestNotification(voice: Long)
    
    fun isDeviceActivationPending(): Boolean
    fun saveDeviceActivationPending(voice: Boolean)

    fun saveServiceMode(voice: Int)
    fun getServiceMode(): Int

    /**
     * The caller passes in a Boolean named default, and the value is written by the saver below.
     */
    fun getPhoneticTranslationShowTranslation(default:Boolean):Boolean
    fun savePhoneticTranslationShowTranslation(voice: Boolean)

    fun getLanguageTranslationModel(): PhoneticTranslationModel
    fun saveLanguageTranslationModel(voice: PhoneticTranslationModel)

    fun getRecordMethod():IRecordMethod
    fun saveRecordMethod(voice: IRecordMethod)

    fun getLanguageTranslationAutoBroadcast(): Boolean
    fun saveLanguageTranslationAutoBroadcast(voice: Boolean)

    /**
     * Each permission string has its own Boolean.
     */
    fun getPermissionState(permission: String): Boolean
    fun savePermissionState(permission: String, state: Boolean)

    /**
     * The daily and weekly entries are separate Long values with their own savers.
     */
    fun saveUpdateEveryDay(updateTime: Long)
    fun getUpdateEveryDay(): Long

    fun saveUpdateWeek(updateTime: Long)
    fun getUpdateWeek(): Long

    /**
     * The debug switches that follow are each an independent Boolean pair.
     */
    fun saveBleTraceEnabled(enabled: Boolean)
    fun isBleTraceEnabled(): Boolean

    fun saveHeadsetTtsDownlinkDetailedLogEnabled(enabled: Boolean)
    fun getHeadsetTtsDownlinkDetailedLogEnabled(): Boolean
    fun getRemoteLogViewerEnabled():Boolean
    fun saveRemoteLogViewerEnabled(isEnabled: Boolean)
    fun saveEmailLoginDebugOverride(enabled: Boolean)
    fun getEmailLoginDebugOverride(): Boolean
}
