package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.call_translation.view.WelnoVelItemView;

/**
 * The root is the WelnoVelItemView itself; the binding holds no separate child views.
 */
public final class ItemWelnoVelMessage2Binding implements ViewBinding {
  @NonNull
  public final WelnoVelItemView rootView;

  public ItemWelnoVelMessage2Binding(@NonNull WelnoVelItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
