/*
 * Holds a FrameLayout root and a DbRecyclerView named labelRecyclerView; the constructor sets
 * both, and getRoot returns the frame.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbRecyclerView;

public final class DialogLablelBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    public final DbRecyclerView labelRecyclerView;

    public DialogLablelBinding(@NonNull FrameLayout rootView,
                               @NonNull DbRecyclerView labelRecyclerView) {
        this.rootView = rootView;
        this.labelRecyclerView = labelRecyclerView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

}
