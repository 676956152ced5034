/*
 * Typed view holder for the bureau_filters layout. inflate builds the layout, and bind collects
 * three TextViews and two separator views by ID, failing on the first one it cannot find. The root
 * ConstraintLayout is exposed twice, through getRoot and as bureauToggleContainer, and both refer
 * to the same object.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class BureauFiltersBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Set from the root view by a cast rather than a lookup, so it can never be the missing view.
   */
  public final ConstraintLayout bureauToggleContainer;

  public final TextView txtvEquifax;

  public final TextView txtvExperian;

  public final TextView txtvTransunion;

  public final View viewBureauSep2;

  public final View viewBureauSeparation1;

  private BureauFiltersBinding(ConstraintLayout rootView,
      ConstraintLayout bureauToggleContainer, TextView txtvEquifax,
      TextView txtvExperian, TextView txtvTransunion,
      View viewBureauSep2, View viewBureauSeparation1) {
    this.rootView = rootView;
    this.bureauToggleContainer = bureauToggleContainer;
    this.txtvEquifax = txtvEquifax;
    this.txtvExperian = txtvExperian;
    this.txtvTransunion = txtvTransunion;
    this.viewBureauSep2 = viewBureauSep2;
    this.viewBureauSeparation1 = viewBureauSeparation1;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BureauFiltersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BureauFiltersBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root itself is returned; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bureau_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BureauFiltersBinding bind(View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view error.
      ConstraintLayout bureauToggleContainer = (ConstraintLayout) rootView;

      id = R.id.txtvEquifax;
      TextView txtvEquifax = ViewBindings.findChildViewById(rootView, id);
      if (txtvEquifax == null) {
        break missingId;
      }

      id = R.id.txtvExperian;
      TextView txtvExperian = ViewBindings.findChildViewById(rootView, id);
      if (txtvExperian == null) {
        break missingId;
      }

      id = R.id.txtvTransunion;
      TextView txtvTransunion = ViewBindings.findChildViewById(rootView, id);
      if (txtvTransunion == null) {
        break missingId;
      }

      // The lookup order fixes which ID is reported when several are absent; the two separators
      // are checked last.
      id = R.id.view_bureau_sep2;
      View viewBureauSep2 = ViewBindings.findChildViewById(rootView, id);
      if (viewBureauSep2 == null) {
        break missingId;
      }

      id = R.id.view_bureau_separation1;
      View viewBureauSeparation1 = ViewBindings.findChildViewById(rootView, id);
      if (viewBureauSeparation1 == null) {
        break missingId;
      }

      return new BureauFiltersBinding((ConstraintLayout) rootView, bureauToggleContainer,
          txtvEquifax, txtvExperian, txtvTransunion, viewBureauSep2, viewBureauSeparation1);
    }
    // Reached only by a break, with id still holding the resource that was not found;
    // getResourceName gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
