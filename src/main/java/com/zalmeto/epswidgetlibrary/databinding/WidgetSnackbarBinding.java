/*
 * Wraps the widget_snackbar layout, whose root is itself a WLSnackbarView, so the binding holds no
 * child views. inflate always ends in bind, and bind only checks for null and casts, with no ID
 * lookups.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalmeto.epswidgetlibrary.R;
import com.zalmeto.epswidgetlibrary.view.snackbar.WLSnackbarView;

public final class WidgetSnackbarBinding implements ViewBinding {
  @NonNull
  private final WLSnackbarView rootView;

  private WidgetSnackbarBinding(@NonNull WLSnackbarView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public WLSnackbarView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSnackbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSnackbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the WLSnackbarView root, not parent.
    View root = inflater.inflate(R.layout.widget_snackbar, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSnackbarBinding bind(@NonNull View rootView) {
    // With no child lookups to fail, this null check is bind's only explicit error, and its
    // message is the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a WLSnackbarView fails here with ClassCastException.
    return new WidgetSnackbarBinding((WLSnackbarView) rootView);
  }
}
