package kotlin.jvm.internal;

import android.content.Context;

/**
 * The project names this holder under an obfuscated name: the application context that the markdown
 * styles size themselves with. The first markdown view fills it.
 */
public final class j_2 {
    public static Context d;
}
