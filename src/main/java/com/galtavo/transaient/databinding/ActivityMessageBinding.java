/*
 * Holds a DbLinerLayout root and a FrameLayout named contentFrame, both set once through the
 * constructor. getRoot returns the root, while contentFrame stays reachable through its public
 * field.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  public ActivityMessageBinding(@NonNull DbLinerLayout rootView,
      @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
