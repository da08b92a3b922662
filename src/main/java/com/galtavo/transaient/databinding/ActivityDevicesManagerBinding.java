/*
 * Wraps a LinearLayout as the only view of a ViewBinding; the constructor stores it, and getRoot
 * returns it as a View.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityDevicesManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public ActivityDevicesManagerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
