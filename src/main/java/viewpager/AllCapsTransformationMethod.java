/*
 * Applies the single-line transformation, then upper-cases the result with mLocale; a null result
 * passes through, and a null mLocale makes toUpperCase throw.
 */
package viewpager;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformationMethod extends SingleLineTransformationMethod {
    public Locale mLocale;

    @Override
    public final CharSequence getTransformation(CharSequence source, View view) {
        CharSequence transformation = super.getTransformation(source, view);
        return transformation != null ? transformation.toString().toUpperCase(mLocale) : null;
    }
}
