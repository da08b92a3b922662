/*
 * Replacement span that paints a cached image in place of its text range, sized from the line
 * height. getSize fetches the image from SpanImageCache, starts a load through a lazily made
 * SpanImageTarget when none is cached, and reports its width; draw paints the drawable that
 * getSize last found. Detaching the TextView unregisters the span and, if an image was fetched,
 * drops its cache entry.
 */
package app.richtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import spanimage.SpanDrawable;
import spanimage.SpanImageCache;
import spanimage.SpanImageTarget;

public final class ImageTextSpan extends ReplacementSpan implements View.OnAttachStateChangeListener {

	public final TextView textView;

	public final String text;
	/**
	 * getSize sets this to 0.8888889 of the rounded line height, so 47 gives about 41.78.
	 */
	public float scaledHeight;

	public SpanImageTarget drawable;

	public SpanDrawable image;

	public ImageTextSpan(TextView textView, String text) {
		this.textView = textView;
		this.text = text;
		textView.addOnAttachStateChangeListener(this);

	}

	@Override
	public void onViewAttachedToWindow(View v) {
	}

	@Override
	public void onViewDetachedFromWindow(View v) {
		SpanDrawable item =image;
		if (item!=null){
			SpanImageTarget target=drawable;
			if (target!=null){
				item.cache.remove(Integer.valueOf(target.hashCode()));
			}
			SpanImageCache.cleanUp();
		}
		textView.removeOnAttachStateChangeListener(this);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		String imageUrl =this.text;
		if (TextUtils.isEmpty(imageUrl)) {
			return 0;
		}
		// Rounds the line height: ascent -37.2 and descent 9.8 give 47.0 + 0.5, which truncates to
		// 47.
		float height =(float)((int)(paint.getFontMetrics().descent - paint.getFontMetrics().ascent + 0.5F));
		// the icon is drawn slightly smaller than the line height
		this.scaledHeight =height * 0.8888889F;
		this.image = SpanImageCache.get(imageUrl,(int)height,(int)height,false);
		if (this.image.drawable == null) {
			if (this.drawable == null) {
				drawable = new SpanImageTarget(textView);
			}
			image.load(textView.getContext(), drawable);
		}
		Drawable realDrawable = this.image.drawable;
		if (realDrawable != null) {
			return realDrawable.getBounds().width();
		}
		// Nothing is loaded yet, so the span reserves a square of the line height.
		return (int)height;
	}

	@Override
	public void draw(
			Canvas canvas,
			CharSequence text,
			int start,
			int end,
			float x,
			int top,
			int y,
			int bottom,
			Paint paint
	) {
		Drawable drawable;
		drawable = image != null ? image.drawable : null;
		if (drawable != null) {
			Rect bound = drawable.getBounds();
			float min = Math.min(this.scaledHeight, bound.height());
			canvas.save();
			// With bounds starting at 0, an image no taller than scaledHeight ends on baseline y,
			// and a taller one hangs below it.
			canvas.translate(x, ((float)y)-min);
			drawable.draw(canvas);
			canvas.restore();
		}
	}


}
