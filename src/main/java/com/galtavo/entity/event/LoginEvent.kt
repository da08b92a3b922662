/*
 * Login event whose integer flag defaults to 0, and only 1 counts as success.
 */
package com.galtavo.entity.event

import java.io.Serializable

class LoginEvent(private var isLogin: Int = 0) : PostEvent(), Serializable {

    fun isOk(): Boolean{
        return isLogin == 1
    }

}
