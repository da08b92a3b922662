package app.lifecycle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.loadstate.LoadingDefault
import app.loadstate.PageStateHost
import app.loadstate.StatefulView
import com.galtavo.transaient.ui.page.callback.LoadingCallback
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.galtavo.transaient.ui.set.manage.page.ManagerEmptyCallback
import app.tws.BleController
import kotlinx.coroutines.cancelChildren
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.loading.dialog.LoadingDialog
import com.blankj.utilcode.util.UriUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.net.URLConnection

/**
 * The coroutine scope of a lifecycle owner (an activity, fragment or dialog), under the names its
 * callers use: work launched there ends when the owner is destroyed.
 */
object LifecycleScopes {
    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun lifecycleScopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun of(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** Closes the loading dialog that the owner's step showed. */
    @JvmStatic
    fun hideLoading(owner: LifecycleOwner) = LoadingDialog.dismiss()

    /** Opens the calendar's new event with the title at the time (milliseconds). */
    @JvmStatic
    fun addSchedule(context: Context, title: String, time: Long) {
        val intent = Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, time)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Closes the page. */
    @JvmStatic
    fun finishActivity(activity: Activity) = activity.finish()

    /** Cancels the work running in the owner's scope; the scope stays open for new work. */
    @JvmStatic
    fun cancelScope(owner: LifecycleOwner) = owner.lifecycleScope.coroutineContext.cancelChildren()

    /** Before a page loads again (a retry from its error page), it shows loading until the content comes. */
    @JvmStatic
    fun prepare(page: StatefulView) = page.showLoading(LoadingDefault.INSTANCE)

    /** A page whose content could not be loaded shows the network error page. */
    @JvmStatic
    fun onLoadFailed(page: StatefulView) = page.showNetError()

    /** A load that the page reported as failed shows the network error page. */
    @JvmStatic
    fun onLoadError(page: StatefulView) = page.showNetError()

    /** Set once the location settings screen, opened for the device search, has returned. */
    @JvmField
    var gpsResultReceived = false

    /** Whether the phone's location (GPS) is on, which a Bluetooth scan needs. */
    @JvmStatic
    fun isGpsEnabled(context: Context): Boolean =
        context.getSystemService(LocationManager::class.java)?.let { LocationManagerCompat.isLocationEnabled(it) } == true

    /**
     * Whether the connected earphones can transcribe a call: call recording runs over their SPP command channel, so
     * that channel must be open.
     */
    @JvmStatic
    fun supportsCallTranscription(deviceManager: IDeviceManager): Boolean =
        deviceManager.isEarphoneConnected() && BleController.getTwsState().earphoneSppConnected

    /** True while the earphones or their case are connected. */
    @JvmStatic
    fun isConnected(deviceManager: IDeviceManager): Boolean =
        deviceManager.isEarphoneConnected() || deviceManager.isCabConnected()

    /** Closes [activity] with the parameter-error tip: the data it was opened with cannot be read. */
    @JvmStatic
    fun finishWithError(activity: com.galtavo.transaient.ui.base.BaseDataBindActivity<*>) {
        activity.showErrorTip(activity, activity.getString(com.galtavo.transaient.R.string.parameter_exception_906262))
        activity.finish()
    }

    /** The manage screen has no cloud note to list: its own empty page (ManagerEmptyCallback). */
    @JvmStatic
    fun handlerError(activity: ManageActivity) {
        activity.getCurrentPageState()?.showDefaultState(ManagerEmptyCallback::class.java)
    }

    /** A load that ended with nothing to list: the manage screen's own empty page, as above. */
    @JvmStatic
    fun showEmptyState(activity: ManageActivity) = handlerError(activity)

    /** A reload from the page's empty or error state shows the loading page again until the load answers. */
    @JvmStatic
    fun reloadOnSuccess(page: PageStateHost) {
        page.getCurrentPageState()?.showDefaultState(LoadingCallback::class.java)
    }

    /**
     * Offers an exported file to the apps that take it (the system's share sheet), as a content
     * link of utilcode's file provider that the receiver may read.
     */
    @JvmStatic
    fun shareExportFile(file: File) {
        val send = Intent(Intent.ACTION_SEND)
            .setType(URLConnection.guessContentTypeFromName(file.name) ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        Utils.getApp().startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun shareFile(file: File) = shareExportFile(file)

    /** A file downloaded for an export is ready: it is shared as above. */
    @JvmStatic
    fun notifyFileReady(file: File) = shareExportFile(file)
}
