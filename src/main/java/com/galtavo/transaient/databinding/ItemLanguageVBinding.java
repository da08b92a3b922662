/*
 * Inflates a language list item and binds its four required children: an emoji text, the language
 * name, a flag text and a selection icon. The inflate method looks each one up by ID, in order,
 * inside a labeled block. It returns the binding only when every lookup succeeds, and otherwise
 * reports the first missing ID.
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

public final class ItemLanguageVBinding implements ViewBinding {
  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final EmojiTextView emojiText;

  @NonNull
  public final DbTextView languageName;

  @NonNull
  public final DbTextView nationalFlag;

  @NonNull
  public final ImageView selectIcon;

  public ItemLanguageVBinding(@NonNull DbLinerLayout rootView,
      @NonNull EmojiTextView emojiText, @NonNull DbTextView languageName,
      @NonNull DbTextView nationalFlag, @NonNull ImageView selectIcon) {
    this.rootView = rootView;
    this.emojiText = emojiText;
    this.languageName = languageName;
    this.nationalFlag = nationalFlag;
    this.selectIcon = selectIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Passing the parent with attachToRoot false lets the parent's type supply layout params, but
    // the view is not added to it. The caller, such as a RecyclerView adapter, must attach it.
    View root = inflater.inflate(R.layout.item_language_v, parent, false);
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed. For
    // example, if the flag text is absent, id holds its ID when control reaches the exception.
    missingId: {
      id = R.id.item_language_v_emoji;
      EmojiTextView emojiText = ViewBindings.findChildViewById(root, id);
      if (emojiText == null) {
        break missingId;
      }

      id = R.id.language_name;
      DbTextView languageName = ViewBindings.findChildViewById(root, id);
      if (languageName == null) {
        break missingId;
      }

      id = R.id.language_national_flag;
      DbTextView nationalFlag = ViewBindings.findChildViewById(root, id);
      if (nationalFlag == null) {
        break missingId;
      }

      id = R.id.language_select_iv;
      ImageView selectIcon = ViewBindings.findChildViewById(root, id);
      if (selectIcon == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups pass. A root of another type throws a
      // ClassCastException rather than the missing-view error.
      return new ItemLanguageVBinding((DbLinerLayout) root, emojiText, languageName, nationalFlag,
          selectIcon);
    }
    // Converts the failing ID to its resource name for the exception message. The null-pointer
    // exception is thrown directly rather than by dereferencing a null view.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
