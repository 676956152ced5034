/*
 * Binds the widget_compact_bottom_sheet layout, whose root is a LinearLayout, to two LinearLayout
 * fields and two TextView fields. inflate creates the root and passes it to bind. bind looks up
 * the action container, the cancel container, then the primary and secondary texts, and constructs
 * the binding only after all four are found. Any absent child ends bind with an exception naming
 * the first missing ID in that order.
 */
package com.zalmeto.epswidgetlibrary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalmeto.epswidgetlibrary.R;

public final class WidgetCompactBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llConfigAddEditBottomDialogAction;

  @NonNull
  public final LinearLayout llConfigAddEditBottomDialogCancel;

  @NonNull
  public final TextView txtvCompactBottomSheetPrimary;

  @NonNull
  public final TextView txtvCompactBottomSheetSecondary;

  private WidgetCompactBottomSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llConfigAddEditBottomDialogAction,
      @NonNull LinearLayout llConfigAddEditBottomDialogCancel,
      @NonNull TextView txtvCompactBottomSheetPrimary,
      @NonNull TextView txtvCompactBottomSheetSecondary) {
    this.rootView = rootView;
    this.llConfigAddEditBottomDialogAction = llConfigAddEditBottomDialogAction;
    this.llConfigAddEditBottomDialogCancel = llConfigAddEditBottomDialogCancel;
    this.txtvCompactBottomSheetPrimary = txtvCompactBottomSheetPrimary;
    this.txtvCompactBottomSheetSecondary = txtvCompactBottomSheetSecondary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCompactBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the sheet root is created without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCompactBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself, so the value handed to bind is the sheet's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.widget_compact_bottom_sheet, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCompactBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.llConfigAddEditBottomDialogAction;
      LinearLayout llConfigAddEditBottomDialogAction = ViewBindings.findChildViewById(rootView, id);
      if (llConfigAddEditBottomDialogAction == null) {
        break missingId;
      }

      id = R.id.llConfigAddEditBottomDialogCancel;
      LinearLayout llConfigAddEditBottomDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (llConfigAddEditBottomDialogCancel == null) {
        break missingId;
      }

      id = R.id.txtvCompactBottomSheetPrimary;
      TextView txtvCompactBottomSheetPrimary = ViewBindings.findChildViewById(rootView, id);
      if (txtvCompactBottomSheetPrimary == null) {
        break missingId;
      }

      id = R.id.txtvCompactBottomSheetSecondary;
      TextView txtvCompactBottomSheetSecondary = ViewBindings.findChildViewById(rootView, id);
      if (txtvCompactBottomSheetSecondary == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a non-LinearLayout root passes all checks and then
      // fails with ClassCastException.
      return new WidgetCompactBottomSheetBinding((LinearLayout) rootView,
          llConfigAddEditBottomDialogAction, llConfigAddEditBottomDialogCancel,
          txtvCompactBottomSheetPrimary, txtvCompactBottomSheetSecondary);
    }
    // id still holds the value set just before the failing lookup, which is resolved to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
