package app.loader

import android.content.Context
import android.util.Log
import com.galtavo.transaient.ext.LogLevel
import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 局域网日志查看：在本机端口上提供一个 HTTP 服务。`GET /` 返回缓存的最近日志行，`GET /live` 保持连接并
 * 逐行推送新日志。App 在开关打开时调用 [start]，[LogPublisher] 把每条日志交给这里。
 */
object RemoteLogViewer {
    private const val MAX_BUFFERED_LINES = 2000

    @JvmField
    @Volatile
    var running = false

    @JvmField
    var port = 18080

    @JvmField
    var appContext: Context? = null

    private val logLock = Any()
    private val buffer = ArrayDeque<String>()
    private val liveClients = CopyOnWriteArrayList<OutputStream>()
    private var serverSocket: ServerSocket? = null
    private val timeFormat = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

    /** Opens the server once; a second call while it runs does nothing. */
    @JvmStatic
    @Synchronized
    fun start(port: Int, context: Context) {
        if (running) {
            return
        }
        val server = try {
            ServerSocket(port)
        } catch (e: Exception) {
            Log.e("RemoteLogViewer", "port $port unavailable", e)
            return
        }
        this.port = server.localPort
        appContext = context.applicationContext
        serverSocket = server
        running = true
        Thread({ acceptLoop(server) }, "RemoteLogViewer").apply { isDaemon = true }.start()
    }

    @JvmStatic
    @Synchronized
    fun stop() {
        running = false
        runCatching { serverSocket?.close() }
        serverSocket = null
        liveClients.forEach { runCatching { it.close() } }
        liveClients.clear()
    }

    /** Lines are kept only while the server is up. */
    @JvmStatic
    fun isReady(): Boolean = running && serverSocket != null

    @JvmStatic
    fun formatLine(viewer: RemoteLogViewer, level: LogLevel, tag: String, line: String): String {
        val time = synchronized(viewer.timeFormat) { viewer.timeFormat.format(Date()) }
        return "$time ${level.des}/$tag: $line"
    }

    @JvmStatic
    fun appendToBuffer(line: String) {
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
        val bytes = (line + "\n").toByteArray()
        for (client in liveClients) {
            try {
                client.write(bytes)
                client.flush()
            } catch (e: Exception) {
                liveClients.remove(client)
                runCatching { client.close() }
            }
        }
    }

    private fun acceptLoop(server: ServerSocket) {
        while (running && !server.isClosed) {
            val socket = try {
                server.accept()
            } catch (e: Exception) {
                break
            }
            Thread({ serve(socket) }, "RemoteLogViewer-client").apply { isDaemon = true }.start()
        }
    }

    private fun serve(socket: Socket) {
        try {
            val requestLine = socket.getInputStream().bufferedReader().readLine() ?: ""
            val path = requestLine.split(' ').getOrNull(1) ?: "/"
            val out = socket.getOutputStream()
            val header = "HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nConnection: close\r\n\r\n"
            out.write(header.toByteArray())
            val lines = synchronized(logLock) { buffer.toList() }
            out.write(lines.joinToString("\n", postfix = if (lines.isEmpty()) "" else "\n").toByteArray())
            out.flush()
            if (path == "/live") {
                liveClients.add(out)
                return
            }
            socket.close()
        } catch (e: Exception) {
            runCatching { socket.close() }
        }
    }
}
