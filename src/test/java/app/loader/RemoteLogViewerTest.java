/*
 * Starts RemoteLogViewer, publishes a log line through LogPublisher and fetches the root page over
 * HTTP on the loopback address. The viewer is stopped after each test.
 */
package app.loader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.insets.InfoLevel;

import com.galtavo.transaient.ext.LogEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The LAN log page: lines published while the viewer runs are served over HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteLogViewerTest {
    @After
    public void stopViewer() {
        RemoteLogViewer.stop();
    }

    @Test
    public void publishedLinesAreServedOnlyWhileRunning() throws Exception {
        // This line is published before the viewer starts, so it is not expected in the page.
        LogPublisher.INSTANCE.publish(new LogEvent(InfoLevel.INSTANCE, "Before", "dropped", null));
        // Port 0 is requested, and the port in use is then read from RemoteLogViewer.port.
        RemoteLogViewer.start(0, RuntimeEnvironment.getApplication());
        // A page line is the level letter, a slash and the tag, then the message, as in I/Tag.
        LogPublisher.INSTANCE.publish(new LogEvent(InfoLevel.INSTANCE, "Tag", "hello\rworld", null));

        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + RemoteLogViewer.port + "/").openConnection();
        String body;
        try (InputStream in = connection.getInputStream()) {
            // The whole body is read as UTF-8 text before the checks.
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // A carriage return becomes a line break; nothing published before the start is kept.
        assertTrue(body, body.contains("I/Tag: hello\nworld"));
        assertFalse(body, body.contains("dropped"));
    }
}
