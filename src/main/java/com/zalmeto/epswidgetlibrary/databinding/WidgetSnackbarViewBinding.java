/*
 * Binds the four views of the snackbar layout to typed fields. inflate adds the layout's views
 * directly into the given parent and then binds against that parent, so the parent itself becomes
 * the root. bind finds each child by id and fails with the id's resource name if any is absent.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

import java.util.Objects;

public final class WidgetSnackbarViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button btnWLSnackbarAction;

  @NonNull
  public final CardView cvWLSnackbar;

  @NonNull
  public final ImageView imgvWLSnackbarIcon;

  @NonNull
  public final TextView txtvWLSnackbarText;

  private WidgetSnackbarViewBinding(@NonNull View rootView, @NonNull Button btnWLSnackbarAction,
      @NonNull CardView cvWLSnackbar, @NonNull ImageView imgvWLSnackbarIcon,
      @NonNull TextView txtvWLSnackbarText) {
    this.rootView = rootView;
    this.btnWLSnackbarAction = btnWLSnackbarAction;
    this.cvWLSnackbar = cvWLSnackbar;
    this.imgvWLSnackbarIcon = imgvWLSnackbarIcon;
    this.txtvWLSnackbarText = txtvWLSnackbarText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSnackbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with an exception naming "parent", since the layout is
    // attached to it and there would be no root to bind.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent, so no separate addView call
    // is needed and bind can search from parent.
    inflater.inflate(R.layout.widget_snackbar_view, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetSnackbarViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then named in the exception.
    int id;
    // Lookups run in field order and stop at the first missing view, so only that view's id is
    // reported.
    missingId: {
      id = R.id.btnWLSnackbarAction;
      Button btnWLSnackbarAction = ViewBindings.findChildViewById(rootView, id);
      if (btnWLSnackbarAction == null) {
        break missingId;
      }

      id = R.id.cvWLSnackbar;
      CardView cvWLSnackbar = ViewBindings.findChildViewById(rootView, id);
      if (cvWLSnackbar == null) {
        break missingId;
      }

      id = R.id.imgvWLSnackbarIcon;
      ImageView imgvWLSnackbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgvWLSnackbarIcon == null) {
        break missingId;
      }

      id = R.id.txtvWLSnackbarText;
      TextView txtvWLSnackbarText = ViewBindings.findChildViewById(rootView, id);
      if (txtvWLSnackbarText == null) {
        break missingId;
      }

      return new WidgetSnackbarViewBinding(rootView, btnWLSnackbarAction, cvWLSnackbar,
          imgvWLSnackbarIcon, txtvWLSnackbarText);
    }
    // getResourceName turns the saved id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
