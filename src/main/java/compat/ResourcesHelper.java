/*
 * Static wrapper that forwards getValueForDensity, which fills outValue for the resource id at the
 * given density and resolves references when asked; @DoNotInline prevents inlining.
 */
package compat;

import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;

public abstract class ResourcesHelper {
    @DoNotInline
    public static void getValueForDensity(@NonNull Resources resources, int id,
                                          int density, @NonNull TypedValue outValue, boolean resolveRefs) {
        resources.getValueForDensity(id, density, outValue, resolveRefs);
    }
}
