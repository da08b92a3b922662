/*
 * A binding holding a single FrameLayout; the constructor stores it in a final field, and getRoot
 * returns it.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityReplacePhoneBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ActivityReplacePhoneBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
