/*
 * Holds the current UserInfo in memory, backed by the user table of whichever database
 * DaoUserInterface currently selects, and mirrors its id into the user cache. init makes sure that
 * table holds a row for the given id. Inserts and updates write through and refresh both the
 * in-memory bean and the cached id. requestCurrentUser falls back to a visitor user when nothing
 * is loaded.
 */
package com.galtavo.transaient.proider.user.operation

import app.reflect.getStringRes
import android.text.TextUtils
import com.galtavo.entity.user.UserInfo
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log

class UserDbInterfaceImpl(
        private val userDaoUserInterface: DaoUserInterface,
        private val cacheAccessor: UserCacheHelper
) : UserDbInterface {

    /**
     * This is null until init, an insert, an update or requestCurrentUser sets it.
     */
    private var userBean: UserInfo? = null


    /**
     * 如果是游客的话，直接创建一个 userBean，并且命名为"游客"
     */
    private fun createUserBean(userId: String, isVisitor: Boolean) {
        var userInfo = UserInfo(userId)

        // Only visitors get a default nickname; a real user starts with an empty one.
        val defaultName = if (isVisitor) getStringRes(R.string.tourists_21b0ef) else ""
        userInfo.nickName = defaultName
        insertUserBean(userInfo)

        userBean = userInfo
    }

    /**
     * 初始话用户数据，如果当前数据库中没有就创建用户数据，如果有就获取一下
     * 获取到之后 验证一下 数据库中存储的数据id 是否和 传入的 id 一样，不一样就删除旧数据，创建新数据
     */
    override fun init(userId: String, isVisitor: Boolean) {
        var isCreateUser = false
        val allUsers = userDaoUserInterface.userDaoInterface().loadAllUsers()
        if (allUsers.size == 0) {
            createUserBean(userId, isVisitor)
            isCreateUser = true
        }
        // If the table has rows but none for this id, all rows are deleted and a fresh user is
        // created, for example when a visitor row meets a real id.
        var dbUserBean = userDaoUserInterface.userDaoInterface().loadUserById(userId)
        if (dbUserBean == null) {
            userDaoUserInterface.userDaoInterface().deleteAllUsers()
            createUserBean(userId, isVisitor)
        } else {
            if (!isCreateUser) {
                // 如果用户是在当前新建的，就不需要在更新了
                updateUserBean(dbUserBean)
            }
        }
    }

    override fun insertUserBean(userBean: UserInfo) {
        val userById = userDaoUserInterface.userDaoInterface().loadUserById(userBean.userId)
        // Insert happens only when the id is absent; an existing id goes to updateUserBean instead
        // of producing a duplicate row.
        if (userById == null) {
            userDaoUserInterface.userDaoInterface().insertUsers(userBean)
            this.userBean = userBean
            cacheAccessor.saveUserId(userBean.userId)
        } else {
            // 如果存储的用户和传入的userbean 是一样的，就跟新信息
            updateUserBean(userBean)
        }
    }

    /**
     * 请求当前的用户
     */
    override fun requestCurrentUser(): UserInfo {

        var user = userBean
        if (user == null) {
            val userId = cacheAccessor.userId
            // A cached non-visitor id with no bean loaded triggers DAO init and then the whole
            // lookup again. This keeps repeating until userBean is non-null or the cached id
            // changes.
            if (!TextUtils.isEmpty(userId)) {
                if (!TextUtils.equals(userId, UserDaoInterfaceImpl.KEY_VISITOR_ID.toString())) {
                    userDaoUserInterface.init()
                    Log.e("检查user", "requestCurrentUser user==null  userId=$userId")
                    return requestCurrentUser()
                } else {
                    // This visitor fallback is kept in memory only and is not inserted into the
                    // database.
                    user = UserInfo(UserDaoInterfaceImpl.KEY_VISITOR_ID.toString())
                    user.nickName = getStringRes(R.string.tourists_21b0ef)

                }
            } else {
                user = UserInfo(UserDaoInterfaceImpl.KEY_VISITOR_ID.toString())
                user.nickName = getStringRes(R.string.tourists_21b0ef)
            }
            userBean = user
        }
        return user
    }

    override fun updateUserBean(userBean: UserInfo) {
        Log.e("检查user", "更新前的信息: ${this.userBean}  \n更新后的信息: $userBean")
        userDaoUserInterface.userDaoInterface().updateUser(userBean)
        this.userBean = userBean
        // The cached id is rewritten on every update, so it follows whichever user was saved last.
        cacheAccessor.saveUserId(userBean.userId)
    }
}
