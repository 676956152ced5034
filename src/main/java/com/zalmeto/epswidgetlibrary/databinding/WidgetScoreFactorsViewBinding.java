/*
 * Gives typed access to the views of the widget_score_factors_view layout: a header with a title,
 * title image and chevron, plus a RecyclerView. inflate always ends in bind, and bind also works
 * on an already inflated tree. bind finds each required child by ID in a fixed order and returns
 * an immutable binding once all are present. Otherwise it throws an exception that names the first
 * ID it could not find. The root is kept both privately for getRoot and publicly as root.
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

public final class WidgetScoreFactorsViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageChevron;

  /**
   * Holds the same view as rootView, because bind passes the single root for both.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final RecyclerView scoreFactorsRecycler;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topContainer;

  private WidgetScoreFactorsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageChevron, @NonNull ConstraintLayout root,
      @NonNull RecyclerView scoreFactorsRecycler, @NonNull ImageView titleImage,
      @NonNull TextView titleText, @NonNull ConstraintLayout topContainer) {
    this.rootView = rootView;
    this.imageChevron = imageChevron;
    this.root = root;
    this.scoreFactorsRecycler = scoreFactorsRecycler;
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
  public static WidgetScoreFactorsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetScoreFactorsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater returns the inflated layout instead of parent, and
    // bind always receives the layout root; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.widget_score_factors_view, parent, false);
    // When attachToParent is true, parent must be non-null; the one-argument inflate avoids this
    // by passing null with false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetScoreFactorsViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each search, so a break carries the failing ID to the throw. For
    // example, if score_factors_recycler is missing, image_chevron has already been found, id
    // holds R.id.score_factors_recycler, and the title and container lookups are skipped.
    missingId: {
      id = R.id.image_chevron;
      // findChildViewById returns null when no child matches, and the first null ends the chain,
      // so only one missing ID is reported per call.
      ImageView imageChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageChevron == null) {
        break missingId;
      }

      // The cast follows the image_chevron lookup, so a missing chevron is reported before a root
      // of the wrong type raises ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.score_factors_recycler;
      RecyclerView scoreFactorsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (scoreFactorsRecycler == null) {
        break missingId;
      }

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

      return new WidgetScoreFactorsViewBinding((ConstraintLayout) rootView, imageChevron, root,
          scoreFactorsRecycler, titleImage, titleText, topContainer);
    }
    // Reached only through a break, so id always names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
