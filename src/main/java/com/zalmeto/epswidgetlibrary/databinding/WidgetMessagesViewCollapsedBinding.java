/*
 * Binds the widget_messages_view_collapsed layout to typed fields whose names and IDs match those
 * of the expanded messages binding, so both layouts expose the same six views. inflate always
 * hands its freshly inflated root to bind. bind then finds each required child by ID in a fixed
 * order and returns an immutable binding, or throws an exception that names the first missing ID.
 * The root view is held twice, privately for getRoot and publicly as root.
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

public final class WidgetMessagesViewCollapsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageChevron;

  @NonNull
  public final RecyclerView messagesRecycler;

  /**
   * Holds the same view as rootView; bind fills both from the single root it is given.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topContainer;

  private WidgetMessagesViewCollapsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageChevron, @NonNull RecyclerView messagesRecycler,
      @NonNull ConstraintLayout root, @NonNull ImageView titleImage, @NonNull TextView titleText,
      @NonNull ConstraintLayout topContainer) {
    this.rootView = rootView;
    this.imageChevron = imageChevron;
    this.messagesRecycler = messagesRecycler;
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
  public static WidgetMessagesViewCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMessagesViewCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root instead of
    // parent, which is what bind must receive; parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.widget_messages_view_collapsed, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMessagesViewCollapsedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each search, so when a lookup fails and breaks out, the throw below
    // names that exact view. For example, if top_container is missing, the four earlier lookups
    // succeed and the exception names R.id.top_container.
    missingId: {
      id = R.id.image_chevron;
      // Lookups run in this fixed order and stop at the first null, so only the first missing ID
      // is ever reported.
      ImageView imageChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageChevron == null) {
        break missingId;
      }

      id = R.id.messages_recycler;
      RecyclerView messagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecycler == null) {
        break missingId;
      }

      // This cast runs after image_chevron and messages_recycler are found, so a missing one of
      // those is reported before a root of the wrong type fails with ClassCastException.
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

      return new WidgetMessagesViewCollapsedBinding((ConstraintLayout) rootView, imageChevron,
          messagesRecycler, root, titleImage, titleText, topContainer);
    }
    // Only a break reaches this line, so id is always set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
