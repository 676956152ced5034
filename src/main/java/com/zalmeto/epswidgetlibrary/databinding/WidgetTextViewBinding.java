/*
 * Binds the views of the text widget layout, whose root is a ConstraintLayout, to typed fields.
 * Either inflate overload inflates the layout without attaching it, optionally adds the root to a
 * parent, and then calls bind. bind looks up four children by id and throws with the missing id's
 * name if one is absent.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgvWidgetTextView;

  @NonNull
  public final LinearLayout llWidgetTextView;

  @NonNull
  public final ConstraintLayout rootTextView;

  @NonNull
  public final TextView txtvTextViewDescription;

  @NonNull
  public final TextView txtvTextViewTitle;

  private WidgetTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgvWidgetTextView, @NonNull LinearLayout llWidgetTextView,
      @NonNull ConstraintLayout rootTextView, @NonNull TextView txtvTextViewDescription,
      @NonNull TextView txtvTextViewTitle) {
    this.rootView = rootView;
    this.imgvWidgetTextView = imgvWidgetTextView;
    this.llWidgetTextView = llWidgetTextView;
    this.rootTextView = rootTextView;
    this.txtvTextViewDescription = txtvTextViewDescription;
    this.txtvTextViewTitle = txtvTextViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent still supplies
    // layout params for the root; attaching is done by hand below.
    View root = inflater.inflate(R.layout.widget_text_view, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTextViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then named in the exception.
    int id;
    missingId: {
      id = R.id.imgvWidgetTextView;
      ImageView imgvWidgetTextView = ViewBindings.findChildViewById(rootView, id);
      if (imgvWidgetTextView == null) {
        break missingId;
      }

      id = R.id.llWidgetTextView;
      LinearLayout llWidgetTextView = ViewBindings.findChildViewById(rootView, id);
      if (llWidgetTextView == null) {
        break missingId;
      }

      // The root itself is the ConstraintLayout, so rootTextView and getRoot() return the same
      // object. A root of another type fails with ClassCastException here, after the first two
      // lookups have succeeded.
      ConstraintLayout rootTextView = (ConstraintLayout) rootView;

      id = R.id.txtvTextViewDescription;
      TextView txtvTextViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtvTextViewDescription == null) {
        break missingId;
      }

      id = R.id.txtvTextViewTitle;
      TextView txtvTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtvTextViewTitle == null) {
        break missingId;
      }

      return new WidgetTextViewBinding((ConstraintLayout) rootView, imgvWidgetTextView,
          llWidgetTextView, rootTextView, txtvTextViewDescription, txtvTextViewTitle);
    }
    // For example, a missing title reports the name of R.id.txtvTextViewTitle, since the three
    // earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
