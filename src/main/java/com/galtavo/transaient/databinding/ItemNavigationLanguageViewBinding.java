/*
 * Wraps a single FrameLayout root with no child views. getRoot returns it, and instances come only
 * from the constructor.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemNavigationLanguageViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemNavigationLanguageViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
