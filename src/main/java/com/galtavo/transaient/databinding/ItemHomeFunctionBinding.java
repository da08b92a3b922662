/*
 * Declares a ViewBinding that holds no views and whose getRoot returns null.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemHomeFunctionBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
