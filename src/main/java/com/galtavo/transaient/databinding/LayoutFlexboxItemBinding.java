/*
 * Holds a DbTextView root and a DbTextView field for the first text, both taken from the
 * constructor. Nothing here checks whether the two are the same view.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbTextView;

public final class LayoutFlexboxItemBinding implements ViewBinding {
  @NonNull
  public final DbTextView rootView;

  @NonNull
  public final DbTextView firstText;

  public LayoutFlexboxItemBinding(@NonNull DbTextView rootView, @NonNull DbTextView firstText) {
    this.rootView = rootView;
    this.firstText = firstText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
