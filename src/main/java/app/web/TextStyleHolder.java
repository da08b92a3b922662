/*
 * A mutable bundle that groups a TextView with its UiTask, maximum line count and ellipsize mode.
 */
package app.web;

import android.text.TextUtils;
import android.widget.TextView;

import app.audio2.UiTask;

public final class TextStyleHolder {
    public UiTask config;
    public int maxLines;
    public TextUtils.TruncateAt ellipsize;
    public TextView textView;
}
