/*
 * Binds the widget_alerts_view_collapsed layout with the same field names, types and lookup order
 * as the alerts view binding, so each name reaches the matching view in either layout. inflate
 * builds the root and hands it to bind, and bind resolves every child by ID before anything is
 * constructed. A missing child ends bind with an exception carrying its resource name. No state is
 * kept beyond references into the one inflated tree.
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

public final class WidgetAlertsViewCollapsedBinding implements ViewBinding {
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

  private WidgetAlertsViewCollapsedBinding(@NonNull ConstraintLayout rootView,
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
  public static WidgetAlertsViewCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetAlertsViewCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here; the root is attached manually below, so the
    // value passed to bind is always the layout root itself.
    View root = inflater.inflate(R.layout.widget_alerts_view_collapsed, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetAlertsViewCollapsedBinding bind(@NonNull View rootView) {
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

      // A non-ConstraintLayout root fails here with ClassCastException, after the first two
      // lookups have already succeeded.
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

      return new WidgetAlertsViewCollapsedBinding((ConstraintLayout) rootView, alertsRecycler,
          imageChevron, root, titleImage, titleText, topContainer);
    }
    // Reached only through a break, so id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
