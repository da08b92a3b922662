/*
 * Checks the Bluetooth permission flow of PermissionRequester on a Robolectric FragmentActivity.
 * The helper request starts requestBlePermission in a main-thread coroutine, runs the looper until
 * the explanation dialog shows, then either presses its button or cancels it. It returns a reader
 * for the coroutine's result, which stays null while the system request is unanswered. The test
 * first declines, then agrees, grants BLUETOOTH_CONNECT, and feeds the answer back through
 * onRequestPermissionsResult.
 */
package app.permission

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.R
import com.galtavo.transaient.base.RequestAtmospherePermissionsDialog
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A Bluetooth permission request: the explanation dialog first, then the system's request, and
 * the answer the user gives there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionRequesterTest {

    /**
     * The result is read through the returned lambda because the coroutine sets it later, after
     * the test has driven the dialog and the permission answer.
     */
    private fun request(activity: FragmentActivity, agree: Boolean): () -> Boolean? {
        var result: Boolean? = null
        // UNDISPATCHED starts the coroutine at once on the calling thread and runs it until its
        // first suspension, so the request has begun before the looper is idled.
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            result = PermissionRequester().requestBlePermission(activity)
        }
        // Idling the main looper lets the dialog be shown, so getLatestDialog can return it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as RequestAtmospherePermissionsDialog
        if (agree) {
            dialog.findViewById<View>(R.id.dialog_permission_btn)!!.performClick()
        } else {
            dialog.cancel()
        }
        // The second idle lets the coroutine resume after the click or the cancel.
        shadowOf(Looper.getMainLooper()).idle()
        return { result }
    }

    @Test
    fun theSystemIsAskedOnlyAfterTheUserAgreesAndItsAnswerIsReturned() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Closing the explanation without agreeing asks the system nothing and denies.
        val declined = request(activity, agree = false)
        assertNull(shadowOf(activity).lastRequestedPermission)
        assertEquals(false, declined())

        val granted = request(activity, agree = true)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.BLUETOOTH_CONNECT), asked.requestedPermissions.toList())
        // After agreeing, the result stays null until the system answers.
        assertNull(granted())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        // The answer is delivered with the request code and permissions that the activity actually
        // asked for, so the requester can match it.
        activity.onRequestPermissionsResult(
            asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED)
        )
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, granted())
        assertTrue(PermissionRequester().hasBlePermission())
        // Only BLUETOOTH_CONNECT was granted, so the scan permission check still fails.
        assertFalse(PermissionRequester().hasBleScanPermission())
    }
}
