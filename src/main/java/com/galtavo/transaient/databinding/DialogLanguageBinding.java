/*
 * Keeps the views of a language-choice dialog in final fields set once by the constructor. These
 * are a title, a subtitle, a beta mark, a mode icon, a help row, a content container and an
 * embedded seek-bar layout. The seek-bar part is a nested binding object rather than a view, so
 * its own views are reached through that object. getRoot returns the outer frame layout.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbFrameLayout;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

/**
 * Binding of dialog_language, built by LanguageViewBindingFactory(0). The root view is also the
 * dialog_language_root field.
 */
public final class DialogLanguageBinding implements ViewBinding {

  @NonNull
  private final DbFrameLayout rootView;
  @NonNull
  public final ImageView dialogLanguageBeta;
  @NonNull
  public final DbLinerLayout dialogLanguageContainer;
  /**
   * Shares the DbFrameLayout type with rootView, yet the constructor takes the two as separate
   * arguments and never checks whether they are the same view.
   */
  @NonNull
  public final DbFrameLayout dialogLanguageRoot;
  @NonNull
  public final DbTextView dialogLanguageSubtitle;
  @NonNull
  public final DbTextView dialogLanguageTitle;
  @NonNull
  public final DbLinerLayout dilaogLanguageHelpLl;
  @NonNull
  public final ImageView dilaogLanguageModeIv;
  /**
   * A binding object, not a View, so it cannot be shown, hidden or added directly. Its views are
   * reached through its own members.
   */
  @NonNull
  public final LayoutSeekBarViewBinding layoutSeekBarView;

  /**
   * The arguments follow field order. The two DbTextViews (subtitle, then title) and the two
   * DbLinerLayouts can be swapped without a compile error.
   */
  public DialogLanguageBinding(@NonNull DbFrameLayout rootView, @NonNull ImageView dialogLanguageBeta,
      @NonNull DbLinerLayout dialogLanguageContainer, @NonNull DbFrameLayout dialogLanguageRoot,
      @NonNull DbTextView dialogLanguageSubtitle, @NonNull DbTextView dialogLanguageTitle,
      @NonNull DbLinerLayout dilaogLanguageHelpLl, @NonNull ImageView dilaogLanguageModeIv,
      @NonNull LayoutSeekBarViewBinding layoutSeekBarView) {
    this.rootView = rootView;
    this.dialogLanguageBeta = dialogLanguageBeta;
    this.dialogLanguageContainer = dialogLanguageContainer;
    this.dialogLanguageRoot = dialogLanguageRoot;
    this.dialogLanguageSubtitle = dialogLanguageSubtitle;
    this.dialogLanguageTitle = dialogLanguageTitle;
    this.dilaogLanguageHelpLl = dilaogLanguageHelpLl;
    this.dilaogLanguageModeIv = dilaogLanguageModeIv;
    this.layoutSeekBarView = layoutSeekBarView;
  }

  @Override
  @NonNull
  public DbFrameLayout getRoot() {
    return rootView;
  }
}
