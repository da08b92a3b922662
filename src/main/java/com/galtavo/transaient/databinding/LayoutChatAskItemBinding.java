/*
 * Holds a plain View root and the DbTextView that shows the ask text. getRoot returns the root,
 * and both views are supplied to the constructor.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbTextView;

public final class LayoutChatAskItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final DbTextView askText;

  public LayoutChatAskItemBinding(@NonNull View rootView, @NonNull DbTextView askText) {
    this.rootView = rootView;
    this.askText = askText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
