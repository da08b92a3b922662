package com.galtavo.transaient

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import backend.BackendStandIn
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.transaient.proider.dao.GeneralDatabases
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The providers that App.onCreate sets up, joined as App joins them, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // App does not build yet
class ServiceHubTest {
    private val backend = BackendStandIn()

    @Before
    fun setUp() {
        startBackendForApp(backend)
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun chatIntroComesFromTheBackEndThroughTheHttpProvider() = runBlocking {
        val result = ServiceHub.http.chat().intro()
        // The message is the failure's text, so a failed call shows its cause; it is null on
        // success.
        assertTrue(result.exceptionOrNull()?.toString(), result.isSuccess)
        assertEquals("AI assistant", result.getOrNull()?.introTitle)
    }

    @Test
    fun aPairedDeviceIsKeptOnceAndUpdatedInTheGeneralDatabase() {
        ServiceHub.general.init(Utils.getApp())
        val device = DevicesInfoBean().apply { mac = "AA:BB:CC:DD:EE:01"; name = "left" }
        ServiceHub.general.addDevices(device)
        // apply changes the same object, so the second add carries the same mac with the new name.
        ServiceHub.general.addDevices(device.apply { name = "renamed" })
        val kept = ServiceHub.general.queryCacheAllDevices()
        assertEquals(listOf("renamed"), kept.map { it.name })
    }

    @Test
    fun aVersion2GeneralDatabaseOpensAfterTheUpgradeWithItsDevices() {
        // the database that a version 2 app left: today's devices less alias and cabMac, no offline packages
        val app = Utils.getApp()
        // Opening the writable database makes Room create today's schema on disk; closing it frees
        // the file for the raw edits below.
        Room.databaseBuilder(app, GeneralDatabases::class.java, "general.db").build().apply { openHelper.writableDatabase; close() }
        SQLiteDatabase.openDatabase(app.getDatabasePath("general.db").path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            db.execSQL("DROP TABLE offlinePackage")
            // Removes the two columns that version 2 lacked.
            listOf("alias", "cabMac").forEach { db.execSQL("ALTER TABLE devices DROP COLUMN $it") }
            db.execSQL("INSERT INTO devices (mac, name, type, isAudioOut) VALUES (?, ?, 0, 0)", arrayOf("AA:BB:CC:DD:EE:02", "kept"))
            // With the stored version at 2, Room's next open sees an older database and runs its
            // upgrade from 2.
            db.version = 2
        }
        // This open does the upgrade.
        ServiceHub.general.init(app)
        assertEquals(listOf("kept"), ServiceHub.general.queryCacheAllDevices().map { it.name })
    }
}
