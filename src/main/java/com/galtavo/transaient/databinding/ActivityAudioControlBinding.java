/*
 * A ViewBinding implementation that declares no fields and no constructor of its own.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ActivityAudioControlBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
