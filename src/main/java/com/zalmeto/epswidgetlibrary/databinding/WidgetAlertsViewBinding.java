/*
 * Binds the views of the widget_alerts_view layout to typed final fields so callers can reach them
 * without repeated lookups. Both inflate overloads produce the layout's root and pass it to bind.
 * bind finds each required child by ID in a fixed order, and only then calls the private
 * constructor. If a child is missing, construction stops with an exception that names that ID. An
 * instance holds only references into one view tree, so its fields stay meaningful only as long as
 * that tree is in use.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetAlertsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView alertsRecycler;

  @NonNull
  public final ImageView imageChevron;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topContainer;

  private WidgetAlertsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView alertsRecycler, @NonNull ImageView imageChevron,
      @NonNull ConstraintLayout root, @NonNull ImageView titleImage, @NonNull TextView titleText,
      @NonNull ConstraintLayout topContainer) {
    this.rootView = rootView;
    this.alertsRecycler = alertsRecycler;
    this.imageChevron = imageChevron;
    this.root = root;
    this.titleImage = titleImage;
    this.titleText = titleText;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetAlertsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAlertsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is always deferred to the check below, so bind receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.widget_alerts_view, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAlertsViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.alerts_recycler;
      RecyclerView alertsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (alertsRecycler == null) {
        break missingId;
      }

      id = R.id.image_chevron;
      ImageView imageChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageChevron == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException before title_image is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title_image;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_container;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      return new WidgetAlertsViewBinding((ConstraintLayout) rootView, alertsRecycler, imageChevron,
          root, titleImage, titleText, topContainer);
    }
    // Turns the numeric id into its resource name, so the message names the absent view instead of
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
