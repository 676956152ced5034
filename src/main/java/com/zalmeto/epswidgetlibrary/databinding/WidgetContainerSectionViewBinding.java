/*
 * Binds the widget_container_section_view layout: a ConstraintLayout root containing a
 * LinearLayout and a TextView. inflate builds the root and passes it to bind. bind finds the
 * LinearLayout, casts the root, finds the TextView, and then constructs the binding. The root is
 * exposed both through getRoot and as rootContainerSection.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetContainerSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContainerSection;

  @NonNull
  public final ConstraintLayout rootContainerSection;

  @NonNull
  public final TextView txtvContainerSection;

  private WidgetContainerSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContainerSection,
      @NonNull ConstraintLayout rootContainerSection,
      @NonNull TextView txtvContainerSection) {
    this.rootView = rootView;
    this.llContainerSection = llContainerSection;
    this.rootContainerSection = rootContainerSection;
    this.txtvContainerSection = txtvContainerSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetContainerSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetContainerSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so bind always receives the section's own root;
    // attachment is done below only when asked.
    View root = inflater.inflate(R.layout.widget_container_section_view, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetContainerSectionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.llContainerSection;
      LinearLayout llContainerSection = ViewBindings.findChildViewById(rootView, id);
      if (llContainerSection == null) {
        break missingId;
      }

      // Becomes the rootContainerSection field. A root of any other type throws ClassCastException
      // here, after llContainerSection was found but before txtvContainerSection is checked.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.txtvContainerSection;
      TextView txtvContainerSection = ViewBindings.findChildViewById(rootView, id);
      if (txtvContainerSection == null) {
        break missingId;
      }

      return new WidgetContainerSectionViewBinding((ConstraintLayout) rootView, llContainerSection,
          rootContainer, txtvContainerSection);
    }
    // Names either llContainerSection or txtvContainerSection, whichever lookup returned null
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
