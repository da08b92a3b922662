/*
 * Holds a DbFrameLayout root and the DbImageView inside it, both passed to the constructor.
 * getRoot returns the frame, so callers can place the whole item while reaching the image through
 * imageView.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbImageView;

public final class LayoutSwipeableItemViewBinding implements ViewBinding {

  @NonNull
  public final DbFrameLayout rootView;

  @NonNull
  public final DbImageView imageView;

  public LayoutSwipeableItemViewBinding(@NonNull DbFrameLayout rootView,
      @NonNull DbImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
