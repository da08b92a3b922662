/*
 * Wraps a DbFrameLayout as the root of a ViewBinding whose getRoot returns that frame.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbRecyclerView;
import com.galtavo.transaient.ui.view.DbTextView;

public final class DialogOfflineTranscriptionInitBinding implements ViewBinding {
    /**
     * This is the class's only field, and getRoot returns it.
     */
    @NonNull
    public final DbFrameLayout rootView;

    public DialogOfflineTranscriptionInitBinding(@NonNull DbFrameLayout rootView,
                                                 @NonNull DbLinerLayout dialogOfflineInitTitleLl,
                                                 @NonNull DbTextView titleTextView,
                                                 @NonNull DbRecyclerView dialogOfflineTaskRecyclerView,
                                                 @NonNull SetItemView dialogOfflineAddNewView,
                                                 @NonNull DbLinerLayout dialogOfflineInitLl,
                                                 @NonNull ImageView iconImageView,
                                                 @NonNull LayoutSeekBarViewBinding customSeekBarView) {
        // This assignment is the constructor's only effect on the object's state.
        this.rootView = rootView;
    }

    /**
     * Returns the frame given to the constructor, typed as a plain View.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
