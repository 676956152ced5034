/*
 * Binds one row of the widget_score_factors_list_item layout, a ConstraintLayout root holding
 * three text views, to typed fields. inflate always passes the new root to bind, and bind can also
 * wrap an existing row. bind casts the root first and then finds the three text views by ID,
 * throwing an exception named after the first one it cannot find. The root is stored twice,
 * privately for getRoot and publicly as root.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetScoreFactorsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind assigns both from the one view it is given.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView scoreFactorName;

  @NonNull
  public final TextView scoreFactorRating;

  @NonNull
  public final TextView scoreFactorValue;

  private WidgetScoreFactorsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root, @NonNull TextView scoreFactorName,
      @NonNull TextView scoreFactorRating, @NonNull TextView scoreFactorValue) {
    this.rootView = rootView;
    this.root = root;
    this.scoreFactorName = scoreFactorName;
    this.scoreFactorRating = scoreFactorRating;
    this.scoreFactorValue = scoreFactorValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetScoreFactorsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetScoreFactorsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the row's own root, not parent.
    View root = inflater.inflate(R.layout.widget_score_factors_list_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetScoreFactorsListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Unlike the other bindings, this one casts the root before any lookup, so a root that is
      // not a ConstraintLayout fails with ClassCastException before any missing child can be
      // reported.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Because id is set before each search, a break leaves id naming the missing view. For
      // example, if score_factor_rating is absent, the exception names it and score_factor_value
      // is never searched.
      id = R.id.score_factor_name;
      TextView scoreFactorName = ViewBindings.findChildViewById(rootView, id);
      if (scoreFactorName == null) {
        break missingId;
      }

      id = R.id.score_factor_rating;
      TextView scoreFactorRating = ViewBindings.findChildViewById(rootView, id);
      if (scoreFactorRating == null) {
        break missingId;
      }

      id = R.id.score_factor_value;
      TextView scoreFactorValue = ViewBindings.findChildViewById(rootView, id);
      if (scoreFactorValue == null) {
        break missingId;
      }

      return new WidgetScoreFactorsListItemBinding((ConstraintLayout) rootView, root,
          scoreFactorName, scoreFactorRating, scoreFactorValue);
    }
    // Only a break reaches this line, so id is always set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
