package spanimage;

import android.widget.TextView;

/** A text view whose span waits for an image: once it is there, the text is measured and drawn again. */
public final class SpanImageTarget {
    public final TextView textView;

    public SpanImageTarget(TextView textView) {
        this.textView = textView;
    }

    public void onImageReady() {
        textView.setText(textView.getText());
    }
}
