/*
 * Typed view holder for the small_button layout, rooted at a MaterialCardView. inflate builds the
 * layout, and bind finds the text button, the two side images and the inner LinearLayout by ID.
 * The constructor then stores them, and card and getRoot return the same root view.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;
import com.google.android.material.card.MaterialCardView;

public final class SmallButtonBinding implements ViewBinding {
  private final MaterialCardView rootView;

  public final TextView button;

  public final MaterialCardView card;

  public final ImageView imageLeft;

  public final ImageView imageRight;

  public final LinearLayout rootLayout;

  private SmallButtonBinding(MaterialCardView rootView, TextView button,
      MaterialCardView card, ImageView imageLeft, ImageView imageRight,
      LinearLayout rootLayout) {
    this.rootView = rootView;
    this.button = button;
    this.card = card;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.rootLayout = rootLayout;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static SmallButtonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches by hand only when attachToParent is true, then binds the new
   * root in either case.
   */
  public static SmallButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.small_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SmallButtonBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Taken by a cast, not a lookup, so the missing-ID path can never report the root; a root of
      // another type throws ClassCastException here.
      MaterialCardView card = (MaterialCardView) rootView;

      // The IDs in this layout use snake_case, so the field names differ from the resource names
      // they are found by.
      id = R.id.image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.root_layout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      return new SmallButtonBinding((MaterialCardView) rootView, button, card, imageLeft,
          imageRight, rootLayout);
    }
    // id still holds the last ID tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
