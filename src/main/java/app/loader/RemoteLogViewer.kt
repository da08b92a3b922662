/*
 * Serves recent log lines over plain HTTP on a LAN port and streams new ones to open connections.
 * start binds the ServerSocket, registers the two routes and a network callback, then a daemon
 * thread accepts connections and runs serve for each on its own thread. Lines enter through
 * appendToBuffer, which keeps a bounded ring under logLock, and through broadcastLine, which
 * writes to the output streams that /live requests left open in clients. stop closes the socket,
 * unregisters the callback, empties the routes and closes every live client, after which start can
 * open a new server.
 */
package app.loader

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.galtavo.transaient.ext.LogLevel
import java.io.OutputStream
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * 局域网日志查看：在本机端口上提供一个 HTTP 服务。`GET /` 返回缓存的最近日志行，`GET /live` 保持连接并
 * 逐行推送新日志。App 在开关打开时调用 [start]，[LogPublisher] 把每条日志交给这里。
 */
object RemoteLogViewer {
    /**
     * With a cap of 2000, the 2001st append drops the oldest line, so a new connection gets at
     * most 2000 lines.
     */
    private const val MAX_BUFFERED_LINES = 2000

    /**
     * Volatile because acceptLoop reads it on its own thread while start and stop write it under
     * the object's lock.
     */
    @JvmField
    @Volatile
    var running = false

    /**
     * The requested port; start overwrites it with the bound port, so a request for 0 leaves the
     * system-chosen port here.
     */
    @JvmField
    var port = 18080

    /**
     * The application context rather than the caller's, so the callback can still be unregistered
     * after the starting screen is gone.
     */
    @JvmField
    var appContext: Context? = null

    /** The job of the log pump while one runs. */
    @JvmField
    var pumpJob: Job? = null

    /** The server's lifetime: cancelling it closes the socket that [start] opened. */
    @JvmField
    var appJob: Job = SupervisorJob()

    /**
     * Tied to appJob, so cancelling appJob cancels work launched here as well as closing the
     * socket.
     */
    @JvmField
    var appScope: CoroutineScope = CoroutineScope(appJob + Dispatchers.IO)

    @JvmField
    var lastActivityMs = 0L

    /** The LAN address shown first; worked out again on every network change. */
    @JvmField
    var primaryIp: String? = null

    /** The paths the server answers: [start] fills it, a stop empties it. */
    @JvmField
    val routes = Routes()

    /**
     * Copy-on-write so broadcastLine can iterate while serve threads add streams and failing
     * streams are removed.
     */
    @JvmField
    val clients = CopyOnWriteArrayList<OutputStream>()

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private val logLock = Any()
    private val buffer = ArrayDeque<String>()
    private var serverSocket: ServerSocket? = null
    /**
     * SimpleDateFormat is not thread-safe, which is why formatLine locks on it.
     */
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

    /** Opens the server once; a second call while it runs does nothing. */
    @JvmStatic
    @Synchronized
    fun start(port: Int, context: Context) {
        if (running) {
            return
        }
        val server = try {
            // If binding fails, for example because the port is in use, start logs and returns
            // with running still false, so a later start can try again.
            ServerSocket(port)
        } catch (e: Exception) {
            Log.e("RemoteLogViewer", "port $port unavailable", e)
            return
        }
        this.port = server.localPort
        appContext = context.applicationContext
        serverSocket = server
        routes.add("/")
        routes.add("/live")
        appJob.invokeOnCompletion { runCatching { server.close() } }
        primaryIp = pickPrimaryIp(collectLocalAddresses())
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        networkCallback = NetworkStateCallback().also { callback ->
            runCatching { connectivity?.registerDefaultNetworkCallback(callback) }
        }
        // Set only when everything else is ready and just before the accept thread starts, because
        // acceptLoop exits as soon as it reads false.
        running = true
        Thread({ acceptLoop(server) }, "RemoteLogViewer").apply { isDaemon = true }.start()
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        // Clearing running stops acceptLoop, and closing the socket makes its pending accept
        // throw, which breaks the loop.
        running = false
        runCatching { serverSocket?.close() }
        serverSocket = null
        unregisterNetworkCallbackSafely()
        // Once the routes are empty, any request still being served gets a 404.
        routes.reset()
        clients.forEach { runCatching { it.close() } }
        clients.clear()
    }

    @JvmStatic
    fun unregisterNetworkCallbackSafely() {
        val callback = networkCallback ?: return
        // The field is cleared first so that a repeated call returns early; runCatching absorbs a
        // throw from the system service.
        networkCallback = null
        runCatching {
            appContext?.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(callback)
        }
    }

    /** Drops the lines kept for the session that ends. */
    @JvmStatic
    fun resetLogScope() {
        synchronized(logLock) { buffer.clear() }
    }

    @JvmStatic
    fun onNetworkChanged(reason: String) {
        primaryIp = pickPrimaryIp(collectLocalAddresses())
        Log.i("RemoteLogViewer", "network $reason, primary ip $primaryIp")
    }

    /** The IPv4 addresses of the interfaces that are up, loopback left out. */
    @JvmStatic
    fun collectLocalAddresses(): List<IfaceIp> = runCatching {
        // Any exception while listing interfaces gives an empty list, and a null host address
        // becomes an empty string.
        NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp && !it.isLoopback }.flatMap { iface ->
            iface.inetAddresses.toList().filter { it is Inet4Address && !it.isLoopbackAddress }
                .map { IfaceIp(iface.name, it.hostAddress ?: "") }
        }
    }.getOrDefault(emptyList())

    /** Wi-Fi first, then Ethernet, then any other interface; private ranges before the rest. */
    @JvmStatic
    fun pickPrimaryIp(addresses: List<IfaceIp>): String? = addresses.minWithOrNull(
        compareBy<IfaceIp>({ ifacePriority(it.iface) }, { ipPriority(it.ip) })
    )?.ip

    private fun ifacePriority(iface: String): Int = when {
        iface.startsWith("wlan") -> 0
        iface.startsWith("eth") -> 1
        else -> 2
    }

    /**
     * Ranks by text prefix only: 192.168. gives 0, 10. gives 1, any address starting with 172.
     * gives 2, and the rest give 3.
     */
    @JvmStatic
    fun ipPriority(ip: String): Int = when {
        ip.startsWith("192.168.") -> 0
        ip.startsWith("10.") -> 1
        ip.startsWith("172.") -> 2
        else -> 3
    }

    /** Lines are kept only while the server is up. */
    @JvmStatic
    fun isReady(): Boolean = running && serverSocket != null

    @JvmStatic
    fun formatLine(viewer: RemoteLogViewer, level: LogLevel, tag: String, line: String): String {
        // Each line reads as month-day and time to the millisecond, then level/tag: text.
        val time = synchronized(viewer.timeFormat) { viewer.timeFormat.format(Date()) }
        return "$time ${level.des}/$tag: $line"
    }

    @JvmStatic
    fun appendToBuffer(line: String) {
        // The add and the trim run under one lock, so a snapshot taken in serve never holds more
        // than the cap.
        synchronized(logLock) {
            buffer.addLast(line)
            while (buffer.size > MAX_BUFFERED_LINES) {
                buffer.removeFirst()
            }
        }
    }

    /** A client whose connection fails is dropped. */
    @JvmStatic
    fun broadcastLine(line: String) {
        // Every line is sent with a trailing newline, as UTF-8 to match the charset in the
        // response header.
        val bytes = (line + "\n").toByteArray()
        for (client in clients) {
            try {
                client.write(bytes)
                client.flush()
            } catch (e: Exception) {
                // Removal during iteration is allowed on this list; the loop keeps its own
                // snapshot, so the remaining clients still get the line.
                clients.remove(client)
                runCatching { client.close() }
            }
        }
    }

    private fun acceptLoop(server: ServerSocket) {
        while (running && !server.isClosed) {
            val socket = try {
                server.accept()
            } catch (e: Exception) {
                // accept throws once stop or appJob closes the socket, which ends the loop and its
                // thread.
                break
            }
            // Each connection gets its own daemon thread so that one slow request does not hold up
            // accepting.
            Thread({ serve(socket) }, "RemoteLogViewer-client").apply { isDaemon = true }.start()
        }
    }

    private fun serve(socket: Socket) {
        try {
            // Only the request line is read and headers are ignored: "GET /live?x=1 HTTP/1.1"
            // gives "/live" once the query is cut, and an empty or short request line counts as
            // "/".
            val requestLine = socket.getInputStream().bufferedReader().readLine() ?: ""
            val path = (requestLine.split(' ').getOrNull(1) ?: "/").substringBefore('?')
            val out = socket.getOutputStream()
            if (path !in routes) {
                out.write("HTTP/1.1 404 Not Found\r\nConnection: close\r\n\r\n".toByteArray())
                socket.close()
                return
            }
            val header = "HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nConnection: close\r\n\r\n"
            out.write(header.toByteArray())
            // The copy is taken under the lock and written outside it, so slow network writes do
            // not block appends.
            val lines = synchronized(logLock) { buffer.toList() }
            // The trailing newline is added only when there are lines, so every line ends in a
            // newline, as broadcastLine's do.
            out.write(lines.joinToString("\n", postfix = if (lines.isEmpty()) "" else "\n").toByteArray())
            out.flush()
            if (path == "/live") {
                // The socket stays open and this thread returns; the stream stays in clients until
                // a write fails or stop closes it.
                clients.add(out)
                return
            }
            socket.close()
        } catch (e: Exception) {
            runCatching { socket.close() }
        }
    }

    /** The set of paths that the server answers. */
    class Routes {
        /**
         * Copy-on-write so serve threads can check membership while start and stop change the set.
         */
        private val paths = CopyOnWriteArraySet<String>()

        fun add(path: String) {
            paths.add(path)
        }

        operator fun contains(path: String): Boolean = path in paths

        fun reset() {
            paths.clear()
        }
    }
}
