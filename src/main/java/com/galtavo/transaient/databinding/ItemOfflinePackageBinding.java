/*
 * Binds an offline package item view that has already been inflated. The bind method checks six
 * child IDs in a fixed order and keeps five of them: the action button, the progress bar, the
 * name, the size and the progress text. The root stays a plain View, so no cast is needed.
 */
package com.galtavo.transaient.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtavo.transaient.R;

public final class ItemOfflinePackageBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView actionButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView packageName;

  @NonNull
  public final TextView packageSize;

  @NonNull
  public final TextView progressText;

  public ItemOfflinePackageBinding(@NonNull View rootView, @NonNull ImageView actionButton,
      @NonNull ProgressBar progressBar, @NonNull TextView packageName,
      @NonNull TextView packageSize, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.packageName = packageName;
    this.packageSize = packageSize;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes an inflated view rather than inflating one, so it works on any view whose layout
   * contains these IDs. The caller owns the inflation and attachment.
   */
  @NonNull
  public static ItemOfflinePackageBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so a break leaves it naming the first
    // child that was not found.
    int id;
    missingId: {
      id = R.id.btn_action;
      ImageView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This container is required: if it is absent, bind throws. It is not passed to the
      // constructor, though, so the binding holds no reference to it.
      id = R.id.tv_package_content;
      FrameLayout packageContent = ViewBindings.findChildViewById(rootView, id);
      if (packageContent == null) {
        break missingId;
      }

      id = R.id.tv_package_name;
      TextView packageName = ViewBindings.findChildViewById(rootView, id);
      if (packageName == null) {
        break missingId;
      }

      id = R.id.tv_package_size;
      TextView packageSize = ViewBindings.findChildViewById(rootView, id);
      if (packageSize == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root passed in is stored unchanged as the
      // binding's root.
      return new ItemOfflinePackageBinding(rootView, actionButton, progressBar, packageName,
          packageSize, progressText);
    }
    // getResourceName maps the failing ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
