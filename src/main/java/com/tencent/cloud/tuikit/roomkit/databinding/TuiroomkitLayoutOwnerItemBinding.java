/*
 * Binds the owner item layout's four views, a top text, a bottom text, a content container and a
 * divider view, by looking each one up by id under a root. inflate adds the layout's content to a
 * parent and then binds the parent, while bind also accepts any view that already contains these
 * children. bind throws at the first id it cannot find, so a returned object never has an unset
 * field.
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

public final class TuiroomkitLayoutOwnerItemBinding implements ViewBinding {
  /**
   * Holds the view handed to bind, which after inflate is the parent rather than a separate layout
   * root.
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

  private TuiroomkitLayoutOwnerItemBinding(@NonNull android.view.View rootView,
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
  public static TuiroomkitLayoutOwnerItemBinding bind(@NonNull android.view.View rootView) {
    int id;
    // Any failed lookup breaks out here to the exception, leaving id set to the view that was not
    // found.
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

      return new TuiroomkitLayoutOwnerItemBinding(rootView, bottomTv, contentContainer, line,
          topTv);
    }
    // Converts the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TuiroomkitLayoutOwnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
        // Guards at run time, since the annotation alone does not reject a null parent.
        if (parent == null) {
          throw new NullPointerException("parent"); 
        }
    // The inflated content is attached to parent and the return value is dropped, so bind searches
    // parent for the four views.
    inflater.inflate(R.layout.tuiroomkit_layout_owner_item, parent);
    return TuiroomkitLayoutOwnerItemBinding.bind(parent);
  }
}
