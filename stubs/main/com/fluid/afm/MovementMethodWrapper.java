package com.fluid.afm;

import android.text.Spannable;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Stand-in for FluidMarkdown's MovementMethodWrapper (FluidMarkdown is served by no registry): the
 * markdown view's movement method, which hands every key, touch and focus event to the one it wraps.
 */
public final class MovementMethodWrapper implements MovementMethod {
    public final MovementMethod wrapped;

    public MovementMethodWrapper(MovementMethod wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        wrapped.initialize(widget, text);
    }

    @Override
    public boolean onKeyDown(TextView widget, Spannable text, int keyCode, KeyEvent event) {
        return wrapped.onKeyDown(widget, text, keyCode, event);
    }

    @Override
    public boolean onKeyUp(TextView widget, Spannable text, int keyCode, KeyEvent event) {
        return wrapped.onKeyUp(widget, text, keyCode, event);
    }

    @Override
    public boolean onKeyOther(TextView view, Spannable text, KeyEvent event) {
        return wrapped.onKeyOther(view, text, event);
    }

    @Override
    public void onTakeFocus(TextView widget, Spannable text, int direction) {
        wrapped.onTakeFocus(widget, text, direction);
    }

    @Override
    public boolean onTrackballEvent(TextView widget, Spannable text, MotionEvent event) {
        return wrapped.onTrackballEvent(widget, text, event);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
        return wrapped.onTouchEvent(widget, text, event);
    }

    @Override
    public boolean onGenericMotionEvent(TextView widget, Spannable text, MotionEvent event) {
        return wrapped.onGenericMotionEvent(widget, text, event);
    }

    @Override
    public boolean canSelectArbitrarily() {
        return wrapped.canSelectArbitrarily();
    }
}
