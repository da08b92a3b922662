package com.galtavo.transaient.ui.offline.manager

import android.app.Application
import android.widget.TextView
import app.download.CompleteEvent
import app.download.DownloadManager
import app.reflect.getStringRes
import app.router.RouteRegistry
import app.viewmodel.OfflineViewModel2
import app.viewmodel.StateViewModel
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.string.R.string
import com.galtavo.transaient.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.cache.CacheInterfaceImpl
import com.galtavo.transaient.proider.configuration.ConfigurationImpl
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog
import com.galtavo.transaient.ui.offline.manager.view.OfflinePackageItemView
import com.galtavo.transaient.waitFor
import com.galtavo.transaient.App
import com.galtavo.transaient.OpenedPages
import com.galtavo.transaient.startAppSignedIn
import com.galtavo.transaient.waitForStarted
import okhttp3.OkHttpClient
import okhttp3.Request
import com.google.gson.JsonParser
import com.zenderex.mmkv.CacheAccessorImpl
import com.zenderex.therouter.TheRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The offline_manager job: the route opens the screen, which lists the back end's basic service package
 * and offline packages; an offline package asks for the basic service package first, then downloads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class OfflineManagerActivityTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        ServiceHub.mCacheAccessorImpl = CacheAccessorImpl(Utils.getApp(), "")
        ServiceHub.mCacheInterface = CacheInterfaceImpl(ServiceHub.mCacheAccessorImpl)
        ServiceHub.general.init(Utils.getApp())
        val url = backend.start()
        ServiceHub.webInterface.applyRemoteDomain(url, url)
        ServiceHub.http.init()
        ServiceHub.configuration = ConfigurationImpl()
    }

    @After
    fun tearDown() {
        // a download's record stays for the run: the next test's packages start afresh
        listOf("en_zh", backend.url() + "offline/service.zip").forEach { DownloadManager.cancel(it) }
        backend.stop()
    }

    /** Opens the screen by its route and waits for the back end's rows. */
    private fun open(): OfflineManagerActivity {
        val app = RuntimeEnvironment.getApplication()
        TheRouter.init(app)
        RouteRegistry.registerRoutes()
        TheRouter.build("transaient://com.dalsaria.earphone/offline_manager").navigation(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(OfflineManagerActivity::class.java.name, intent.component?.className)

        val activity = Robolectric.buildActivity(OfflineManagerActivity::class.java, intent).setup().get()
        waitFor { activity.adapter.itemCount >= 2 }
        return activity
    }

    /** The offline package's row, laid out as it shows now. */
    private fun packageRow(activity: OfflineManagerActivity): OfflinePackageItemView {
        val list = activity.binding.recyclerView
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(1)!!.itemView as OfflinePackageItemView
    }

    /** From the app's start, signed in: the offline package's row gives the size of the package that its address serves. */
    @Test
    @Config(application = App::class)
    fun aPackagesRowShowsTheSizeOfWhatItsAddressServes() {
        val pages = OpenedPages()
        try {
            val main = pages.startAppSignedIn(backend, "13800000358")
            ServiceHub.router.startLauncher(main, "transaient://com.dalsaria.earphone/offline_manager")
            val next = { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
            val activity = pages.launch(Robolectric.buildActivity(OfflineManagerActivity::class.java,
                waitForStarted(next) { it.component?.className == OfflineManagerActivity::class.java.name }))
            waitFor { activity.adapter.itemCount >= 2 }
            val pack = (activity.adapter.getItem(1) as OfflineViewModel2).model as com.galtavo.entity.offline.OfflinePackage
            val served = OkHttpClient().newCall(Request.Builder().url(pack.url).build()).execute().use { it.body!!.bytes() }
            assertTrue(served.size >= 1024)
            val size = packageRow(activity).binding.packageSize
            assertTrue(size.isShown)
            assertEquals(getStringRes(string.size) + (served.size / 1024) + "KB", size.text.toString())
        } finally {
            pages.closeAll()
        }
    }

    @Test
    fun listsThePackagesAndAsksForTheBasicPackageFirst() {
        val activity = open()
        val adapter = activity.adapter
        assertTrue(adapter.getItem(0) is StateViewModel)
        val pack = adapter.getItem(1) as OfflineViewModel2

        val row = packageRow(activity)
        assertEquals("English-Chinese", row.findViewById<TextView>(R.id.tv_package_name)!!.text.toString())

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the row's click throttle
        row.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmTipDialog)
        assertEquals(null, pack.session)
    }

    /**
     * Once the tip's button has fetched the basic service package, a row's tap downloads its package from the
     * back end: the row ends downloaded, the package is stored, and the model config names its unpacked files.
     */
    @Test
    fun aRowsTapDownloadsItsPackageAfterTheBasicPackage() {
        DownloadManager.initDownloadDir(RuntimeEnvironment.getApplication())
        val activity = open()
        val service = activity.adapter.getItem(0) as StateViewModel
        val pack = activity.adapter.getItem(1) as OfflineViewModel2
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // past the row's click throttle
        packageRow(activity).performClick()
        val tip = ShadowDialog.getLatestDialog() as ConfirmTipDialog
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tip.binding.dialogTipConfirmStatePageTag.performClick()
        waitFor { service.session is CompleteEvent }
        assertTrue(File(ServiceHub.cacheInterface.getSpeechModel()!!.rootDirectory!!, "silero_vad.onnx").exists())

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        packageRow(activity).performClick()
        waitFor { pack.session is CompleteEvent }
        assertEquals("en_zh", ServiceHub.general.queryOfflinePackage("en_zh")?.id)
        val size = packageRow(activity).binding.packageSize.text.toString()
        assertTrue(size, size.contains(getStringRes(string.downloaded_9719fe)))
        val config = JsonParser.parseString(ServiceHub.file.getOfflineModelConfigPath().readText()).asJsonObject
        val encoder = config.getAsJsonObject("en_zh").get("encoderPath").asString
        assertTrue(encoder, File(ServiceHub.file.getOfflinePath(), encoder).exists())
    }
}
