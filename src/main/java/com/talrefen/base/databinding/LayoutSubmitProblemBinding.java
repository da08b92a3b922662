/*
 * Implements ViewBinding with no fields, and its getRoot returns null.
 */
package com.talrefen.base.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class LayoutSubmitProblemBinding implements ViewBinding {
  @Override
  public final View getRoot() {
    return null;
  }
}
