/*
 * Drives the pay screen against a local BackendStandIn. setUp starts the backend, installs the
 * configuration and the loading-dialog factory, signs a user in and then initialises
 * ServiceHub.user, so each test starts with an account. The first test reaches the page through
 * TheRouter, waits for the goods list, taps buy and follows the order into the PayChannelDialog
 * and then to the server's order status. The second test leaves the UI out: it creates an order
 * over HTTP, marks it paid on the backend and starts the order query, which must set the page's
 * result code.
 */
package com.galtavo.transaient.ui.pay

import android.app.Application
import app.flags.BleFeatureFlags
import app.router.RouteRegistry
import backend.BackendStandIn
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.ui.pay.dialog.PayChannelDialog
import com.galtavo.transaient.ui.pay.view.PayGoodsRecyclerView
import com.galtavo.transaient.waitFor
import com.zenderex.therouter.TheRouter
import dialog.DialogManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Pay: the route lists the goods on sale; buying makes an order and offers its pay channels; the channel's answer leaves it unpaid. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayActivityTest {
    /**
     * JUnit makes a new instance of the class for each test, so each test gets its own backend,
     * which tearDown stops.
     */
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        ServiceHub.configuration = ConfigurationImpl()
        DialogManager.setFactory(null, BaseLoadingDialogFactory()) // the loading dialog that App sets
        signInForApp(backend, "13800000031")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun buyingOrdersTheGoodsAndTheChosenChannelLeavesTheOrderUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        // TheRouter is initialised and the routes registered before build(...).navigation resolves
        // the pay route. Under Robolectric the navigation only records a started intent, which the
        // next lines turn into a real activity.
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/pay").navigation(app)
        // nextStartedActivity is the intent the route produced, so the page is built with whatever
        // extras the route put on it.
        val page = Robolectric.buildActivity(PayActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        var goods: PayGoodsRecyclerView? = null
        // Polls until the VipListFragment's recycler reports two goods. goods is looked up again
        // on each try, because the fragment or its view may not exist yet on the early tries.
        waitFor {
            goods = page.get().supportFragmentManager.fragments.filterIsInstance<VipListFragment>()
                .firstOrNull()?.view?.findViewById(com.galtavo.transaient.R.id.goods_recycler_view)
            goods?.adapter?.itemCount == 2
        }

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the buttons' 200 ms tap throttle
        // Taps the first view with this id in the page's view hierarchy.
        page.get().findViewById<android.view.View>(com.galtavo.transaient.R.id.item_vip_button)!!.performClick()
        // The channel dialog appears some time after the tap, so the test waits for it to show
        // before it reads the latest dialog.
        waitFor { (ShadowDialog.getLatestDialog() as? PayChannelDialog)?.isShowing == true }
        val channels = ShadowDialog.getLatestDialog() as PayChannelDialog
        // The dialog carries the goods that was tapped (id "1"), the two channels the backend
        // offers in this order, and the order created for them.
        assertEquals("1", channels.goodsVm.model.id)
        assertEquals(listOf("alipay_app", "wx_app"), channels.channels.map { it.code })
        val orderId = channels.orderInfo.orderId

        // Remembers the loading dialog that is current before paying, so the wait below can tell
        // it apart from the new one shown for the payment.
        val ordering = page.get().mLoadingDialog
        channels.binding.btnPayChannelConfirm.performClick() // Alipay, the channel chosen first
        // The payment's loading dialog closes on the channel's answer.
        waitFor { page.get().mLoadingDialog.let { it != null && it !== ordering && !it.dialog.isShowing } }
        // Asks the server directly for the order's result. Status 0 is the value this test expects
        // for an order left unpaid.
        val check = runBlocking { ServiceHub.getHttp().pay().inspectPayResult(orderId).getOrThrow() }
        assertEquals(0, check.status)
        // Destroys the activity so it does not outlive the test.
        page.destroy()
    }

    @Test
    fun anOrderPaidOnTheServerIsConfirmedAndThePageReportsIt() {
        val page = Robolectric.buildActivity(PayActivity::class.java).setup()
        // Creates the order for goods id "2" straight over HTTP with the signed-in account,
        // without going through the goods list.
        val order = runBlocking { ServiceHub.getHttp().pay().createOrder("2").getOrThrow() }
        backend.markPaid(order.orderId, "Alipay") // the billing service's confirmation, which only a test gives
        BleFeatureFlags.queryOrder(order) // what a channel's paid answer starts
        // Polls until the query started above makes the page set result code 11, the value this
        // test treats as the page's report.
        waitFor { page.get().resultCode == 11 }
        page.destroy()
    }
}
