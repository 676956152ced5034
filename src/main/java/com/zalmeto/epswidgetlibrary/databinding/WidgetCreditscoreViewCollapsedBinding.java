/*
 * Binds the widget_creditscore_view_collapsed layout: a ConstraintLayout top view holding a
 * RecyclerView, a chevron image, and a top container with a title image and title text. Both
 * inflate paths end in bind. bind finds five children by id in a fixed order and stops at the
 * first one that is absent, turning its id into a resource name for a NullPointerException. When
 * all five are found, the private constructor stores them. The top view is kept twice: as rootView
 * for getRoot and as the public root field.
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

public final class WidgetCreditscoreViewCollapsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView creditScoreRecycler;

  @NonNull
  public final ImageView imageChevron;

  /**
   * Same object as rootView; both come from the one view passed to bind.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topContainer;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the stored views
   * is null.
   */
  private WidgetCreditscoreViewCollapsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView creditScoreRecycler, @NonNull ImageView imageChevron,
      @NonNull ConstraintLayout root, @NonNull ImageView titleImage, @NonNull TextView titleText,
      @NonNull ConstraintLayout topContainer) {
    this.rootView = rootView;
    this.creditScoreRecycler = creditScoreRecycler;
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
  public static WidgetCreditscoreViewCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller must add getRoot to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCreditscoreViewCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_creditscore_view_collapsed, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCreditscoreViewCollapsedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup so that, after a break, it names the view that was
    // missing.
    missingId: {
      id = R.id.credit_score_recycler;
      RecyclerView creditScoreRecycler = ViewBindings.findChildViewById(rootView, id);
      if (creditScoreRecycler == null) {
        break missingId;
      }

      id = R.id.image_chevron;
      ImageView imageChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageChevron == null) {
        break missingId;
      }

      // Taken from rootView rather than looked up, so it cannot be missing. The cast fails with
      // ClassCastException if the top view is not a ConstraintLayout.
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

      return new WidgetCreditscoreViewCollapsedBinding((ConstraintLayout) rootView,
          creditScoreRecycler, imageChevron, root, titleImage, titleText, topContainer);
    }
    // Example: if title_text were absent, the first three lookups succeed, id holds title_text's
    // id at the break, and the message names that resource; top_container is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
