/*
 * Each test signs a fresh account in to the backend and creates its orders straight through the
 * pay API. It then opens OrderListActivity or OderDetailsActivity and polls their views. setUp
 * keeps this order: start the backend, set the configuration and the loading-dialog factory, sign
 * in, then initialise the user service. Paid orders are marked as paid by the backend after they
 * are created. The tests cover which orders the list shows, a first page of ten followed by one
 * more, load-more on an empty list, a retry from the error page after the token is restored, the
 * details with delete, and details opened without an id.
 */
package com.galtavo.transaient.ui.order

import android.app.Application
import android.content.Intent
import app.loadstate.ErrorInfo
import app.loadstate.ErrorState
import app.order.OrderListRefreshListener
import app.ui.click.EmptyLayoutState
import app.ui.click.ErrorLayoutState
import backend.BackendStandIn
import com.galtavo.entity.pay.TradeOrderSimpleCO
import com.talrefen.base.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.ProviderApplicationInfo
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.signInForApp
import com.galtavo.transaient.startBackendForApp
import com.galtavo.transaient.ui.base.BaseLoadingDialogFactory
import com.galtavo.transaient.ui.order.view.OrderView
import com.galtavo.transaient.ui.page.view.ErrorLayout
import com.galtavo.transaient.waitFor
import dialog.DialogManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The orders: the list shows the account's opened orders page by page; the details show one and delete it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrderListActivityTest {
    private val backend = BackendStandIn()
    /**
     * Kept so the error-page test can put the valid sign-in back after making it lapse.
     */
    private lateinit var token: String

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        startBackendForApp(backend)
        ServiceHub.configuration = ConfigurationImpl()
        DialogManager.setFactory(null, BaseLoadingDialogFactory()) // the loading dialog that App sets
        // The sign-in gives the token that the later requests carry.
        token = signInForApp(backend, "13800000021")
        ServiceHub.user.init(app, null)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    /** Orders the goods group and, if [paid], has the billing stand-in mark it paid; returns the order. */
    private fun order(goodsGroupId: String, paid: Boolean) =
        runBlocking { ServiceHub.getHttp().pay().createOrder(goodsGroupId).getOrThrow() }.also {
            // also returns the order unchanged after it is marked.
            if (paid) backend.markPaid(it.orderId, "Alipay")
        }

    @Test
    fun theOpenedOrdersAreListed() {
        val paid = order("2", paid = true)
        // An unpaid order, made so the list can be seen to leave it out.
        order("1", paid = false)

        val page = Robolectric.buildActivity(OrderListActivity::class.java).setup()
        val list = page.get().binding.recyclerView
        // One row for two orders: only the paid order counts as opened.
        waitFor { list.childCount == 1 }
        val row = list.getChildAt(0) as OrderView
        // Goods group 2 is the yearly plan; the row shows its title, the paid order's number and
        // the pay channel.
        assertEquals("Yearly membership", row.mTitleTv.text.toString())
        assertEquals(paid.orderNo, row.mOrderTv.text.toString())
        assertEquals("Alipay", row.mPayTv.text.toString())
        // Each test destroys its own page; tearDown only stops the backend.
        page.destroy()
    }

    @Test
    fun aFurtherPageFollowsTheLastShownOrder() {
        // Eleven paid orders, with their ids kept in creation order.
        val orderIds = (1..11).map { order("1", paid = true).orderId.toLong() }

        val page = Robolectric.buildActivity(OrderListActivity::class.java).setup()
        val adapter = page.get().adapter
        fun shown() = adapter.items.map { (it as TradeOrderSimpleCO).id }
        // The first page holds 10 of the 11.
        waitFor { adapter.items.size == 10 }
        // The listener's load-more is called directly, with no scrolling needed.
        OrderListRefreshListener(page.get()).onLoadMore(page.get().binding.smartRefreshlayout)
        waitFor { adapter.items.size == 11 }
        // The ids are reversed, so the newest order comes first. The further page adds only the
        // oldest order, the one after the tenth shown.
        assertEquals(orderIds.reversed(), shown())
        page.destroy()
    }

    @Test
    fun loadingMoreWithNoOrdersShownLeavesTheListEmpty() {
        val page = Robolectric.buildActivity(OrderListActivity::class.java).setup()
        // currentCallback on this layout tells which state page is showing.
        val states = page.get().currentPageState!!.layout
        // The account has no orders, so the first load ends on the empty page.
        waitFor { states.currentCallback == EmptyLayoutState::class.java }

        OrderListRefreshListener(page.get()).onLoadMore(page.get().binding.smartRefreshlayout)
        // With nothing shown there is no last order to page from, and the list stays at zero.
        assertEquals(0, page.get().adapter.items.size)
        page.destroy()
    }

    /** With the sign-in lapsed the back end refuses the list: the error page shows, and its retry, once signed in again, lists the orders. */
    @Test
    fun theErrorPagesRetryLoadsTheListAgain() {
        order("1", paid = true)
        // A token the backend does not accept, so the first load fails.
        ProviderApplicationInfo.setCurrentToken("lapsed")
        val page = Robolectric.buildActivity(OrderListActivity::class.java).setup()
        val states = page.get().currentPageState!!.layout
        // The refused request ends on the error page.
        waitFor { states.currentCallback == ErrorLayoutState::class.java }

        // The token is restored before the retry, so the reload is accepted.
        ProviderApplicationInfo.setCurrentToken(token)
        (states.getChildAt(1) as ErrorLayout).performClick()
        // After the retry the one paid order is listed.
        waitFor { page.get().adapter.items.size == 1 }
        page.destroy()
    }

    @Test
    fun theDetailsShowTheOrderAndDeleteRemovesIt() {
        val ordered = order("1", paid = false)
        val intent = Intent(RuntimeEnvironment.getApplication(), OderDetailsActivity::class.java)
            .putExtra("data", ordered.orderId.toLong())

        val page = Robolectric.buildActivity(OderDetailsActivity::class.java, intent).setup()
        val details = page.get().binding.activityOrderDetailsTv
        // Loading is polled until the text carries the order number; goods group 1 is the monthly
        // plan.
        waitFor { details.text.contains(ordered.orderNo) }
        assertTrue(details.text.contains("Monthly membership"))

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)) // past the click throttle
        // The click is accepted because the clock has moved past the throttle.
        page.get().binding.activityOrderDetailsDelete.performClick()
        // The screen finishes once the delete succeeds.
        waitFor { page.get().isFinishing }
        // After the delete the backend no longer returns the order, so the details request fails.
        assertTrue(runBlocking { ServiceHub.getHttp().pay().getOrderDetails(ordered.orderId) }.isFailure)
        page.destroy()
    }

    @Test
    fun detailsWithoutAnOrderShowTheErrorPage() {
        // No intent and so no order id.
        val page = Robolectric.buildActivity(OderDetailsActivity::class.java).setup()
        // The shown error state is kept as a tag on the state layout, and its info gives the
        // message.
        val shown = page.get().currentPageState?.layout?.getTag(R.id.state_page_tag) as ErrorState
        assertEquals("Data exception", (shown.type as ErrorInfo).info)
        page.destroy()
    }
}
