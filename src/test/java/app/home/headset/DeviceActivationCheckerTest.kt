package app.home.headset

import android.app.Application
import androidx.fragment.app.FragmentActivity
import backend.BackendStandIn
import com.galtavo.transaient.HeadsetDeviceManagerTest
import com.galtavo.transaient.IAppInterfaceImpl
import com.zenderex.atmosphere.protocol.IAppInterface
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.main.home.view.BleConnectView
import com.galtavo.transaient.waitFor
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The earbuds' activation check: the home screen's connect view asks the back end about the connected set and offers a new one its activation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceActivationCheckerTest {
    private val earbuds = HeadsetDeviceManagerTest.connectEarbuds()
    private val backend = BackendStandIn()
    private var page: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        // The page and the back end that the test opened close with it, as the screens' and back end's tests close theirs.
        page?.pause()?.stop()?.destroy()
        HeadsetDeviceManagerTest.disconnectEarbuds(earbuds)
        backend.stop()
    }

    @Test
    fun connectedEarbudsNotYetActivatedAreOfferedTheActivation() {
        HeadsetDeviceManagerTest.connectCase(earbuds)
        // the app's interface, which App registers: the MACs that each call to the back end carries come from it
        TheRouter.addServiceProvider(IAppInterface::class.java, IAppInterfaceImpl())
        startBackendForApp(backend)
        signInForApp(backend, "13800000071")
        ServiceHub.user.init(RuntimeEnvironment.getApplication(), null)

        page = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = page!!.get()
        val view = BleConnectView(activity)
        activity.setContentView(view)
        view.lifecycleOwner = activity
        // what the view runs once the case's link is up
        BleConnectAction(view, 4).invoke()

        val checker = view.wallpaperController
        // the set the back end answered for
        waitFor { checker.deviceAddress != null }
        assertEquals(earbuds.caseAddress, checker.deviceAddress)
        waitFor { checker.activationDialog?.isShowing == true }
        checker.activationDialog!!.dismiss()
    }
}
