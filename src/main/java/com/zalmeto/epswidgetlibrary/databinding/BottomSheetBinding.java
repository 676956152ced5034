/*
 * Typed view holder for the bottom_sheet layout, whose root is a CoordinatorLayout. inflate
 * creates the layout and hands it to bind. bind looks up the close button, description, submit
 * button and title by ID and stops at the first one it cannot find. The private constructor stores
 * the found views once, and the public fields expose them directly.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class BottomSheetBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ImageView closeBtn;

  public final TextView description;

  public final TextView submitBtn;

  public final TextView title;

  private BottomSheetBinding(CoordinatorLayout rootView, ImageView closeBtn,
      TextView description, TextView submitBtn, TextView title) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.description = description;
    this.submitBtn = submitBtn;
    this.title = title;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and never attaches, so the returned root has no layout parent until the
   * caller adds it.
   */
  public static BottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the new root itself is returned; when asked, it is
    // added to parent afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomSheetBinding bind(View rootView) {
    // id is set before each lookup, so after a break it names the view that was not found; lookups
    // stop at the first missing one.
    int id;
    missingId: {
      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.submitBtn;
      TextView submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a CoordinatorLayout.
      return new BottomSheetBinding((CoordinatorLayout) rootView, closeBtn, description, submitBtn,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
