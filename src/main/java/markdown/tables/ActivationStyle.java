/*
 * Detaches table rows from a text view once it leaves its window. Every TableSpan in the view's
 * text loses its invalidator, then the listener removes itself and clears the view's table
 * scheduler tag.
 */
package markdown.tables;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import io.noties.markwon.ext.tables.R;

/** Once the text view leaves its window, its table rows stop redrawing it and this listener goes. */
public final class ActivationStyle implements View.OnAttachStateChangeListener {
    public final TextView textView;
    public final int kind;

    public ActivationStyle(TextView textView, int kind) {
        this.textView = textView;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        CharSequence text = textView.getText();
        // Only spanned text can hold TableSpans; with plain text, the method goes straight to
        // removing the listener.
        if (text instanceof Spanned) {
            for (TableSpan span : ((Spanned) text).getSpans(0, text.length(), TableSpan.class)) {
                span.invalidator = null;
            }
        }
        textView.removeOnAttachStateChangeListener(this);
        textView.setTag(R.id.markwon_tables_scheduler, null);
    }
}
