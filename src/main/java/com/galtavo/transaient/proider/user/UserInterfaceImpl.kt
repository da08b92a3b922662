/*
 * Manages the current user. init builds the DAO layer and the DB layer, and currentUser reads from
 * the DB layer. Before init it returns a visitor with id "-1". Switching a user saves the id to
 * the cache, swaps the per-user database when needed, notifies the switch listeners and stores the
 * user bean. init must run before the note, mind-map and summarize getters are used. The callback
 * given to init runs after every visitor switch, and after a user switch that asks for a
 * notification.
 */
package com.galtavo.transaient.proider.user

import app.reflect.getStringRes
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.login.UserRightCosBean
import com.galtavo.entity.user.UserInfo
import com.galtavo.entity.user.UserVm
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.note.MindMapInterface
import com.galtavo.transaient.proider.note.NoteInterface
import com.galtavo.transaient.proider.note.NoteInterfaceImpl
import com.galtavo.transaient.proider.note.SummarizeInterface
import com.galtavo.transaient.proider.user.operation.DaoUserInterface
import com.galtavo.transaient.proider.user.operation.UserCacheHelper
import com.galtavo.transaient.proider.user.operation.UserDaoInterfaceImpl
import com.galtavo.transaient.proider.user.operation.UserDbInterface
import com.galtavo.transaient.proider.user.operation.UserDbInterfaceImpl
import com.zenderex.atmosphere.protocol.user.UserSwitchListener

class UserInterfaceImpl : UserInterface {

    /**
     * Shared by the DAO and DB layers. It holds the saved user id.
     */
    private val userCacheHelper = UserCacheHelper(ServiceHub.cacheInterface)

    /**
     * Assigned only in init, so reading these earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mMindMapInterface: MindMapInterface
    private lateinit var mNoteInterface: NoteInterfaceImpl
    private lateinit var mSummarizeInterface: SummarizeInterface

    private var mPostLoginEvent: (() -> Unit)? = null

    /**
     * Stays null until init runs, which sends currentUser down the visitor fallback.
     */
    private var mUserInterface: UserDbInterface? = null
    private var mDaoInterface: DaoUserInterface? = null

    override val currentUser: UserInfo get() {
        // Without the DB layer, each call builds a new visitor UserInfo with the localized visitor
        // nickname instead of reading stored data.
        val userInterface = mUserInterface ?: return UserInfo("-1").apply { this.nickName = getStringRes(
            R.string.tourists_21b0ef
        ) }.apply {
            Log.i("AAAAAAAAAAAA","getCurrentUser: visitorBean=$this")
        }
        return userInterface.requestCurrentUser()
    }

    override val userId: String get() {
        return currentUser.userId
    }


    fun getNoteInterface(): NoteInterface {
        return mNoteInterface
    }

    fun getMindMapInterface(): MindMapInterface {
        return mMindMapInterface
    }

    fun getSummarizeInterface(): SummarizeInterface {
        return mSummarizeInterface
    }

    override fun init(context: Context, postLoginEventAction: (() -> Unit)?) {
        mPostLoginEvent = postLoginEventAction

        // The DAO runs this callback after a database switch. It re-inits the DB layer for the new
        // id and then calls each listener in insertion order. Each call is wrapped on its own, so
        // one listener that throws does not skip the rest.
        mDaoInterface = UserDaoInterfaceImpl(context,userCacheHelper) { userId, switchByDuoDian ->
            (mUserInterface as UserDbInterfaceImpl).init(userId, switchByDuoDian)
            Log.e("userSwitchListeners", "userSwitchListeners.size=${userSwitchListeners}")
            (userSwitchListeners as ArrayList<UserSwitchListener>).forEach {
                try {
                    it.onSwitchUser(userId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The DAO must exist before this line because the DB layer wraps it. The switch callback
        // above reads mUserInterface, which becomes non-null only from here.
        mUserInterface = UserDbInterfaceImpl(mDaoInterface as UserDaoInterfaceImpl, userCacheHelper)

        // Runs after both layers exist, so the DAO can use the switch callback.
        mDaoInterface?.init()

        //笔记相关
        mNoteInterface = NoteInterfaceImpl {
            mDaoInterface!!.noteDaoInterface()
        }

        //思维导图相关
        mMindMapInterface = MindMapInterface {
            mDaoInterface!!.mindMapDaoInterface()
        }

        //总结相关
        mSummarizeInterface = SummarizeInterface {
            mDaoInterface!!.summarizeDaoInterface()
        }
    }

    private fun postLoginEvent() {

        mPostLoginEvent?.invoke()
    }


    /**
     * The order matters: the id is saved, then the database is switched, so the bean below is
     * written into the new user's database, and the event fires last.
     */
    override fun switchUser(user: UserVm) {
        userCacheHelper.run {
            saveUserId(user.model.userId)
        }

        switchUserDao(userId = user.model.userId)

        mUserInterface?.insertUserBean(user.model)
        if (user.isRefreshNotification) {
            postLoginEvent()
        }
    }

    /**
     *
     * 1、把用户id切换到游客的id
     * 2、把userDao切换到游客的userDao
     */
    override fun switchVisitor() {
        Log.e("检查user", "db switchVisitor")

        // Any failure while clearing the id, the tokens or the DAO is only printed, so
        // postLoginEvent below still runs.
        try {
            userCacheHelper.run {
                saveUserId("-1")
            }
            ServiceHub.cacheInterface.saveVoiceToken("")
            ProviderApplicationInfo.setCurrentToken("")
            switchUserDao(isVisitor = true, "-1")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        postLoginEvent()

    }

    /**
     * 更新user的内容，无需post LoginEvent
     */
    override fun updateUser(user: UserInfo) {
        Log.e("UserInterfaceImpl", "updateUser")
        //当前登录的用户
        if (TextUtils.equals(user.userId, currentUser.userId)) {
            mUserInterface?.insertUserBean(user)
        }
    }

    /**
     * 更新当前用户中id相同的权益，没有则添加，然后重新切换当前用户(不发送登录事件)
     */
    override fun refreshUserRight(orNull: UserRightCosBean) {
        // Read once and changed in place. For example, if the rights hold ids [a, b], an incoming
        // b replaces index 1 and an incoming c gives [a, b, c].
        val currentUser = this.currentUser
        val index = currentUser.userRightCos.indexOfFirst { it.id == orNull.id }
        if (index >= 0) {
            currentUser.userRightCos[index] = orNull
        } else {
            currentUser.userRightCos.add(orNull)
        }
        // The id is unchanged, so switchUserDao does nothing. The updated bean is stored and no
        // login event is posted, because the flag is false.
        com.galtavo.transaient.proider.user.switchUser(UserVm(currentUser).apply {
            isRefreshNotification = false
        })
    }

    /**
     * Switches when the caller forces it or the id differs from the current one. If the DAO was
     * never built, init is rerun with the stored callback. The database file is named from the id,
     * for example "42.db".
     */
    private fun switchUserDao(isVisitor: Boolean = false, userId: String) {
        if (isVisitor || userId != currentUser.userId) {//切换的为不为当前用户，则切换dao
            if (mDaoInterface == null) {
                init(Utils.getApp(), mPostLoginEvent)
            }
            mDaoInterface?.switchDb(Utils.getApp(), userId, "$userId" + ".db")
        }
    }

    /**
     * add accepts duplicates, and remove drops only the first matching entry.
     */
    private var userSwitchListeners: MutableList<UserSwitchListener> = ArrayList()

    override fun addUserSwitchListener(listener: UserSwitchListener) {
        userSwitchListeners.add(listener)
    }

    override fun removeUserSwitchListener(listener: UserSwitchListener) {
        userSwitchListeners.remove(listener)
    }
}
