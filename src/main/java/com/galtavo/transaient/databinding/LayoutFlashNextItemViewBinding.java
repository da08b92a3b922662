/*
 * Pairs a DbLinerLayout root with the DbLinerLayout that contains the next items. getRoot returns
 * the root, and only the constructor creates instances.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;

public final class LayoutFlashNextItemViewBinding implements ViewBinding {
  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final DbLinerLayout nextContainer;

  public LayoutFlashNextItemViewBinding(@NonNull DbLinerLayout rootView,
      @NonNull DbLinerLayout nextContainer) {
    this.rootView = rootView;
    this.nextContainer = nextContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
