/*
 * Declares suspending permission requests that each take an Activity and return Boolean, except
 * screen capture, which returns a nullable Intent. It also declares non-suspending has-checks that
 * need no Activity.
 */
package com.galtavo.transaient.base

import app.permission.PermissionResult

import android.app.Activity
import android.content.Intent
import com.hjq.permissions.permission.base.IPermission

interface IInitPermission {
    /**
     * PermissionResult here is the one imported from app.permission, which takes precedence over
     * the same-package data class.
     */
    suspend fun requestPermission(activity: Activity, permission: IPermission, mPermissionResult: PermissionResult):Boolean

    suspend fun requestReadAudioPermission(activity: Activity):Boolean

    suspend fun requestReadMediaImagesPermission(activity: Activity):Boolean

    suspend fun requestTakePicturesPermission(activity: Activity):Boolean

    suspend fun requestNotificationBarMessage(activity: Activity):Boolean

    suspend fun requestScreenCapturePermission(activity: Activity):Intent?

    suspend fun requestRecordPermission(activity: Activity):Boolean

    suspend fun requestBlePermission(activity: Activity):Boolean

    suspend fun requestBleScanPermission(activity: Activity):Boolean

    /**
     * Takes the permission as a String, unlike the IPermission used by requestPermission.
     */
    fun hasPermission(permission:String):Boolean

    fun hasRecordPermission():Boolean

    fun hasBlePermission():Boolean

    fun hasBleScanPermission():Boolean

    fun hasBleLocationPermission():Boolean
}
