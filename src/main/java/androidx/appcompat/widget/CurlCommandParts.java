/*
 * Gathers from one OkHttp request every piece a curl command needs, reading the request once in
 * the constructor. The body is copied into an okio buffer and read back as UTF-8 up to a byte
 * limit. Headers pass a redaction filter first and then each modifier in list order, so a later
 * modifier sees the earlier ones' output.
 */
package androidx.appcompat.widget;

import com.galtavo.transaient.proider.net.interceptor.BasicAuthorizationHeaderModifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorvoria.Header2;
import lorvoria.HeaderList;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * The parts of a curl command for one request, read by lorvoria.CurlInterceptor: the url, the
 * method, the body's content type, the body (at most maxBodySize bytes), extra options, the
 * headers after the modifiers (redacted names left out) and the delimiter.
 */
public final class CurlCommandParts {
    public final Object url;
    public final Object method;
    public final Object contentType;
    public final Object body;
    public final Object options;
    public final Object headers;
    public final Object delimiter;

    public CurlCommandParts(Request request, long maxBodySize, List modifiers, HeaderList redacted, String delimiter) {
        url = request.url().toString();
        method = request.method();
        RequestBody body = request.body();
        MediaType type = body != null ? body.contentType() : null;
        contentType = type != null ? type.toString() : null;
        this.body = body != null ? bodyText(body, maxBodySize) : null;
        options = Collections.emptyList();
        List<Header2> headers = new ArrayList<>();
        Headers all = request.headers();
        for (int i = 0; i < all.size(); i++) {
            Header2 header = new Header2(all.name(i), all.value(i));
            // A redacted name is dropped before any modifier runs, so its value never reaches
            // headers.
            if (redacted.headers.contains(header.name)) {
                continue;
            }
            for (Object modifier : modifiers) {
                // Every element of modifiers must be a BasicAuthorizationHeaderModifier, or this
                // cast throws ClassCastException.
                BasicAuthorizationHeaderModifier m = (BasicAuthorizationHeaderModifier) modifier;
                if (m.matches(header)) {
                    header = m.modify(header);
                }
            }
            headers.add(header);
        }
        this.headers = headers;
        this.delimiter = delimiter;
    }

    private static String bodyText(RequestBody body, long maxBodySize) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // The cut is counted in bytes: a 5000-byte body with maxBodySize 1024 yields only its
            // first 1024 bytes, decoded.
            return buffer.readUtf8(Math.min(buffer.size(), maxBodySize));
        } catch (IOException ex) {
            // A body that fails to write becomes this message as its text, so the constructor
            // still completes.
            return "Error while reading body: " + ex;
        }
    }
}
