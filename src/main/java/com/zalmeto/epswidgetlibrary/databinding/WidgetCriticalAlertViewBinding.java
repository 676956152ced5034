/*
 * Binds the widget_critical_alert_view layout, a CardView holding an image and a text view.
 * inflate builds the layout and calls bind. bind looks up the two children by id and reuses the
 * top view as rootCriticalAlert. It then either constructs the binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetCriticalAlertViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgvCriticalAlert;

  /**
   * Same CardView as rootView, exposed as a public field; getRoot returns the same object.
   */
  @NonNull
  public final CardView rootCriticalAlert;

  @NonNull
  public final TextView txtvCriticalAlertText;

  private WidgetCriticalAlertViewBinding(@NonNull CardView rootView,
      @NonNull ImageView imgvCriticalAlert, @NonNull CardView rootCriticalAlert,
      @NonNull TextView txtvCriticalAlertText) {
    this.rootView = rootView;
    this.imgvCriticalAlert = imgvCriticalAlert;
    this.rootCriticalAlert = rootCriticalAlert;
    this.txtvCriticalAlertText = txtvCriticalAlertText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCriticalAlertViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCriticalAlertViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the inflated CardView rather than parent; parent
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.widget_critical_alert_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCriticalAlertViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imgvCriticalAlert;
      ImageView imgvCriticalAlert = ViewBindings.findChildViewById(rootView, id);
      if (imgvCriticalAlert == null) {
        break missingId;
      }

      // No lookup is needed because the top view is this element itself, so only the cast can fail
      // here, with ClassCastException.
      CardView rootCriticalAlert = (CardView) rootView;

      id = R.id.txtvCriticalAlertText;
      TextView txtvCriticalAlertText = ViewBindings.findChildViewById(rootView, id);
      if (txtvCriticalAlertText == null) {
        break missingId;
      }

      return new WidgetCriticalAlertViewBinding((CardView) rootView, imgvCriticalAlert,
          rootCriticalAlert, txtvCriticalAlertText);
    }
    // If the image is absent, the text view is never looked up, so the message names
    // imgvCriticalAlert's id even when both children are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
