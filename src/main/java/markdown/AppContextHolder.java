package markdown;

import android.content.Context;

/**
 * The application context that the markdown styles size themselves with; the first markdown view
 * fills it. The first commit's code names this holder kotlin.jvm.internal.j_2; it lives here, as a
 * class of the kotlin packages is loaded outside the Android sandbox under Robolectric and cannot
 * hold an Android type.
 */
public final class AppContextHolder {
    public static Context context;
}
