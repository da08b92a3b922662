/*
 * Wraps a ConstraintLayout as the only view of this binding; the constructor stores it once, and
 * getRoot returns it as a View.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivitySoundRecordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ActivitySoundRecordBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

}
