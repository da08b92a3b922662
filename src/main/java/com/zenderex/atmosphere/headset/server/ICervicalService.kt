/*
 * Declares a suspending setter and query for the cervical setting; the setter's value defaults to
 * 10 when omitted.
 */
package com.zenderex.atmosphere.headset.server

interface ICervicalService {
    //颈椎按摩
    suspend fun setCervicalOpen(value:Int = 10): Boolean?
    suspend fun  isCervicalOpen():Boolean?
}
