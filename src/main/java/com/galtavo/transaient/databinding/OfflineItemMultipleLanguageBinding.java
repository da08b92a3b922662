/*
 * Holds the views of one offline-package row in final fields set once by the constructor: an
 * emoji, language and name texts, a selected icon and a download control. There is no separate
 * rootView field, so getRoot returns layoutItem itself.
 */
package com.galtavo.transaient.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

/** Binding of offline_item_multiple_language (one offline package row), built by OfflineBindingInflater(1). */
public final class OfflineItemMultipleLanguageBinding implements ViewBinding {

  /**
   * Also the binding's root, so a listener or visibility change set on it applies to the whole
   * row.
   */
  @NonNull
  public final DbLinerLayout layoutItem;
  @NonNull
  public final EmojiTextView tvEmoji;
  @NonNull
  public final DbTextView tvLanguage;
  @NonNull
  public final ImageView ivSelected;
  @NonNull
  public final DbTextView tvName;
  /**
   * Typed as a DbTextView, not a Button, despite the btn prefix.
   */
  @NonNull
  public final DbTextView btnDownload;

  /**
   * Three arguments are DbTextViews (tvLanguage, tvName, btnDownload). Placing one where another
   * belongs still compiles.
   */
  public OfflineItemMultipleLanguageBinding(@NonNull DbLinerLayout layoutItem,
      @NonNull EmojiTextView tvEmoji, @NonNull DbTextView tvLanguage, @NonNull ImageView ivSelected,
      @NonNull DbTextView tvName, @NonNull DbTextView btnDownload) {
    this.layoutItem = layoutItem;
    this.tvEmoji = tvEmoji;
    this.tvLanguage = tvLanguage;
    this.ivSelected = ivSelected;
    this.tvName = tvName;
    this.btnDownload = btnDownload;
  }

  @Override
  @NonNull
  public DbLinerLayout getRoot() {
    return layoutItem;
  }
}
