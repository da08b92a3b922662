/*
 * Holds a DbLinerLayout root and one TextView for a layout binding; the constructor sets both
 * once, and getRoot hands back the root.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;

public final class ActivityBegineerPhoneticBinding implements ViewBinding {
    @NonNull
    public final DbLinerLayout rootView;

    public final TextView textView;

    public ActivityBegineerPhoneticBinding(@NonNull DbLinerLayout rootView,
                                           @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
