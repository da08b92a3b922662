package lorvoria;

import androidx.appcompat.widget.CurlCommandParts;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CurlInterceptor implements Interceptor {
  public final ArrayList headers;
  public final String delimiter = " ";
  public final Function1<String, Unit> logger;
  public final HeaderList redactedHeaders;
  /**
   * 1048576 is 1024 * 1024 bytes, handed to CurlCommandParts with the request.
   */
  public final long maxBodySize = 1048576;

  public CurlInterceptor(Function1<String, Unit> logger, List staticHeaders) {
    redactedHeaders = HeaderList.EMPTY;
    ArrayList arrayList = new ArrayList();
    headers = arrayList;
    this.logger = logger;
    // Static headers are copied into this interceptor's own list.
    arrayList.addAll(staticHeaders);
  }

  @Override // okhttp3.Interceptor
  public final Response intercept(Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    // The log is built from a rebuilt request; the original object is what proceeds.
    Request requestCopy = request.newBuilder().build();
    CurlCommandParts curl = new CurlCommandParts(requestCopy, maxBodySize, headers, redactedHeaders, delimiter);
    // Order of parts: curl, the entries of curl.options, -X with curl.method in upper case, one -H per
    // header, an added Content-Type, -d with curl.body in single quotes, then curl.url in double
    // quotes.
    ArrayList arrayList = new ArrayList();
    arrayList.add("curl");
    arrayList.addAll((List) curl.options);
    arrayList.add(String.format("-X %1$s", ((String) curl.method).toUpperCase()));
    List list = (List) curl.headers;
    for (Object item : list) {
      Header2 header = (Header2) item;
      arrayList.add(String.format("-H \"%1$s:%2$s\"", header.name, header.value));
    }
    String contentType = (String) curl.contentType;
    // Content-Type from curl.contentType is added only when no listed header has exactly that name. The
    // match is case-sensitive, so a content-type header leads to a second one.
    if (contentType != null) {
      boolean hasContentType = true;
      Iterator it = list.iterator();
      while (true) {
        if (it.hasNext()) {
          if (((Header2) it.next()).name.equals("Content-Type")) {
            break;
          }
        } else {
          hasContentType = false;
          break;
        }
      }
      if (!hasContentType) {
        arrayList.add(String.format("-H \"%1$s:%2$s\"", "Content-Type", contentType));
      }
    }
    String body = (String) curl.body;
    if (body != null) {
      arrayList.add(String.format("-d '%1$s'", body));
    }
    arrayList.add(String.format("\"%1$s\"", (String) curl.url));
    StringBuilder sb = new StringBuilder();
    String separator = (String) curl.delimiter;
    boolean first = true;
    for (Object obj : arrayList) {
      // curl.delimiter goes between parts, never before the first.
      if (!first) {
        sb.append((CharSequence) separator);
      } else {
        first = false;
      }
      sb.append(obj);
    }
    String command = sb.toString();
    logger.invoke(command);
    return chain.proceed(request);
  }
}
