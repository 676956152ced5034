/*
 * Binds the widget_button_view layout: a ConstraintLayout root holding one AppCompatButton with
 * the ID buttonText. inflate produces the root and passes it to bind. bind requires that button to
 * exist before it constructs the binding, and the root is exposed both as rootButtonView and
 * through getRoot.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetButtonViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonText;

  @NonNull
  public final ConstraintLayout rootButtonView;

  private WidgetButtonViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonText, @NonNull ConstraintLayout rootButtonView) {
    this.rootView = rootView;
    this.buttonText = buttonText;
    this.rootButtonView = rootButtonView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetButtonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, and the parent only contributes layout params; attachment
    // happens in the next step if requested.
    View root = inflater.inflate(R.layout.widget_button_view, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when asked to attach to a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetButtonViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonText;
      // The lookup assigns to AppCompatButton, so a view with this ID of an unrelated type fails
      // with ClassCastException rather than returning null.
      AppCompatButton buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the button has
      // been found.
      ConstraintLayout rootButtonView = (ConstraintLayout) rootView;

      return new WidgetButtonViewBinding((ConstraintLayout) rootView, buttonText, rootButtonView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
