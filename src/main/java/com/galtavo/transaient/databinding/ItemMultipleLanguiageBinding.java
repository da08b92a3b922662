/*
 * Inflates a multiple-language list item and binds its four required children: a selection icon,
 * the language text, an emoji text and a flag text. The inflate method casts the root first, then
 * finds each child by ID in a fixed order. It stops at the first null and throws with that ID's
 * resource name.
 */
package com.galtavo.transaient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;

public final class ItemMultipleLanguiageBinding implements ViewBinding {
  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final DbTextView languageText;

  @NonNull
  public final EmojiTextView emojiText;

  @NonNull
  public final DbTextView nationalFlag;

  public ItemMultipleLanguiageBinding(@NonNull DbLinerLayout rootView,
      @NonNull ImageView selectIcon, @NonNull DbTextView languageText,
      @NonNull EmojiTextView emojiText, @NonNull DbTextView nationalFlag) {
    this.rootView = rootView;
    this.selectIcon = selectIcon;
    this.languageText = languageText;
    this.emojiText = emojiText;
    this.nationalFlag = nationalFlag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultipleLanguiageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The view is inflated against the parent for layout params but is not attached. A null parent
    // is allowed by the annotation.
    View root = inflater.inflate(R.layout.item_multiple_languiage, parent, false);
    // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
    // even when all the children exist.
    DbLinerLayout rootView = (DbLinerLayout) root;
    int id;
    // Each ID is stored in id just before its lookup, so the statement after the block reports
    // exactly the view whose lookup returned null.
    missingId: {
      id = R.id.item_multiple_language_select_icon;
      ImageView selectIcon = ViewBindings.findChildViewById(root, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.item_multiple_language_text;
      DbTextView languageText = ViewBindings.findChildViewById(root, id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.item_multiple_languiage_emoji;
      EmojiTextView emojiText = ViewBindings.findChildViewById(root, id);
      if (emojiText == null) {
        break missingId;
      }

      // The flag view is looked up by the same ID constant that ItemLanguageVBinding uses for its
      // flag text.
      id = R.id.language_national_flag;
      DbTextView nationalFlag = ViewBindings.findChildViewById(root, id);
      if (nationalFlag == null) {
        break missingId;
      }

      // Runs only when all four lookups are non-null, so the binding never holds a null child.
      return new ItemMultipleLanguiageBinding(rootView, selectIcon, languageText,
          emojiText, nationalFlag);
    }
    // Turns the failing ID into its resource name for the message. This method leaves no other
    // path out of the block besides the return.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
