package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * getRoot always returns null, so callers must check before using it as a view.
 */
public final class LayoutSoundEffectItemViewSwipeBinding implements ViewBinding {

  // No root view is held for this layout.
  @Override
  public View getRoot() {
    return null;
  }
}
