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
 * The parts of a curl command for one request, read by lorvoria.CurlInterceptor: a the url,
 * b the method, c the body's content type, d the body (at most maxBodySize bytes), e extra
 * options, f the headers after the modifiers (redacted names left out), g the delimiter.
 */
public final class s3_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;

    public s3_2(Request request, long maxBodySize, List modifiers, HeaderList redacted, String delimiter) {
        a = request.url().toString();
        b = request.method();
        RequestBody body = request.body();
        MediaType type = body != null ? body.contentType() : null;
        c = type != null ? type.toString() : null;
        d = body != null ? bodyText(body, maxBodySize) : null;
        e = Collections.emptyList();
        List<Header2> headers = new ArrayList<>();
        Headers all = request.headers();
        for (int i = 0; i < all.size(); i++) {
            Header2 header = new Header2(all.name(i), all.value(i));
            if (redacted.headers.contains(header.name)) {
                continue;
            }
            for (Object modifier : modifiers) {
                BasicAuthorizationHeaderModifier m = (BasicAuthorizationHeaderModifier) modifier;
                if (m.matches(header)) {
                    header = m.modify(header);
                }
            }
            headers.add(header);
        }
        f = headers;
        g = delimiter;
    }

    private static String bodyText(RequestBody body, long maxBodySize) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8(Math.min(buffer.size(), maxBodySize));
        } catch (IOException ex) {
            return "Error while reading body: " + ex;
        }
    }
}
