/*
 * Runs WebsocketManager against a MockWebServer that upgrades the first request to a websocket. On
 * open, the server sends three frames in order: a connect reply carrying ws_id and appkey, a
 * push_room whose data is itself a JSON string holding a video_room, and a push_room holding
 * call_closed. The test connects with two listeners and then waits on two latches for the connect
 * callback and the stop. It checks that the connect listener got "wsId/appKey" and that the
 * message listener got only the room id. tearDown disconnects the client before shutting the
 * server down.
 */
package com.galtavo.transaient.proider.net.trtc

import android.app.Application
import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.proider.net.websockt.WallSocketStatus
import com.galtavo.transaient.proider.net.websockt.onLongConnectListener
import com.galtavo.transaient.proider.net.websockt.onWsMessageListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The conference invite socket (what ConferenceInviteWsManager connects): a pushed video room reaches the
 * message listener, a closed call ends it, after the connect reply has handed on the socket's id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebsocketManagerTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh server and manager.
     */
    private val server = MockWebServer()
    private val manager = WebsocketManager()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        // Only one response is queued, so only the first connection gets the upgrade.
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                webSocket.send("""{"cmd":"connect","appkey":"key-1","data":{"ws_id":"ws-7"}}""")
                // The inner data is an escaped JSON string, so the manager must parse it a second
                // time to reach roomId.
                webSocket.send("""{"cmd":"push_room","data":"{\"type\":\"video_room\",\"data\":{\"roomId\":\"room-42\"}}"}""")
                // The call_closed type is expected to reach onWsStop, not onWsMessage.
                webSocket.send("""{"cmd":"push_room","data":"{\"type\":\"call_closed\"}"}""")
            }
        }))
        server.start()
    }

    @After
    fun tearDown() {
        runBlocking { manager.safeDisconnect() }
        // The stand-in server keeps its side of the socket open, so its shutdown may give up waiting.
        runCatching { server.shutdown() }
    }

    @Test
    fun pushedRoomAndClosedCallReachTheListenersAfterTheConnectReply() {
        val connected = CountDownLatch(1)
        val stopped = CountDownLatch(1)
        // Written on the socket's callback thread and read after the latches' await, which makes
        // the writes visible to the test thread.
        var connectedAs = ""
        val rooms = mutableListOf<String>()
        val url = server.url("/connect").toString().replace("http", "ws")
        runBlocking {
            manager.safeConnect(url, "key-1", object : onLongConnectListener {
                override fun onEventState(state: WallSocketStatus) {}
                override fun onEventConnect(wsId: String, wsAppKey: String) {
                    connectedAs = "$wsId/$wsAppKey"
                    connected.countDown()
                }
            }, object : onWsMessageListener {
                override fun onWsMessage(message: String) {
                    rooms.add(message)
                }

                override fun onWsStop() {
                    stopped.countDown()
                }
            })
        }
        // await returns false after 10 seconds, so a frame that never arrives fails the test
        // instead of hanging it.
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        assertTrue(stopped.await(10, TimeUnit.SECONDS))
        assertEquals("ws-7/key-1", connectedAs)
        // Exactly one entry: neither the connect frame nor call_closed may add a message.
        assertEquals(listOf("room-42"), rooms)
    }
}
