/*
 * Holds the views of one message row in final fields set once by the constructor: a bubble
 * container, a plain DbView line, a source text and a translated text. They sit under the
 * DbFrameLayout that getRoot returns.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;
import com.galtavo.transaient.ui.view.DbView;

/**
 * The views of item_call_translation_message, which WelnoVelItemView inflates into itself and
 * looks up one by one (its ids are call_translation_*, its fields the page's welnoVel* names).
 */
public final class ItemWelnoVelMessageBinding implements ViewBinding {
  @NonNull
  private final DbFrameLayout rootView;

  @NonNull
  public final DbLinerLayout welnoVelBubble;

  @NonNull
  public final DbView welnoVelLine;

  /**
   * Source text. It is passed next to the translated text, and both are DbTextViews, so swapping
   * the two compiles and shows each text in the other's place.
   */
  @NonNull
  public final DbTextView welnoVelSourceTv;

  @NonNull
  public final DbTextView welnoVelTransTv;

  /**
   * Arguments are stored as given, in field order.
   */
  public ItemWelnoVelMessageBinding(@NonNull DbFrameLayout rootView, @NonNull DbLinerLayout welnoVelBubble,
      @NonNull DbView welnoVelLine, @NonNull DbTextView welnoVelSourceTv, @NonNull DbTextView welnoVelTransTv) {
    this.rootView = rootView;
    this.welnoVelBubble = welnoVelBubble;
    this.welnoVelLine = welnoVelLine;
    this.welnoVelSourceTv = welnoVelSourceTv;
    this.welnoVelTransTv = welnoVelTransTv;
  }

  @Override
  @NonNull
  public DbFrameLayout getRoot() {
    return rootView;
  }
}
