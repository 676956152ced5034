/*
 * Gives typed access to the views of the widget_messages_view layout, so callers use fields
 * instead of repeated ID lookups. Both inflate overloads end in bind, and bind can also be called
 * directly on an already inflated tree. bind resolves each required child by ID and builds an
 * immutable binding, or throws naming the first ID it could not find. The root view is held twice:
 * privately for getRoot and publicly as root.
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

public final class WidgetMessagesViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageChevron;

  @NonNull
  public final RecyclerView messagesRecycler;

  /**
   * Same object as rootView, because bind passes the one root view for both, typed here as a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView titleImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout topContainer;

  private WidgetMessagesViewBinding(@NonNull ConstraintLayout rootView,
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
  public static WidgetMessagesViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMessagesViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated layout rather than
    // the parent, and bind receives the right view; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.widget_messages_view, parent, false);
    // When attachToParent is true, parent must be non-null because it is dereferenced here; the
    // one-argument inflate passes null with false and so never reaches addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMessagesViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its ID in id before searching, so a break leaves id naming the view that
    // failed. For example, if title_text is absent, id holds R.id.title_text when control reaches
    // the throw.
    missingId: {
      id = R.id.image_chevron;
      // findChildViewById returns null when no child has the ID, and the lookups stop at the first
      // null, so only one missing ID is reported even if several are absent.
      ImageView imageChevron = ViewBindings.findChildViewById(rootView, id);
      if (imageChevron == null) {
        break missingId;
      }

      id = R.id.messages_recycler;
      RecyclerView messagesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecycler == null) {
        break missingId;
      }

      // The cast comes after the first two lookups, so a missing image_chevron or
      // messages_recycler is reported before a root of the wrong type fails with
      // ClassCastException.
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

      return new WidgetMessagesViewBinding((ConstraintLayout) rootView, imageChevron, messagesRecycler,
          root, titleImage, titleText, topContainer);
    }
    // Reached only through a break, so id always holds the ID of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
