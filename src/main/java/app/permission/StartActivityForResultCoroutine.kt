/*
 * Starts an activity for a result through a helper fragment and suspends until
 * ActivityResultResumer resumes the continuation with a nullable value.
 */
package app.permission

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.zenderex.therouter.router.fragment.ActivityResultRequest
import kotlin.coroutines.suspendCoroutine

suspend fun startActivityForResult(
    activity: Activity, intent: Intent
) = suspendCoroutine<Any?> { continuation ->
    (activity as FragmentActivity).let {
        ActivityResultRequest(it).fragment.startForResult(
            intent, ActivityResultResumer(continuation)
        )
    }
}
