/*
 * Room generates the SQL behind UserDaoInterface from these annotations.
 */
package com.galtavo.transaient.proider.user.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galtavo.entity.user.UserInfo

/** 用户表操作接口 */
@Dao
interface UserDao : UserDaoInterface {
    @Query("SELECT * FROM user")
    override fun loadAllUsers(): List<UserInfo>

    /**
     * Null when no row has that user_id.
     */
    @Query("SELECT * FROM user WHERE user_id = :userId")
    override fun loadUserById(userId: String): UserInfo?

    @Query("DELETE FROM user")
    override fun deleteAllUsers()

    /**
     * A row that conflicts with a stored one replaces it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    override fun insertUsers(vararg users: UserInfo)

    /**
     * Rows are matched by primary key.
     */
    @Update
    override fun updateUser(vararg users: UserInfo)
}
