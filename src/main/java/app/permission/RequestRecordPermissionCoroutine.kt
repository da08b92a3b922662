/*
 * Suspending wrapper that hands the record permission request to the given requester.
 */
package app.permission

import android.app.Activity

suspend fun requestRecordPermissionCoroutine(
    permissionRequester: PermissionRequester,
    activity: Activity
) = permissionRequester.requestRecordPermission(activity)
