package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbTextView;

/**
 * Binding of layout_multiple_language_select_v, in the order MultipleLanguageSelectView builds it:
 * d is the source language text, e the switch icon, h the target language text.
 */
public final class LayoutMultipleLanguageSelectVBinding implements ViewBinding {

  @NonNull
  public final View a;
  @NonNull
  public final DbImageView b;
  @NonNull
  public final DbTextView c;
  @NonNull
  public final DbTextView d;
  @NonNull
  public final ImageView e;
  @NonNull
  public final DbTextView f;
  @NonNull
  public final DbImageView g;
  @NonNull
  public final DbTextView h;

  public LayoutMultipleLanguageSelectVBinding(@NonNull View a, @NonNull DbImageView b,
      @NonNull DbTextView c, @NonNull DbTextView d, @NonNull ImageView e, @NonNull DbTextView f,
      @NonNull DbImageView g, @NonNull DbTextView h) {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
  }

  @Override
  @NonNull
  public View getRoot() {
    return a;
  }
}
