/*
 * Listens to a Glide drawable load for one preview image and writes debug log lines about it; when
 * isDebug() is false it logs nothing. On failure it logs the image url, both PreviewSource fields
 * and the exception message, which is null when Glide passes no exception. On success it logs only
 * if the activity's imageViews map still holds this listener's requestKey for the target
 * ImageView, so a view reused for a newer request does not log the older result. Both callbacks
 * return false, so Glide still delivers the resource or the error to the target itself.
 */
package app.preview;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.galtavo.entity.note.ElneZoImageBean;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.proider.ProviderApplicationInfo;
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity;


public final class PreviewImageLoadListener implements RequestListener<Drawable> {

    public final ElneZoImageBean image;

    public final PreviewSource source;

    public final PreviewImageViewActivity activity;

    public final ImageView imageView;

    /**
     * On success, this is compared with activity.imageViews.get(imageView) to tell whether the
     * view still belongs to this request.
     */
    public final String requestKey;

    public PreviewImageLoadListener(ElneZoImageBean elneZoImageBean, PreviewSource previewSource, PreviewImageViewActivity previewImageViewActivity, ImageView imageView, String str) {
        this.image = elneZoImageBean;
        this.source = previewSource;
        this.activity = previewImageViewActivity;
        this.imageView = imageView;
        this.requestKey = str;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (ProviderApplicationInfo.INSTANCE.isDebug()) {
            String url = this.image.getUrl();
            PreviewSource previewSource = this.source;
            boolean isLocal = previewSource.isLocal;
            String message = null;
            if (exception != null) {
                message = exception.getMessage();
            }
            Log.d("ElneZoPreview", "drawable:failed url=" + url + " local=" + isLocal + " sourcePath=" + previewSource.value + " err=" + message);
        }
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = resource;
        // Only logs when the view is still bound to the request this listener belongs to.
        if (ProviderApplicationInfo.INSTANCE.isDebug() && kotlin.jvm.internal.Intrinsics.areEqual(this.activity.imageViews.get(this.imageView), this.requestKey)) {
            BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
            Bitmap bitmap;
            // The size comes from the bitmap when the drawable is a BitmapDrawable holding one;
            // otherwise it falls back to the intrinsic size, which is -1 for drawables that have
            // none. For example, a 1080×720 bitmap logs size=1080x720.
            int width = (bitmapDrawable == null || (bitmap = bitmapDrawable.getBitmap()) == null) ? drawable.getIntrinsicWidth() : bitmap.getWidth();
            int height = (bitmapDrawable == null || (bitmap = bitmapDrawable.getBitmap()) == null) ? drawable.getIntrinsicHeight() : bitmap.getHeight();
            String url = this.image.getUrl();
            PreviewSource previewSource = this.source;
            Log.d("ElneZoPreview", "drawable:displayReady url=" + url + " local=" + previewSource.isLocal + " sourcePath=" + previewSource.value + " size=" + width + 'x' + height + " class=" + drawable.getClass().getSimpleName() + " dataSource=" + dataSource);
            return false;
        }
        return false;
    }
}
