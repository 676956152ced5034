/*
 * Typed view holder for the widget_alerts_list_item layout. inflate creates the ConstraintLayout
 * root, and bind finds the message text, title image and title text by ID, throwing on the first
 * one missing. The root field is the same view as getRoot and is set by a cast.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetAlertsListItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView messageText;

  public final ConstraintLayout root;

  public final ImageView titleImage;

  public final TextView titleText;

  private WidgetAlertsListItemBinding(ConstraintLayout rootView,
      TextView messageText, ConstraintLayout root, ImageView titleImage,
      TextView titleText) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.root = root;
    this.titleImage = titleImage;
    this.titleText = titleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WidgetAlertsListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WidgetAlertsListItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used during inflation, but the view stays detached until addView;
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_alerts_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WidgetAlertsListItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // No id is assigned for this step because it cannot be missing; a root of the wrong type
      // throws ClassCastException instead.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title_image;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all three lookups found their views, so no field is null.
      return new WidgetAlertsListItemBinding((ConstraintLayout) rootView, messageText, root,
          titleImage, titleText);
    }
    // The message carries the full resource name, for example one ending in id/title_image if that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
