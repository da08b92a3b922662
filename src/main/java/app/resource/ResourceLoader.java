/*
 * Opens a classpath resource as a stream. It prefers this class's own class loader and falls back
 * to the system loader when that is null. Checked I/O exceptions escape unwrapped through
 * sneakyThrow.
 */
package app.resource;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import kotlin.jvm.internal.Intrinsics;

public final class ResourceLoader {
    public static final InputStream openResource(String path) {
        try {
            InputStream inputStream;
            Intrinsics.checkNotNullParameter(path, "path");
            ClassLoader classLoader = ResourceLoader.class.getClassLoader();
            if (classLoader != null) {
                URL resource = classLoader.getResource(path);
                // A resource the class loader cannot find yields null rather than an exception,
                // just as getSystemResourceAsStream does in the other branch.
                if (resource == null) {
                    return null;
                }
                URLConnection openConnection = resource.openConnection();
                // Caching is turned off so this connection does not reuse a cached copy of the
                // resource's source.
                openConnection.setUseCaches(false);
                inputStream = openConnection.getInputStream();
            } else {
                inputStream = ClassLoader.getSystemResourceAsStream(path);
            }
            return inputStream;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
