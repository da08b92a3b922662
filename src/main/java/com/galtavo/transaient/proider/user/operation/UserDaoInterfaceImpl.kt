/*
 * Keeps one Room database per user, cached by file name, and routes every DAO getter to the
 * currently selected one. init picks the cached user's database or the visitor database. switchDb
 * then reuses or builds that database, and switchDao swaps the current pointer and notifies the
 * switch callback. The getters need init or switchDb to have run first, because the current
 * database is lateinit. Each database is built with every migration up to version 10 and allows
 * queries on the main thread.
 */
package com.galtavo.transaient.proider.user.operation

import android.content.Context
import android.text.TextUtils
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.note.dao.MindMapDaoInterface
import com.galtavo.transaient.proider.note.dao.NoteDaoInterface
import com.galtavo.transaient.proider.note.dao.SummarizeDaoInterface
import com.galtavo.transaient.proider.user.dao.DatabaseInterface
import com.galtavo.transaient.proider.user.dao.UserDaoInterface
import com.galtavo.transaient.proider.user.dao.UserDatabases
import com.galtavo.transaient.proider.user.migration.v10.Migration9To10
import com.galtavo.transaient.proider.user.migration.v4.Migration3To4
import com.galtavo.transaient.proider.user.migration.v5.Migration3To5
import com.galtavo.transaient.proider.user.migration.v5.Migration4To5
import com.galtavo.transaient.proider.user.migration.v6.Migration3To6
import com.galtavo.transaient.proider.user.migration.v6.Migration4To6
import com.galtavo.transaient.proider.user.migration.v6.Migration5To6
import com.galtavo.transaient.proider.user.migration.v7.Migration3To7
import com.galtavo.transaient.proider.user.migration.v7.Migration4To7
import com.galtavo.transaient.proider.user.migration.v7.Migration5To7
import com.galtavo.transaient.proider.user.migration.v7.Migration6To7
import com.galtavo.transaient.proider.user.migration.v8.Migration3To8
import com.galtavo.transaient.proider.user.migration.v8.Migration4To8
import com.galtavo.transaient.proider.user.migration.v8.Migration5To8
import com.galtavo.transaient.proider.user.migration.v8.Migration6To8
import com.galtavo.transaient.proider.user.migration.v8.Migration7To8
import com.galtavo.transaient.proider.user.migration.v9.Migration3To9
import com.galtavo.transaient.proider.user.migration.v9.Migration4To9
import com.galtavo.transaient.proider.user.migration.v9.Migration5To9
import com.galtavo.transaient.proider.user.migration.v9.Migration6To9
import com.galtavo.transaient.proider.user.migration.v9.Migration7To9
import com.galtavo.transaient.proider.user.migration.v9.Migration8To9
import com.galtavo.transaient.ext.Log
import java.util.HashMap

class UserDaoInterfaceImpl(
        private val context: Context,
        private val userCacheHelper: UserCacheHelper, private val mUserDbSwitchCallback: UserDbSwitchCallback
) : DaoUserInterface {

    /**
     * This is set only in switchDao; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCurrentDatabase: DatabaseInterface

    /**
     * Opened databases are stored under their file name, so switching back to a user reuses the
     * same instance instead of opening a second one.
     */
    private val mDatabaseArrayMap: HashMap<String, DatabaseInterface> = HashMap()

    /**
     * These visitor constants are also read by UserDbInterfaceImpl to recognise the visitor id
     * "-1".
     */
    companion object {

        /**
         * 游客模式对应的 用户id
         */
        const val KEY_VISITOR_ID = -1

        /**
         * 游客模式对应的 数据库名称
         */
        const val DB_NAME_BY_VISITOR = "$KEY_VISITOR_ID.db"
    }


    /**
     * Registering every from-to pair gives Room direct paths. For example, a version-5 file
     * reaches 10 through Migration5To9 followed by Migration9To10.
     */
    @Synchronized
    private fun <T : RoomDatabase> createDataBase(context: Context, dbname: String, klass: Class<T>): T {
        return Room.databaseBuilder(context, klass, dbname)
                .addMigrations(Migration3To4())
                .addMigrations(Migration3To5())
                .addMigrations(Migration4To5())
                .addMigrations(Migration3To6())
                .addMigrations(Migration4To6())
                .addMigrations(Migration5To6())
                .addMigrations(Migration3To7())
                .addMigrations(Migration4To7())
                .addMigrations(Migration5To7())
                .addMigrations(Migration6To7())
                .addMigrations(Migration3To8())
                .addMigrations(Migration4To8())
                .addMigrations(Migration5To8())
                .addMigrations(Migration6To8())
                .addMigrations(Migration7To8())
                .addMigrations(Migration3To9())
                .addMigrations(Migration4To9())
                .addMigrations(Migration5To9())
                .addMigrations(Migration6To9())
                .addMigrations(Migration7To9())
                .addMigrations(Migration8To9())
                .addMigrations(Migration9To10())
                .allowMainThreadQueries()
                .build()
    }

    private fun initDb(context: Context, userId: String, dbname: String) {
        switchDb(context, userId, dbname)
    }


    /**
     * This swaps the active database, tells the callback who is now active, and may refresh user
     * info.
     */
    private fun switchDao(id: String, mCurrentDatabase: DatabaseInterface) {
        Log.e("检查user", "switchDao id=$id")
        // 首次切换时还没有旧的数据库
        val oldDbname = if (this::mCurrentDatabase.isInitialized) this.mCurrentDatabase.database().openHelper.databaseName else null
        this.mCurrentDatabase = mCurrentDatabase
        val newDbname = this.mCurrentDatabase.database().openHelper.databaseName
        // Visitor status comes from the file name, not from the id: only a database named "-1.db"
        // counts as the visitor.
        val isVisitor = TextUtils.equals(newDbname, DB_NAME_BY_VISITOR)
        // The callback fires on every switch, even when the same database is selected again.
        mUserDbSwitchCallback.userSwitch(id, isVisitor)
        // Refresh happens only when a logged-in user's file is reselected, for example old "42.db"
        // and new "42.db". The first switch, where old is null, or a move to another file skips
        // it.
        if (!isVisitor && !oldDbname.isNullOrEmpty() && TextUtils.equals(oldDbname, newDbname)) {
            ServiceHub.getUser().refreshUserInfo()
        }
    }


    /**
     * 初始化 dao db，在此过程中，判断当前是本地模式，还是用户模式
     */
    override fun init() {
        // An empty cached id means visitor mode. Otherwise the file name is the id plus ".db", so
        // id "abc" opens "abc.db".
        var userId = userCacheHelper.userId
        if (!TextUtils.isEmpty(userId)) {
            initDb(context, userId, userId + ".db")
        } else {
            initDb(context, KEY_VISITOR_ID.toString(), DB_NAME_BY_VISITOR)
        }
    }

    /**
     * The DAO getters delegate to whichever database was selected last, so the same call returns a
     * different DAO after a switch.
     */
    override fun mindMapDaoInterface(): MindMapDaoInterface {
        return mCurrentDatabase.mindMapInterface()
    }

    override fun noteDaoInterface(): NoteDaoInterface {
        return mCurrentDatabase.noteInterface()
    }

    override fun summarizeDaoInterface(): SummarizeDaoInterface {
        return mCurrentDatabase.summarizeInterface()
    }

    override fun switchDb(context: Context, userId: String, dbname: String) {
        // The cached database for this file is used when present; otherwise one is built and
        // cached before the switch.
        var di = mDatabaseArrayMap.get(dbname)
        if (di == null) {
            di = createDataBase(context, dbname, UserDatabases::class.java)
            mDatabaseArrayMap.put(dbname, di)
        }
        switchDao(userId, di)
    }

    override fun userDaoInterface(): UserDaoInterface {
        return mCurrentDatabase.uerInterface()
    }

}
