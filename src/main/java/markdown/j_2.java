package markdown;

import android.content.Context;

/**
 * The project names this holder kotlin.jvm.internal.j_2, an obfuscated name: the application context
 * that the markdown styles size themselves with; the first markdown view fills it. It lives here, as
 * a class of the kotlin packages is loaded outside the Android sandbox under Robolectric and cannot
 * hold an Android type.
 */
public final class j_2 {
    public static Context d;
}
