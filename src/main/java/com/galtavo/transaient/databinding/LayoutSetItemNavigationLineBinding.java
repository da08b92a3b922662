/*
 * Binds a DbLinerLayout root to two required children, a SetItemView item and a DbView line. The
 * static bind looks up each child by ID in a fixed order and then casts the root. It either
 * returns a filled binding or throws, naming the first ID it could not find.
 */
package com.galtavo.transaient.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;
import com.galtavo.transaient.ui.set.view.SetItemView;
import com.galtavo.transaient.ui.view.DbLinerLayout;
import com.galtavo.transaient.ui.view.DbView;

public final class LayoutSetItemNavigationLineBinding implements ViewBinding {

  @NonNull
  public final DbLinerLayout rootView;

  @NonNull
  public final SetItemView itemNavigation;

  @NonNull
  public final DbView navigationLine;

  public LayoutSetItemNavigationLineBinding(@NonNull DbLinerLayout rootView,
      @NonNull SetItemView itemNavigation, @NonNull DbView navigationLine) {
    this.rootView = rootView;
    this.itemNavigation = itemNavigation;
    this.navigationLine = navigationLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSetItemNavigationLineBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump past the return while id still holds the ID
    // that failed. For example, if item_navigation is found but the line is not, id holds
    // layout_set_item_navigation_line.
    missingId: {
      id = R.id.item_navigation;
      SetItemView itemNavigation = ViewBindings.findChildViewById(rootView, id);
      if (itemNavigation == null) {
        break missingId;
      }

      id = R.id.layout_set_item_navigation_line;
      DbView navigationLine = ViewBindings.findChildViewById(rootView, id);
      if (navigationLine == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // instead of the missing-view error.
      return new LayoutSetItemNavigationLineBinding((DbLinerLayout) rootView, itemNavigation,
          navigationLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
