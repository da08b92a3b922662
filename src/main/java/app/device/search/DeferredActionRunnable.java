/*
 * Carries one of three deferred actions, chosen by a type code, together with up to five untyped
 * arguments, so a single Runnable class can be posted for each of them. The run method casts the
 * stored arguments to the types its branch expects. Type 0 forwards a SearchFragment and four
 * strings to updateSearchViews. Type 1 logs where a preview ImageView's drawable is drawn, but
 * only while that view still shows the given source. Any other code passes an activity, a list and
 * three helper objects to a rendering setup call. The fields are fixed at construction, and
 * arguments of the wrong type make run throw ClassCastException.
 */
package app.device.search;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.view.m1_2;

import com.galtavo.entity.note.ElneZoImageBean;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ui.device.manager.fragment.SearchFragment;
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity;

import java.util.List;

import app.player.BluetoothUiHelper;
import app.preview.PreviewSource;
import unnamed.StringHelper;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 and 1 have their own cases, and every other value falls to the
     * default branch.
     */
    public final int type;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    public final Object fourthArg;
    public final Object fifthArg;

    /**
     * The five arguments come first and the type code comes last; their meaning depends entirely
     * on the type code.
     */
    public DeferredActionRunnable(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.type = i;
        this.firstArg = obj;
        this.secondArg = obj2;
        this.thirdArg = obj3;
        this.fourthArg = obj4;
        this.fifthArg = obj5;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                SearchFragment searchFragment = (SearchFragment) this.firstArg;
                String str = (String) this.secondArg;
                String str2 = (String) this.thirdArg;
                String str3 = (String) this.fourthArg;
                String str4 = (String) this.fifthArg;
                int i = SearchFragment.INITIAL_VALUE;
                // The Kotlin checks throw NullPointerException only for the fragment and the first
                // two strings; the third and fourth strings may be null when they reach
                // updateSearchViews.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchFragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "$from");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "$button");
                searchFragment.updateSearchViews(str, str2, str3, str4);
                return;
            case 1:
                PreviewImageViewActivity previewImageViewActivity = (PreviewImageViewActivity) this.firstArg;
                ImageView imageView = (ImageView) this.secondArg;
                PreviewSource previewSource = (PreviewSource) this.thirdArg;
                Drawable drawable = (Drawable) this.fourthArg;
                ElneZoImageBean elneZoImageBean = (ElneZoImageBean) this.fifthArg;
                int i2 = PreviewImageViewActivity.INITIAL_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(previewImageViewActivity, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imageView, "$imageView");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(previewSource, "$previewSource");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoImageBean, "$item");
                // The value the activity stores for this view is compared with the source value
                // below, so a view that has since been rebound to another source produces no log.
                Object obj = previewImageViewActivity.imageViews.get(imageView);
                String str5 = previewSource.value;
                // Log the display rect only if the view still shows this source
                if (kotlin.jvm.internal.Intrinsics.areEqual(obj, str5)) {
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();
                    // Drawables without an intrinsic size report a negative value, commonly -1, so
                    // the width and height are clamped to 0 before the rectangle is built.
                    float clampedWidth = intrinsicWidth < 0 ? 0.0f : (float) intrinsicWidth;
                    float clampedHeight = intrinsicHeight < 0 ? 0.0f : (float) intrinsicHeight;
                    RectF rectF = new RectF(0.0f, 0.0f, clampedWidth, clampedHeight);
                    Matrix imageMatrix = imageView.getImageMatrix();
                    if (imageMatrix != null) {
                        // mapRect transforms the rectangle in place into view coordinates. For
                        // example, a 1000x500 drawable under a matrix that scales by 0.5 and
                        // translates by (0,125) maps to left 0, top 125, width 500 and height 250.
                        imageMatrix.mapRect(rectF);
                    }
                    String url = elneZoImageBean.getUrl();
                    int width = imageView.getWidth();
                    int height = imageView.getHeight();
                    // The float to int casts truncate toward zero, so a mapped width of 499.8 is
                    // logged as 499.
                    int width2 = (int) rectF.width();
                    int height2 = (int) rectF.height();
                    int left = (int) rectF.left;
                    int top = (int) rectF.top;
                    ImageView.ScaleType scaleType = imageView.getScaleType();
                    StringBuilder sb = StringHelper.builderOf("drawable:displayRect url=", url, " local=");
                    sb.append(previewSource.isLocal);
                    sb.append(" sourcePath=");
                    sb.append(str5);
                    sb.append(" view=");
                    StringHelper.appendQuad(sb, width, "x", height, " intrinsic=");
                    // The raw intrinsic sizes are logged, not the clamped ones, so a drawable with
                    // no intrinsic size shows -1x-1 here.
                    StringHelper.appendQuad(sb, intrinsicWidth, "x", intrinsicHeight, " mapped=");
                    StringHelper.appendQuad(sb, width2, "x", height2, " left=");
                    StringHelper.appendQuad(sb, left, " top=", top, " scaleType=");
                    Log.d("ElneZoPreview", sb.append(scaleType).toString());
                    return;
                }
                return;
            default:
                m1_2 viewHelper = (m1_2) this.firstArg;
                Activity activity = (Activity) this.secondArg;
                List list = (List) this.thirdArg;
                androidx.appcompat.app.f0_2 dialogHelper = (androidx.appcompat.app.f0_2) this.fourthArg;
                BluetoothUiHelper bluetoothUiHelper = (BluetoothUiHelper) this.fifthArg;
                // getClass serves as a null check, throwing NullPointerException before the helper
                // is used.
                viewHelper.getClass();
                androidx.appcompat.widget.MarkdownRendererSetup.t(activity, list, dialogHelper, bluetoothUiHelper, viewHelper);
        }
    }
}
