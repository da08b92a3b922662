/*
 * Runs app startup configuration and serves cached or merged server data. init launches three
 * independent coroutines on the app scope: a global-config fetch whose exceptions are printed,
 * picking the AI model language from the device locale, and an app update check. requestAllScene
 * and requestUserInfo each serialize callers with their own Mutex. Scenes are cached in memory
 * after the first non-empty fetch, while user info is fetched again on every call and merged with
 * the stored user. global takes the user-info mutex too, so it and requestUserInfo wait on each
 * other.
 */
package com.galtavo.transaient.proider.configuration

import android.text.TextUtils
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.audio.SceneBean
import com.galtavo.entity.general.GlobalBean
import com.galtavo.entity.note.NoteCheckBean
import com.galtavo.entity.user.UserInfo
import com.galtavo.transaient.AiModelDefaults
import com.galtavo.transaient.ServiceHub
import app.error.launchDefault
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.player.createChineseLanguage
import app.player.createEnglishLanguage

class ConfigurationImpl {
    private val requestAllScene: Mutex = Mutex()
    private val requestUserInfo: Mutex = Mutex()
    /**
     * Filled only by requestAllScene; an empty or failed fetch leaves it empty, so the next call
     * fetches again.
     */
    private val sceneLists = mutableListOf<SceneBean>()

    fun init() {
        ServiceHub.appScope.launchDefault {
            launch {
                try {
                    global(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            launch {
                //ai模型语言默认跟随手机
                if (TextUtils.equals(Locale.getDefault().language, "zh")) {
                    AiModelDefaults.currentLanguage = createChineseLanguage()
                } else {
                    AiModelDefaults.currentLanguage = createEnglishLanguage()
                }
            }
            launch {
                ServiceHub.http.update().updateApp()
            }
        }
    }

    /**
     * Deletes local cloud notes that the server reports as absent. Returns early when logged out,
     * when there are no cloud notes, or when the check request fails.
     */
    private suspend fun checkNote() {
        if (!ServiceHub.user.isLogin) {
            return
        }
        val notes = ServiceHub.note.queryAllNote(NoteTabType.ALLNoteTabType)
        val cloudNote = notes.filter { it.isCloudNote }
        val cloudIds = cloudNote.map { it.noteNetId }
        if (cloudIds.isEmpty()) {
            return
        }
        val result = ServiceHub.http.note().noteCheck(cloudIds)
        if (result.isFailure) {
            return
        }
        val resultFromBeans: List<NoteCheckBean> = result.getOrThrow()
        for (note in resultFromBeans) {
            // Only ids that were sent are acted on, so entries returned for other ids are ignored.
            if (cloudIds.contains(note.id)) {
                //后台不存在笔记，但手机端存在笔记
                if (!note.check) {
                    ServiceHub.note.deleteNoteByNetId(note.id)
                }
            }
        }
    }

    suspend fun requestAllScene(): List<SceneBean> {
        return requestAllScene.withLock {
            if (sceneLists.isEmpty()) {
                val scene =
                    ServiceHub.http.general().requestAllScene().getOrNull() ?: emptyList()
                sceneLists.addAll(scene)
            }
            // Callers receive this same list instance, not a snapshot.
            sceneLists
        }
    }

    suspend fun requestUserInfo(): UserInfo? {
        return requestUserInfo.withLock {
            if (!ServiceHub.user.isLogin) {
                // A logged-out caller gets the stored user without a network call.
                return@withLock ServiceHub.user.currentUser
            }
            val bean = ServiceHub.http.login().info().getOrNull()
            if (bean != null) {
                // The fetched user takes the local token and account type. For "email" accounts a
                // blank email falls back to the stored one and mobile is cleared; otherwise it is
                // the reverse, so only one contact field stays set.
                val userCopy = UserInfo.copyUser(bean)
                //拷贝当前用户的token
                val currentUser = ServiceHub.user.currentUser
                userCopy.token = currentUser.token
                val accountTypeStrict = currentUser.accountTypeStrict
                userCopy.accountType = accountTypeStrict
                if (accountTypeStrict == "email") {
                    if (userCopy.email.isNullOrEmpty()) {
                        userCopy.email = currentUser.email
                    }
                    userCopy.mobile = ""
                } else {
                    if (userCopy.mobile.isNullOrEmpty()) {
                        userCopy.mobile = currentUser.mobile
                    }
                    userCopy.email = ""
                }
                userCopy
            } else {
                ServiceHub.user.currentUser
            }
        }
    }

    suspend fun global(cache: Boolean = false): GlobalBean? {
        return requestUserInfo.withLock {
            // If the request fails, the default language bean from cacheInterface is returned
            // instead.
            ServiceHub.http.general().global(cache).getOrNull() ?: ServiceHub.cacheInterface.defalutLanguageBean()
        }
    }

}
