/*
 * Binds four views of an item layout, a top and a bottom text, a content container and a divider
 * view, all found by id under one root. inflate puts the layout into a given parent and binds that
 * parent, while bind can also be called on any view that already holds these children. bind stops
 * at the first absent id and throws with that id's resource name, so a returned object always has
 * every field set.
 */
package com.tencent.cloud.tuikit.roomkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbTextView;
import com.tencent.cloud.tuikit.roomkit.R;

public final class TuiroomkitLayoutOtherItemBinding implements ViewBinding {
  /**
   * The view given to bind; when the binding comes from inflate this is the parent passed in.
   */
  @NonNull
  private final android.view.View rootView;

  @NonNull
  public final DbTextView bottomTv;

  @NonNull
  public final DbLinerLayout contentContainer;

  @NonNull
  public final View line;

  @NonNull
  public final DbTextView topTv;

  private TuiroomkitLayoutOtherItemBinding(@NonNull android.view.View rootView,
      @NonNull DbTextView bottomTv, @NonNull DbLinerLayout contentContainer,
      @NonNull View line, @NonNull DbTextView topTv) {
    this.rootView = rootView;
    this.bottomTv = bottomTv;
    this.contentContainer = contentContainer;
    this.line = line;
    this.topTv = topTv;
  }

  @Override
  @NonNull
  public android.view.View getRoot() {
    return rootView;
  }

  @NonNull
  public static TuiroomkitLayoutOtherItemBinding bind(@NonNull android.view.View rootView) {
    int id;
    // A break here jumps past the constructor to the exception, with id still set to the lookup
    // that failed.
    missingId: {
      id = R.ViewId.bottom_tv;
      DbTextView bottomTv = ViewBindings.findChildViewById(rootView, id);
      if (bottomTv == null) {
        break missingId;
      }

      id = R.ViewId.content_container;
      DbLinerLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.ViewId.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.ViewId.top_tv;
      DbTextView topTv = ViewBindings.findChildViewById(rootView, id);
      if (topTv == null) {
        break missingId;
      }

      return new TuiroomkitLayoutOtherItemBinding(rootView, bottomTv, contentContainer, line,
          topTv);
    }
    // Resolves the integer id to its full resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TuiroomkitLayoutOtherItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
        // Checked explicitly because the annotation does not stop a null at run time.
        if (parent == null) {
          throw new NullPointerException("parent"); 
        }
    // Inflates into parent and attaches; the return value is not kept, and the children are found
    // under parent instead.
    inflater.inflate(R.layout.tuiroomkit_layout_other_item, parent);
    return TuiroomkitLayoutOtherItemBinding.bind(parent);
  }
}
