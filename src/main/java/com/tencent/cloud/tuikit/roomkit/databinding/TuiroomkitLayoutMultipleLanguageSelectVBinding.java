/*
 * Binds the language select layout, whose root is a linear layout holding a source part and a
 * target part, each with a container, label, text and image, plus a switch icon between them.
 * Callers use one of two inflate overloads or bind an existing view; every path ends in bind,
 * which casts the root and then looks up nine descendants by id. The object is built only if all
 * lookups succeed, and its fields then stay fixed for its life, pointing into a view tree that the
 * caller keeps.
 */
package com.tencent.cloud.tuikit.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;
import com.tencent.cloud.tuikit.roomkit.R;

public final class TuiroomkitLayoutMultipleLanguageSelectVBinding implements ViewBinding {
  /**
   * The inflated root itself; getRoot returns it typed as this layout class rather than as a plain
   * View.
   */
  @NonNull
  private final DbLinerLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to both, so changes made through
   * either field act on one view.
   */
  @NonNull
  public final DbLinerLayout layoutMultipleLanguageSelectRoot;

  @NonNull
  public final ConstraintLayout layoutMultipleLanguageSelectSourceContainer;

  @NonNull
  public final DbImageView layoutMultipleLanguageSelectSourceImage;

  @NonNull
  public final DbTextView layoutMultipleLanguageSelectSourceLabel;

  @NonNull
  public final DbTextView layoutMultipleLanguageSelectSourceText;

  @NonNull
  public final ImageView layoutMultipleLanguageSelectSwitchIcon;

  @NonNull
  public final ConstraintLayout layoutMultipleLanguageSelectTargetContainer;

  @NonNull
  public final DbTextView layoutMultipleLanguageSelectTargetLabel;

  @NonNull
  public final DbImageView layoutMultipleLanguageSelectTargetLabelImage;

  @NonNull
  public final DbTextView layoutMultipleLanguageSelectTargetText;

  private TuiroomkitLayoutMultipleLanguageSelectVBinding(@NonNull DbLinerLayout rootView,
      @NonNull DbLinerLayout layoutMultipleLanguageSelectRoot,
      @NonNull ConstraintLayout layoutMultipleLanguageSelectSourceContainer,
      @NonNull DbImageView layoutMultipleLanguageSelectSourceImage,
      @NonNull DbTextView layoutMultipleLanguageSelectSourceLabel,
      @NonNull DbTextView layoutMultipleLanguageSelectSourceText,
      @NonNull ImageView layoutMultipleLanguageSelectSwitchIcon,
      @NonNull ConstraintLayout layoutMultipleLanguageSelectTargetContainer,
      @NonNull DbTextView layoutMultipleLanguageSelectTargetLabel,
      @NonNull DbImageView layoutMultipleLanguageSelectTargetLabelImage,
      @NonNull DbTextView layoutMultipleLanguageSelectTargetText) {
    this.rootView = rootView;
    this.layoutMultipleLanguageSelectRoot = layoutMultipleLanguageSelectRoot;
    this.layoutMultipleLanguageSelectSourceContainer = layoutMultipleLanguageSelectSourceContainer;
    this.layoutMultipleLanguageSelectSourceImage = layoutMultipleLanguageSelectSourceImage;
    this.layoutMultipleLanguageSelectSourceLabel = layoutMultipleLanguageSelectSourceLabel;
    this.layoutMultipleLanguageSelectSourceText = layoutMultipleLanguageSelectSourceText;
    this.layoutMultipleLanguageSelectSwitchIcon = layoutMultipleLanguageSelectSwitchIcon;
    this.layoutMultipleLanguageSelectTargetContainer = layoutMultipleLanguageSelectTargetContainer;
    this.layoutMultipleLanguageSelectTargetLabel = layoutMultipleLanguageSelectTargetLabel;
    this.layoutMultipleLanguageSelectTargetLabelImage = layoutMultipleLanguageSelectTargetLabelImage;
    this.layoutMultipleLanguageSelectTargetText = layoutMultipleLanguageSelectTargetText;
  }

  @Override
  @NonNull
  public DbLinerLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; the root then gets no layout params
   * from a parent, so whoever adds it later must supply them.
   */
  @NonNull
  public static TuiroomkitLayoutMultipleLanguageSelectVBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TuiroomkitLayoutMultipleLanguageSelectVBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout params for the
    // root, and returns the layout root itself rather than the parent, which is the view bind
    // expects.
    View root = inflater.inflate(R.layout.tuiroomkit_layout_multiple_language_select_v, parent, false);
    // Adding the view here instead of through the inflater keeps the returned root as the binding
    // root; when attachToParent is true the parent must be non-null, since addView is called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TuiroomkitLayoutMultipleLanguageSelectVBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the code after the block can name the first missing view.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails here with a
      // ClassCastException, not with the missing-view message below.
      DbLinerLayout layoutMultipleLanguageSelectRoot = (DbLinerLayout) rootView;

      // Lookups go in alphabetical field order: source container, image, label and text, then the
      // switch icon, then the target views; that order decides which id is reported when several
      // are absent.
      id = R.ViewId.layout_multiple_language_select_source_container;
      ConstraintLayout layoutMultipleLanguageSelectSourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleLanguageSelectSourceContainer == null) {
        break missingId;
      }

      id = R.ViewId.layout_multiple_language_select_source_image;
      DbImageView layoutMultipleLanguageSelectSourceImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleLanguageSelectSourceImage == null) {
        break missingId;
      }

      id = R.ViewId.layout_multiple_language_select_source_label;
      DbTextView layoutMultipleLanguageSelectSourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleLanguageSelectSourceLabel == null) {
        break missingId;
      }

      id = R.ViewId.layout_multiple_language_select_source_text;
      DbTextView layoutMultipleLanguageSelectSourceText = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleLanguageSelectSourceText == null) {
        break missingId;
      }

      id = R.ViewId.layout_multiple_language_select_switch_icon;
      ImageView layoutMultipleLanguageSelectSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleLanguageSelectSwitchIcon == null) {
        break missingId;
      }

      id = R.ViewId.layout_multiple_language_select_target_container;
      ConstraintLayout layoutMultipleLanguageSelectTargetContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleLanguageSelectTargetContainer == null) {
        break missingId;
      }

      id = R.ViewId.layout_multiple_language_select_target_label;
      DbTextView layoutMultipleLanguageSelectTargetLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleLanguageSelectTargetLabel == null) {
        break missingId;
      }

      id = R.ViewId.layout_multiple_language_select_target_label_image;
      DbImageView layoutMultipleLanguageSelectTargetLabelImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleLanguageSelectTargetLabelImage == null) {
        break missingId;
      }

      id = R.ViewId.layout_multiple_language_select_target_text;
      DbTextView layoutMultipleLanguageSelectTargetText = ViewBindings.findChildViewById(rootView, id);
      if (layoutMultipleLanguageSelectTargetText == null) {
        break missingId;
      }

      // Reached only when all nine lookups found their views; rootView is cast again and passed
      // alongside the same object as the root field.
      return new TuiroomkitLayoutMultipleLanguageSelectVBinding((DbLinerLayout) rootView,
          layoutMultipleLanguageSelectRoot, layoutMultipleLanguageSelectSourceContainer,
          layoutMultipleLanguageSelectSourceImage, layoutMultipleLanguageSelectSourceLabel,
          layoutMultipleLanguageSelectSourceText, layoutMultipleLanguageSelectSwitchIcon,
          layoutMultipleLanguageSelectTargetContainer, layoutMultipleLanguageSelectTargetLabel,
          layoutMultipleLanguageSelectTargetLabelImage, layoutMultipleLanguageSelectTargetText);
    }
    // Reached only through a break, so id holds the first id that had no match; a layout lacking
    // the switch icon, for example, reports that icon's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
